package hp.ov.util;

//------------------------------------------------------------------------------
// Class Spmd
//------------------------------------------------------------------------------


public abstract class Spmd
  implements Runnable
{
  private boolean _continuous = true;
  private Thread _thread;
  private int _pause_count = 0;
  private int _paused = 0;
  private boolean _dispatch_ended = false;
 
  private ThreadGroup _thread_group;
  private SpmdClient _spmd_client;

  private static final String SPMD = "Spmd";

  private static final String SPACES_14 = "              ";

  private static final String START_FAILURE = "START_FAILURE";
  private static final String READY_TO_STOP = "READY_TO_STOP";
  private static final String RESUMING_AFTER_BACKUP = "RESUMING_AFTER_BACKUP";


  //----------------------------------------------------------------------------
  // Constructor

  public Spmd(SpmdClient spmdClient, String name,
	      ThreadGroup group, boolean useCompleteAPI)
  {
    _spmd_client = spmdClient;
    _thread_group = group;

    // Called from this constructor, so a subclass's field initialisers have not yet run. A
    // negative result logs and exits the process with status 9.
    int rc = initialize(name);

    if (rc < 0) {
        if (_spmd_client != null) {
	    _spmd_client.logSpmdMessage(SPMD + SPACES_14 + START_FAILURE +
				       " Couldn't connect to ovspmd.");
        }
        System.err.println(MsgHandler.getString("5","Couldn't connect to ovspmd."));
	System.exit(9);
	return;
    }

    if (useCompleteAPI) {
      // Passes the handle returned by initialize.
      rc = initializeComplete(rc, null);

      if (rc < 0) {
          if (_spmd_client != null) {
	      _spmd_client.logSpmdMessage(SPMD + SPACES_14 + START_FAILURE +
				" Couldn't connect to ovspmd.");
          }
          System.err.println(MsgHandler.getString("5","Couldn't connect to ovspmd."));
	  System.exit(9);
	  return;
	  }
    }
  }

  //----------------------------------------------------------------------------
  // Ovspmd entry points interfaces

  public void pauseCount(int minEventsBeforePause) {
    _pause_count = minEventsBeforePause;
  }

  abstract public int acknowledgePauseRequest(boolean acknowledge);
  abstract public int initialize(String name);
  abstract public int initializeComplete(int spmdHandle, String name);
  abstract public int dispatchMessages();
  abstract public int disconnect(String name);


  //----------------------------------------------------------------------------
  // Feedback from the event driven thread

  public final synchronized void readyForPause() {
    // pauseCount(3) acknowledges on the third call of a backup. The default 0 acknowledges on the
    // first. Every caller then blocks until a notifyAll.
    _paused++;
    if (_paused >= _pause_count)
      acknowledgePauseRequest(true); // acknowledge

    try {
      wait();
    } catch (InterruptedException e) {}
  }

  //----------------------------------------------------------------------------

  public synchronized void resumeAfterBackup() {
    if (_spmd_client != null) {
	_spmd_client.logSpmdMessage(SPMD + SPACES_14 + RESUMING_AFTER_BACKUP);
    }
    // The next backup counts its readyForPause calls from zero. Wakes pause waiters and detach
    // waiters alike.
    _paused = 0;
    notifyAll();
  }

  public void pauseExecutionForBackup() {
    if (_spmd_client != null) {
	_spmd_client.pauseExecutionForBackup();
    }
  }

  public void communicationFailure() {
    if (_spmd_client != null) {
	_spmd_client.communicationFailure();
    }
  }

  public synchronized void detach() {
    // Blocks until run leaves its dispatch loop and calls notifyWaiters; returns at once when the
    // thread was never started or has already left the loop.
    _continuous = false;
    if (_thread == null || _dispatch_ended)
      return;
    try {
      wait();
    } catch (InterruptedException e) {}
  }

  private synchronized void notifyWaiters() {
    _dispatch_ended = true;
    notifyAll();
  }

  //----------------------------------------------------------------------------
  // Thread management

  public void run() {
    while (true) {
      try {
	while (dispatchMessages() == 0 && _continuous);
   	
	if (_spmd_client != null) {
	    _spmd_client.logSpmdMessage(SPMD + SPACES_14 + READY_TO_STOP);
	}
	notifyWaiters();

	// ThreadDeath is an Error, so catch (Exception) does not catch it and the thread ends here.
	_thread.stop();
      } catch (Exception e) {};
    }

  };

  public void start() {
    // Starts at most once, in the given group, named after the runtime class.
    if (_thread == null)
      {
        _thread = new Thread(_thread_group, this, getClass().getName());
        _thread.start();
      }
  };
  
  /*
   * Call stop to stop the SPMD thread
   */
  public void stop() {
    _continuous = false;
    if (_spmd_client != null) {
	_spmd_client.logSpmdMessage("SpmdNative        STOP");
    }
    // Clearing the client turns the later client callbacks into no-ops.
    _spmd_client = null;
    _thread_group = null;
    
    if (_thread != null)
    {
    	_thread.stop();
    	_thread = null;
    }
  };
  
  /*
   * Asks the client to halt
   */
  public void halt() {
    if (_spmd_client != null) {
	_spmd_client.halt();
    }
  };
}
