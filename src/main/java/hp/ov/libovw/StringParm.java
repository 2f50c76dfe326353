package hp.ov.libovw;

import java.io.UnsupportedEncodingException;

/**
 * A string on the wire: its byte length, then the bytes in the charset set for the library. A
 * null string is sent as length -1.
 */
class StringParm extends OVParameter {
    /**
     * Shared by every string; null means the platform's default charset.
     */
    static String charset = null;

    String value;

    static void setCharset(String cs) {
	charset = cs;
    }
    StringParm(String s) {
	value = s;
    }
    StringParm(MsgChannel c) {
	int length = c.receive();
	if (length < 0) {
	    value = null;
	    return;
	}
	byte[] bytes = new byte[length];
	c.receive(length, bytes);
	value = decode(bytes);
    }
    int getTypeCode() {
	return BaseMsg.P_string;
    }
    String getValue() {
	return value;
    }
    void send(MsgChannel c) {
	if (value == null) {
	    c.send(-1);
	    return;
	}
	byte[] bytes = encode(value);
	c.send(bytes.length);
	c.send(bytes.length, bytes);
    }
    static byte[] encode(String s) {
	if (charset != null) {
	    try {
		return s.getBytes(charset);
	    } catch (UnsupportedEncodingException e) {
		System.out.println("in StringParm.encode " + e.toString());
	    }
	}
	return s.getBytes();
    }
    static String decode(byte[] bytes) {
	if (charset != null) {
	    try {
		return new String(bytes, charset);
	    } catch (UnsupportedEncodingException e) {
		System.out.println("in StringParm.decode " + e.toString());
	    }
	}
	return new String(bytes);
    }
}
