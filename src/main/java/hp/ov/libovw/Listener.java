package hp.ov.libovw;

class Listener extends Thread {
  
  private AsyncMsgChannel channel;

  Listener(AsyncMsgChannel cl) {
    channel = cl;
    // Daemon thread, so the endless loop in run() never keeps the JVM alive on its own.
    setDaemon(true);
  }

  public void run() {
  
    for (;;) {
      // _MSG_APIMSG marks a reply message; 0 is the end of the stream; anything else is an event
      int type = channel.peek();
      if (type == 0) {
        break;
      } else if (type == APiMsg._MSG_APIMSG) {
        channel.readReply();
      } else {
        channel.readEvent();
      }
    }
  }
}
