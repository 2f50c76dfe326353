/*
 * Wraps one int together with a type code as an OVParameter, and writes or reads it as a single
 * int on a MsgChannel.
 */
package hp.ov.libovw;

class IntegerParm extends OVParameter {

IntegerParm(int value, int typ) {
  type = typ;
  this.value = value;
}

IntegerParm(MsgChannel mc, int typ) {
  type = typ;
  value = mc.receive();
}

int      getTypeCode()               { return type; }

void     setParameter(int parm)     { value = parm; }

void send(MsgChannel mc) {
  mc.send(value);
}

void receive(MsgChannel mc) {
  value = mc.receive();
}

int intValue() { return value; }

  int value;
  int type;

}
