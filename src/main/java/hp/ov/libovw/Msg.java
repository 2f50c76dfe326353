package hp.ov.libovw;

/**
 * Root of all messages. On the wire every message starts with a header of three ints: the message
 * type, then the major and minor version of the sender's library. Receiving a header records the
 * sender's version on the channel, which gates the newer fields of the data classes.
 */
abstract class Msg {
    /**
     * Version of this library. 6.1 puts every version-gated field on the wire.
     */
    static final int MAJOR_VERSION = 6;
    static final int MINOR_VERSION = 1;

    int _type;

    static int myMajorVersion() {
	return MAJOR_VERSION;
    }
    static int myMinorVersion() {
	return MINOR_VERSION;
    }
    void type(int t) {
	this._type = t;
    }
    int send(MsgChannel c) {
	c.send(this._type);
	c.send(MAJOR_VERSION);
	c.send(MINOR_VERSION);
	return 0;
    }
    int receive(MsgChannel c) {
	this._type = c.receive();
	int major = c.receive();
	int minor = c.receive();
	c.setPeerVersion(major, minor);
	return 0;
    }
}
