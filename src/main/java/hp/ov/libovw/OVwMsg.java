package hp.ov.libovw;

/**
 * An event sent by the map server. Its parameters are the arguments of the ICallback method for
 * the event number held in _id.
 */
class OVwMsg extends APiMsg {
    static final int _MSG_OVWMSG = 294912;

    OVwMsg() {
	super();
	type(_MSG_OVWMSG);
    }
    OVwMsg(int event) {
	super(event);
	type(_MSG_OVWMSG);
    }
    /**
     * An event is one frame of its own, so nothing waits on the channel for it.
     */
    int getResponse(MsgChannel c) {
	return receive(c);
    }
}
