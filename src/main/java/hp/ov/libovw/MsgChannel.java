/*
 * Abstract base for a connection to OVw that moves big-endian ints and raw byte blocks through the
 * streams is and os over sock. Subclasses supply connecting, disconnecting and reply handling, and
 * must set sock, is and os, because nothing here assigns them. Each I/O method prints any
 * exception and carries on, so failure shows only in its return value, if at all.
 */
package hp.ov.libovw;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

abstract class MsgChannel {
  abstract void call(String hostName, int port) throws IOException;

  abstract void disconnect();

  public abstract void setReplyMsg(APiMsg msg);

  public abstract void readReply();

  // support functions

  int peerMajorVersion()         { return _peer_major_version; }
  int peerMinorVersion()         { return _peer_minor_version; }
  void     setPeerVersion(int v, int m)
                                  { _peer_major_version = v;
                                    _peer_minor_version = m;
                                  }
  String peerHost()                   { return sock.getInetAddress().getHostName(); }

  /**
   * localHost is static, so the lookup repeats only until one constructor succeeds; after a
   * failure it stays null and the next constructor tries again.
   */
  MsgChannel() {
    if (localHost == null) {
      try {
        localHost = InetAddress.getLocalHost();
      }
      catch (Exception e) {
        System.out.println("in MsgChannel.constructor " + e.toString());
      }
    }
  }

  void flushQueue() {
    try {
      os.flush();
    }
    catch (Exception e) {
      System.out.println("in MsgChannel.flushQueue " + e.toString());
    }
  }

  /**
   * Returns size whether or not the write succeeded.
   */
  int send(int size, byte[] ptr) {
    try {
      os.write(ptr, 0, size);
    }
    catch (Exception e) {
      System.out.println("in MsgChannel.send " + e.toString());
    }

    return size;
  }

  int send(int datum) {
    try {
      os.writeInt(datum);
      return 0;
    }
    catch (Exception e) {
      System.out.println("in MsgChannel.send " + e.toString());
      return -1;
    }
  }

  /**
   * Loops because a single read may return fewer bytes than asked for. It stops early at end of
   * stream or on an exception, so the result can be below length, for example 3 when 8 were asked
   * for.
   */
  int receive(int length, byte[] ptr) {
    int n = 0;

    while (n != length) {
      int rc;
      try {
        rc = is.read(ptr, n, length-n);
      }
      catch (Exception e) {
        System.out.println("in MsgChannel.receive " + e.toString());
        break;
      }
      if (rc < 0)
        break;
      n += rc;
    }   
 
    return n;
  }

  /**
   * A failed read returns 0, the same value that a real zero int gives.
   */
  int receive() {
    int rc = 0;

    try {
      rc = is.readInt();
    }
    catch (Exception e) {
      System.out.println("in MsgChannel.receive " + e.toString());
    }

    return rc;
  }

  int peek(int n, byte[] buf) {
    int rc = 0;

    try {
      is.mark(n+1);
      rc = is.read(buf, 0, n);
      is.reset();
    }    
    catch (Exception e) {
      System.out.println("in MsgChannel.peek " + e.toString());
    }

    return rc;
  }

  /**
   * Reads the next int without consuming it; on failure it returns 0, which Listener's loop treats
   * as end of stream.
   */
  int peek() {
    int ret = 0;

    try {
      is.mark(5);
      ret = is.readInt();
      is.reset();
    }
    catch (Exception e) {
      System.out.println("in MsgChannel.peek " + e.toString());
    }

    return ret;
  }

  void shutdown() {
    try {
      flushQueue();
      sock.close();
    }
    catch (Exception e) {
      System.out.println("in MsgChannel.shutdown " + e.toString());
    }
  }

  Socket            sock;
  DataInputStream   is;
  DataOutputStream  os;
  APiMsg            replyMsg;

  int       _peer_major_version;
  int       _peer_minor_version;      

  static InetAddress localHost;

}
