/*
 * STAND-IN, not part of the product: the server side of a connection for the map and database
 * server stand-in (OVwServerStandIn). It reads and writes messages with the library's own
 * message and parameter classes.
 */
package hp.ov.libovw;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Each message goes out as one frame whose length counts the whole message, in a single write.
 * Incoming frames are read whole; the empty frames a client sends when it shuts down are skipped.
 */
class StandInChannel extends MsgChannel {
    private DataInputStream in;
    private OutputStream out;
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    StandInChannel(Socket s) throws IOException {
	sock = s;
	in = new DataInputStream(s.getInputStream());
	out = s.getOutputStream();
	os = new DataOutputStream(buffer);
    }

    /**
     * Reads the next non-empty frame, from which the next message is then received. Throws
     * IOException at the end of the stream.
     */
    void nextFrame() throws IOException {
	int n;
	do {
	    n = in.readInt();
	} while (n == 0);
	byte[] frame = new byte[n];
	in.readFully(frame);
	is = new DataInputStream(new ByteArrayInputStream(frame));
    }

    /**
     * Sends a whole message as one frame. Replies and events may come from different threads.
     */
    synchronized void sendMsg(APiMsg m) {
	buffer.reset();
	m.send(this);
    }

    void flushQueue() {
	if (buffer.size() == 0)
	    return;
	try {
	    byte[] data = buffer.toByteArray();
	    ByteArrayOutputStream whole = new ByteArrayOutputStream(data.length + 4);
	    new DataOutputStream(whole).writeInt(data.length);
	    whole.write(data);
	    out.write(whole.toByteArray());
	    out.flush();
	} catch (IOException e) {
	    System.out.println("in StandInChannel.flushQueue " + e.toString());
	}
	buffer.reset();
    }

    void call(String host, int port) throws IOException {
	throw new IOException("a server channel does not call");
    }

    void disconnect() {
    }

    public void setReplyMsg(APiMsg msg) {
    }

    public void readReply() {
    }
}
