package hp.ov.libovw;

/**
 * A pointer to a parameter: the pointee's type code, 1 or 0 for present or null, then the
 * pointee's payload when present. The code travels even for a null pointer.
 */
class PointerParm extends OVParameter {
    OVParameter value;
    int pointeeType;

    PointerParm(OVParameter p) {
	value = p;
	pointeeType = p.getTypeCode();
    }
    PointerParm(OVParameter p, int type) {
	value = p;
	pointeeType = type;
    }
    PointerParm(MsgChannel c) {
	pointeeType = c.receive();
	if (c.receive() != 0) {
	    value = BaseMsg.receiveParameter(c, pointeeType);
	}
    }
    int getTypeCode() {
	return BaseMsg.P_pointer;
    }
    Object getValue() {
	return value;
    }
    void send(MsgChannel c) {
	c.send(pointeeType);
	if (value == null) {
	    c.send(0);
	} else {
	    c.send(1);
	    value.send(c);
	}
    }
}
