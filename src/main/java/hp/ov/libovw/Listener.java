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
      // 290816 marks a reply message; anything else is an event
      if (channel.peek() == 290816) {
        channel.readReply();
      } else {
        channel.readEvent();
      }
    }
  }
}
