/*
 * Opens a socket to host:port, wraps its streams in buffered data streams and starts a Listener
 * thread on this channel. Incoming events are read as OVwMsg objects into a SynchronizedQueue that
 * getEvent drains. Replies pass through the shared replyMsg slot: setReplyMsg publishes a message
 * and waits, while readReply waits for a message, fills it and clears the slot, both under this
 * object's monitor.
 */
package hp.ov.libovw;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

class AsyncMsgChannel extends MsgChannel {
    Listener listener;
    SynchronizedQueue events = new SynchronizedQueue();

    public void readEvent() {
	OVwMsg ev = new OVwMsg();
	ev.receive(this);
	events.enqueue(ev);
    }
    /**
     * Blocks in dequeue until an event is queued, and returns null if the thread is interrupted
     * while waiting.
     */
    public OVwMsg getEvent() {
	OVwMsg ev = null;
	try {
	    ev = (OVwMsg) events.dequeue();
	} catch (InterruptedException e) {}
	return ev;
    }
    void call(String host, int port) throws IOException, 
	UnknownHostException {
	InetAddress inetAddress = null;
	try {
	    inetAddress = InetAddress.getByName(host);
	} catch (UnknownHostException e) {
	    throw e;
	}
	try {
	    this.sock = new Socket(inetAddress, port);
	} catch (IOException e) {
	    throw e;
	}
	this.is = new DataInputStream(
				new OVBufferedInputStream(
					this.sock.getInputStream()));
	if (!this.is.markSupported()) {
	    System.out.println("mark not supported by input stream");
	}
	this.os = new DataOutputStream(
			    new OVBufferedOutputStream(
				    this.sock.getOutputStream()));
	// Started only after both streams exist.
	this.listener = new Listener(this);
	this.listener.start();
    }
    void disconnect() {
	this.listener.stop();
    }
    /**
     * Blocks the caller until readReply has filled m.
     */
    public synchronized void setReplyMsg(APiMsg m) {
	this.replyMsg = m;
	this.notifyAll();
	try {
	    while (this.replyMsg == m)
		this.wait();
	} catch (InterruptedException e) {
	}
    }
    /**
     * A reply can arrive before its caller has registered the message for it, so this waits for
     * that message first.
     */
    public synchronized void readReply() {
	try {
	    while (this.replyMsg == null)
		this.wait();
	} catch (InterruptedException e) {
	    return;
	}
	this.replyMsg.receive(this);
	// Clearing the slot ends setReplyMsg's wait loop and makes the next readReply wait for a new
	// message.
	this.replyMsg = null;
	this.notifyAll();
    }
}
