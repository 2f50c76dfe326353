/*
 * Opens a blocking socket connection to a named host and port and wraps its streams for message
 * traffic. sock, is and os come from MsgChannel. call must run before any message is sent.
 * setReplyMsg stores the expected reply and immediately reads it from this channel while holding
 * the channel's lock.
 */
package hp.ov.libovw;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

class  SyncMsgChannel extends MsgChannel{

    SyncMsgChannel(){}

    void call(String serverName,int port)throws IOException,UnknownHostException{
        InetAddress addr=null;
        try {
            addr = InetAddress.getByName(serverName);
        } catch (UnknownHostException e1) {
            throw e1;
        }

        try {
            sock = new Socket(addr, port);
        } catch (IOException e) {
            throw e;
        }
        is = new DataInputStream(new OVBufferedInputStream(sock.getInputStream()));
        // The result of this check only produces a console note; the connection is used either
        // way.
        if(!is.markSupported())
           System.out.println("mark not supported by input stream");
        os = new DataOutputStream(new OVBufferedOutputStream(sock.getOutputStream()));
    }


    void disconnect(){
        shutdown();
    }

    /**
     * Synchronized with readReply on this channel, so one thread's reply is read completely before
     * another thread can install its own.
     */
    public synchronized void setReplyMsg( APiMsg msg ){
       this.replyMsg = msg;
       readReply();
    }
    /**
     * replyMsg must already be set, as setReplyMsg does before calling this.
     */
    public synchronized void readReply(){
       replyMsg.receive(this);
    }
}
