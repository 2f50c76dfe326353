/*
 * Starts a map presenter either as an applet or, through main, as a standalone program whose
 * parameters come from name/value argument pairs. init checks that the runtime supports JDK 1.1
 * AWT and hands off to an already running instance if there is one. Otherwise it shows a progress
 * window and starts run() on its own thread, which connects MapData and then loads menus, symbols,
 * the first submap window and object data, in that order. The managers, the map and the list of
 * open SubmapFrame windows are static and shared by every instance. jovw points at the running
 * instance and is reset to null when the last window closes or the presenter is torn down.
 */
package hp.ov.jovw;

import hp.ov.session.NoSessionException;
import hp.ov.session.Session;
import hp.ov.util.Util;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.PopupMenu;
import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import mlsoft.mct.MlProgress;

public  class Jovw extends Applet implements Runnable {


  /**
   * True only after setApplication. It switches getParameter to savedArgs and getDocumentBase to
   * the working directory instead of the applet environment.
   */
  private boolean isApplication = false;
  private String[] savedArgs;
  private String mapServer;
  private int port;
  private boolean nonJavaBrowser;
  private String mapName;

  static MenuMgr menuMgr;
  static SymbolMgr symbolMgr;
  static ObjectMgr objectMgr;
  /**
   * Set at the start of run(), before the map connects, so an instance started meanwhile already
   * sees it as non-null. It is cleared in closeFrame, jovw_destroy and when map init fails.
   */
  static Jovw jovw=null;
  static MapData map;
  /**
   * Created in run() only after menus and symbols load. pause, resume, getFrame and closeFrame use
   * it directly, so they rely on run() having reached that point.
   */
  private static Vector frames;


  private Frame progressFrame;
  private MlProgress progress;
  private Label status;
  private Thread initThread;
  /**
   * Set only by main.
   */
  private Frame holder;


  public   void  init() {
    try {
	new PopupMenu();  // used to test browser version!
    }  catch (Exception e) {
	nonJavaBrowser = true;
	String msg = 
	    MsgHandler.getString("4", "This browser does not support Java JDK1.1. Please see documentation.");
	System.out.println(msg);
	Dialog d = new Dialog(new Frame(), MsgHandler.getString("15","Error"), false);
        d.setLayout(new BorderLayout());
        d.add("Center", new Label(msg));
        d.pack();
	d.setVisible(true);
	// Resolved through makeCgiUrl. init then returns without creating a session, progress window
	// or load thread.
	showDocument(
	     
                      "/OvDocs/C/ReleaseNotes/README_NNMGR.html#Browsers",
		      "_blank");
	return;
    }

	// Under Internet Explorer, wait for the previous instance
	// of the presenter to stop before proceeding.
   
	if(System.getProperty("java.vendor").equals("Microsoft Corp.")) {
		try {
		// Polls in 5 ms steps until the old instance's jovw_destroy, reached through destroy,
		// clears the static jovw. An interrupt ends the wait early.
		while(jovw != null) {
			Thread.currentThread().sleep(5); // 5 Milliseconds
		} 
		} catch(InterruptedException e)  {
		}
	}

      // An instance is already running: open the requested submap in it.
      if(!isApplication && jovw!=null) { 
  	    // Returns before a Session, progress window or thread exists, so this instance never runs
  	    // run().
  	    multipleInstances();
	return;
      }

      try {
        // A missing session is only logged; startup continues without one.
        new Session(this);
      } catch ( NoSessionException e ) {
        System.out.println("No session found");
      }

      progressFrame = new Frame();
      progressFrame.setTitle(MsgHandler.getString("5", "Startup"));
      progressFrame.setLayout(new  BorderLayout());
      progress = new MlProgress();
      // run() advances the bar in steps from 10 up to this complete value of 100.
      progress.setCompleteValue(100);
      progressFrame.add( progress, "Center");
      status = new Label();
      progressFrame.add( status, "South");
      progressFrame.setSize(350, 110);
      progressFrame.setVisible(true);

      // Loading runs on this thread so init returns at once. run() needs status and progress,
      // which must be created above first.
      initThread = new Thread(this);
      initThread.start();


  }

  /**
   * Reuses the running instance when the requested server and map match its own. This instance's
   * mapServer is assigned only in run(), so the server falls back to the running map's session id.
   */
  private void multipleInstances() {


	String existingServer = mapServer;
	String existingMapName = jovw.mapName;

	if(Debug.DEBUG) {

		System.out.println( "OVMapServer parameter is "+this.getParameter("OVMapServer"));
		System.out.println( "MapName parameter "+this.getParameter("MapName"));
	}

	// An absent MapName counts as "default" on both sides, so two pages without the parameter
	// match.
	if(existingMapName==null)  { 
		existingMapName = "default";
	}

	if(mapServer==null) { // session id is MAPSERVER:MAPNAME
		// Assumes the id contains a colon. For example, "srv:default" gives sp 3 and
		// existingServer "srv".
		int  sp = map.getSessionId().indexOf(':');
        	existingServer = map.getSessionId().substring(0,sp);
	}

	if (this.getParameter("Debug") !=null) {
		Debug.DEBUG = true;
			System.out.println("Turning on debug");
	}
		
	String nextMapName=null;
	if ((nextMapName=this.getParameter("MapName")) == null) {
		nextMapName = "default";
	}

	String nextServer = null;
	if((nextServer = this.getParameter("OVMapServer")) == null) {
		// Falls back to the same host derivation run() uses.
		nextServer = this.getMapServer();
	}

	if(Debug.DEBUG) {
		 System.out.println("existing map name is "+existingMapName);
		 System.out.println("next map name is "+nextMapName);
		 System.out.println("existing map server is "+existingServer);
		 System.out.println("next map server is "+nextServer);
	}


	// Check if this an additional object we are to display. 
	if(nextServer.equals(existingServer) 
		&& nextMapName.equals(existingMapName)) {
		// Passed sanity check load as new submap.
		String objectName;
		if ((objectName = this.getParameter("ObjectName")) == null) {
			// re-create top level map
			load(0);
			return;
		} else {
			// load runs on this new instance, but the window goes into the shared static frames
			// list.
			load(map.selectionNameToId(objectName));
			return;
		}
	} else {
		ErrorDialog.showError(
	 MsgHandler.getString("54", "Running multiple Network Presenters to different ovw \n"+
				"sessions is not supported with this browser."), 
  		                   MsgHandler.getString("15", "Error"));
	}

 }  	         

  /**
   * For an http or https page, returns the host that served it. Otherwise, including standalone
   * where the base is a file URL, it returns the local host name, or null if that lookup fails.
   */
  private String getMapServer() {
    String host = null;
    URL doc_base = getDocumentBase();
    if (doc_base.getProtocol().equals("http") || doc_base.getProtocol().equals("https")) {
      host = doc_base.getHost();
    } else {
      try {
	host = InetAddress.getLocalHost().getHostName();
      } catch (Exception e) {
	System.out.println("Could not get hostname " + e.toString());
      }
    }

return host;

  }

  /**
   * Closing the last window unloads submaps, ends the map, clears jovw so a later start is fresh,
   * and disposes the standalone holder.
   */
  public void closeFrame(SubmapFrame frame) {
    frames.removeElement(frame);
    frame.dispose();
    if (frames.isEmpty()) {
      map.unloadSubmaps();
      map.done();
      jovw = null;
      endApplication();
    }
  }

  /**
   * Standalone, disposes the hidden frame that holds the applet, so that AWT, and with it the
   * program, can end once the last window is gone.
   */
  private void endApplication() {
    if (holder != null) {
      holder.dispose();
    }
  }

  /**
   * Clears the field before disposing, so a second call, such as jovw_destroy after run()
   * finished, does nothing.
   */
  private void closeProgress() {
    Frame p = progressFrame;
    progressFrame = null;
    if (p != null) {
      p.dispose();
    }
  }

  /**
   * Only under the Microsoft VM does destroy tear the presenter down; on other runtimes it leaves
   * the windows open.
   */
  public void destroy() {
	if(jovw == null) 
		return;

	if(System.getProperty("java.vendor").equals("Microsoft Corp.")) {
		ErrorDialog.showError(
		MsgHandler.getString("56", "Internet Explorer terminated the Network Presenter because \n"+
					"another instance of the Network Presenter has been started or because \n"+
					"the window from which the Network Presenter was started has been \n"+
					"reused or closed."), 
  				MsgHandler.getString("2", "Informational"));
		jovw_destroy();
	}
  }

  /**
   * Disposes each window directly rather than through closeFrame, then ends the map and stops the
   * load thread in case it is still running.
   */
  public void jovw_destroy() {
    closeProgress();
    if (frames != null) {
       for (Enumeration f = frames.elements(); f.hasMoreElements(); ) {
         ((SubmapFrame)f.nextElement()).dispose();
       }
    }
    // Now kill off the submaps from the presenter's internal data structures.
    map.unloadSubmaps();
    jovw = null;
    map.done();
    endApplication();
    if (initThread != null) {
      initThread.stop();
    }
  }

  public void pause() {
    for (Enumeration f = frames.elements(); f.hasMoreElements(); ) {
      SubmapFrame frame = (SubmapFrame)f.nextElement();
      frame.pause();
      frame.setEnabled(false);
    }
  }

  /**
   * Reverses pause: each window is enabled before it resumes.
   */
  public void resume() {
    for (Enumeration f = frames.elements(); f.hasMoreElements(); ) {
      SubmapFrame frame = (SubmapFrame)f.nextElement();
      frame.setEnabled(true);
      frame.resume();
    }
  }

  public void run() {
    jovw = this;
    status.setText(MsgHandler.getString("6", "Connecting to Map"));
    progress.setValue(10);
    progress.updateDisplay();
    map = new MapData();
    mapServer = this.getParameter("OVMapServer");
    String webserverPort = this.getParameter("WebServerPort");
    if ( webserverPort != null) {
      // Integer.decode also accepts hex and octal, so "0x50" gives 80.
      port = Integer.decode(webserverPort).intValue();
    } else {
      port = 80;
    }
    mapName = this.getParameter("MapName");
    String objectName = this.getParameter("ObjectName");

    if (mapServer == null) {
	mapServer = getMapServer(); 
    }

	
    String ovwdb_port = this.getParameter("OvwdbPort");
    // OvwdbPort has no default. A negative result aborts startup: progress closes and jovw is
    // cleared so another instance may start.
    if (map.init(this, mapServer, mapName, Integer.decode(ovwdb_port).intValue()) < 0) {
      closeProgress();
      jovw = null;
      endApplication();
      return;
    }

    status.setText(MsgHandler.getString("7", "Loading Menus"));
    progress.setValue(20);
    progress.updateDisplay();
    menuMgr = new MenuMgr();
    menuMgr.loadData();
    status.setText(MsgHandler.getString("8", "Loading Symbols"));
    progress.setValue(30);
    progress.updateDisplay();
    symbolMgr = new SymbolMgr(this);
    symbolMgr.loadData();
    frames = new   Vector();
    status.setText(MsgHandler.getString("9", "Creating Submap"));
    progress.setValue(40);
    progress.updateDisplay();
    // Selection id 0 is the top-level map, used when no ObjectName is given.
    int sel = 0;
    if (objectName != null) {
      sel = map.selectionNameToId(objectName);
    }
    load(sel);
    status.setText(MsgHandler.getString("10", "Loading Object Data"));
    progress.setValue(80);
    progress.updateDisplay();
    objectMgr = new ObjectMgr();
    objectMgr.loadData();
    status.setText(MsgHandler.getString("11", "Initialization Complete"));
    progress.setValue(100);
    progress.updateDisplay();
    closeProgress();
  }

  public void start() {
  }

  public void stop() {
  }

  /**
   * For example, args {"MapName","m1","Debug"} gives "m1" for MapName. The trailing "Debug" has no
   * value; the bound length-1 skips it, so it returns null.
   */
  public String getParameter(String name) {
    if (isApplication) {
      // saved arguments are name/value pairs
      for (int i=0; i<( this.savedArgs.length - 1); i+=2) {
        if (name.equals(savedArgs[i])) return (savedArgs[i+1]);
      }
      return (null);
    } else {
      return (super.getParameter(name));
    }

  }

  /**
   * Returns the enclosing window only if it is among the open frames.
   */
  public SubmapFrame getFrame(Component c) {
    SubmapFrame f = (SubmapFrame) Util.getFrame(c);
    if (f == null || frames.isEmpty()) {
      return null;
    }
    int p = frames.indexOf(f);
    if (p >= 0) {
       return (SubmapFrame)frames.elementAt(p);
    } else {
       return null;
    }
  }

  /**
   * Linear search comparing each window's menu bar with equals.
   */
  public SubmapFrame getFrame(MenuBar mb) {
    for (int i = 0; i< frames.size(); i++) {
      if ( ((SubmapFrame)frames.elementAt(i)).getMenuBar().equals(mb)) {
        return (SubmapFrame)frames.elementAt(i);
      }
    }
    return null;
  }

  /**
   * Standalone, returns the working directory as a file URL, so getMapServer and makeCgiUrl treat
   * it as a local page. Returns null if conversion fails.
   */
  public URL getDocumentBase() {
     if (isApplication) {
       try {
        return new java.io.File(System.getProperty("user.dir")).toURI().toURL();
      } catch (Exception e) {
	System.out.println("in Jovw.getDocumentBase" + e.toString());
      }
     } else {
      return (super.getDocumentBase());
     }
     return null;
  }

  /**
   * Each new 500x500 window is registered in frames so closeFrame can tell when the last one
   * closes.
   */
  public void load(int selid) {
    SubmapFrame sf =  new SubmapFrame(this, selid);
    sf.setSize(500,500);
    sf.setVisible(true);
    frames.addElement(sf);
  }

  /**
   * Same as load, but the window is built from an existing frame.
   */
  public void copyFrame(SubmapFrame f) {
    SubmapFrame sf =  new SubmapFrame(this, f);
    sf.setSize(500,500);
    sf.setVisible(true);
    frames.addElement(sf);
  }

  /**
   * For a file base, builds http on mapServer and port (WebServerPort or 80) plus cgi. Otherwise
   * cgi is resolved relative to the document base. Returns null on failure.
   */
  public URL makeCgiUrl(String cgi) {
    URL url = null;
    try {
     URL doc = getDocumentBase();
     if (doc.getProtocol().equals("file")) {
        url = new URL("http", mapServer, port, cgi);
     } else {
        url = new URL(doc, cgi);
     }
    } catch (Exception e) {
      System.out.println("in makeCgiUrl" + e.toString());
    }
    return url;
  }

  /**
   * Any failure, including a null URL, is only logged.
   */
  void showDocument(String cgi, String target) {
    try {
      URL url = makeCgiUrl(cgi);
      getAppletContext().showDocument(url, target);
    } catch (Exception e) {
      System.out.println("invoking URL:" + e.toString());
    }
  }

  /**
   * Prints the first two arguments, so at least two must be given.
   */
  void setApplication(String[] args) {
    System.out.println(args[0] +  args[1]);
    this.isApplication = true;
    savedArgs = args;
  }

  public static void main(String[] args) {
    Jovw m = new Jovw();
    m.setApplication(args);
    // Standalone, the applet's context comes from a stub and its native peer from a frame that
    // is never shown.
    m.setStub(new StandaloneStub(m));
    // addNotify gives the applet a peer; the holder is disposed by endApplication.
    m.holder = new Frame();
    m.holder.add(m);
    m.holder.addNotify();
    // Same order as a browser: init starts the load thread and returns, and start does nothing.
    m.init();
    m.start();
  }
}
