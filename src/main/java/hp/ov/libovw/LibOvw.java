package hp.ov.libovw;

import java.io.IOException;
import java.net.UnknownHostException;

/**
* The LibOvw is a class that provides an interface to  the
* HP OpenView Windows API Java class library.
*
*/
public class LibOvw {

    // *****************************************************************
    // PUBLIC CONSTANTS
    // *****************************************************************

    public static final int ovwNullSymbolId = 0;
    /**
     * All the null and "no" identifier constants share 0, so OVwIsIdNull treats any of them as
     * null.
     */
    public static final int ovwNullObjectId = 0;
    public static final int ovwNullSubmapId = 0;
    public static final int ovwNoChildSubmap = 0;
    public static final int ovwNoParentObject = 0;
    public static final int ovwNoSubmapType = 0;
    public static final int ovwAnySubmapType = 0;
    public static final int OpMove = 1;
    public static final int OpCopy = 2;

    /**
     * ovwAllFields sets no bits. Each of the others is a distinct single bit, so name plus locate
     * is 0x0A.
     */
    public static final int ovwAllFields           = 0x00000000;
    public static final int ovwListField           = 0x00000001;
    public static final int ovwNameField           = 0x00000002;
    public static final int ovwCapabilityField     = 0x00000004;
    public static final int ovwLocateField         = 0x00000008;
    public static final int ovwGeneralField        = 0x00000010;

    // *****************************************************************
    // PRIVATE CONSTANTS
    // *****************************************************************

    static final int OVW_SESSION_PORT = 3700;
    static final int OVWDB_PORT = 9999;

    // *****************************************************************
    // PRIVATE DATA MEMBERS
    // *****************************************************************

    private AsyncMsgChannel chOvw;
    private SyncMsgChannel chOvwdb;
    /**
     * Set by a successful init. Cleared by the done methods or by a transport failure inside the
     * call helpers. Public calls test these flags, not the channels.
     */
    private boolean isOvwConnected=false;
    private boolean isOvwdbConnected=false;
    private Dispatcher dispatcher;
    /**
     * Null until a session has been initialized.
     */
    private String ovwdbServerName;

    // *****************************************************************
    // CONSTRUCTOR(S) and DESTRUCTOR
    // *****************************************************************

    /**
     * Construct an instance of the LibOvw.
     * <p>
     * The use of the encoding parameter of the LibOvw object
     * constructor requires allocation of a different encoding
     * instance for each character set. The use of this constructor
     * is not recommended since it allocates an encoding instance
     * that cannot be reused in other character sets.
     *
     * @param charset character set name for strings
     */
    public LibOvw(String charset) {
	// setCharset is called on the StringParm class, not on this instance, so the setting is shared
	// by all instances rather than tied to this one.
	this();
	StringParm.setCharset(charset);
    }


    /**
     * Construct an instance of the LibOvw.
     */
    public LibOvw() {
    }

    // *****************************************************************
    // PRIVATE METHODS
    // *****************************************************************

    /**
     * This method calls and then gets a response from the server using
     * the OVw Session Channel
     */
    private synchronized void makeCallOvw(APiMsg callMsg){
	// Send and response for one request are done under the instance lock, so two threads going
	// through these helpers cannot interleave messages on the channel. A negative return from send
	// or getResponse marks the session disconnected and shuts the channel down. Nothing is thrown;
	// callers see the failure only through the flag and the reply contents.
	if ((callMsg.send(chOvw)) < 0) {
	    isOvwConnected = false;
	    chOvw.shutdown(); //no need for disconnect
	}
	// The response is awaited even after a failed send. The cleared flag is what later public
	// calls test.
	if ((callMsg.getResponse(chOvw)) < 0){
	    isOvwConnected = false;
	    chOvw.shutdown();
	}
    }

    /**
     * This method calls and then gets a response from the server using
     * the OVwDB channel.
     */
    private synchronized void makeCallOvwdb(APiMsg callMsg){
	// Same contract as makeCallOvw, for the database channel and isOvwdbConnected. OVwDbInit calls
	// it before isOvwdbConnected has been set.
	if ((callMsg.send(chOvwdb)) < 0) {
	    isOvwdbConnected = false;
	    chOvwdb.shutdown();
	}
	if ((callMsg.getResponse(chOvwdb)) < 0){
	    isOvwdbConnected = false;
	    chOvwdb.shutdown();
	}
    }

    /**
     * This method is called by the callback registration methods to send
     * the appropriate message to the server without waiting for a response.
     */
    private synchronized void makeAsyncCall(APiMsg callMsg){
      	// For requests that get no reply: only the send is done, and a negative result has the
      	// same effect as in makeCallOvw.
      	if ((callMsg.send(chOvw)) < 0) {
	    isOvwConnected = false;
	    chOvw.shutdown();
	}
    }
    // *****************************************************************
    // PUBLIC SUBSESSION API METHODS
    // *****************************************************************


    /**
     * Initializes a HP OpenView Windows API library session.
     *
     * @param appName the application name by which map will be
     * known to the rest of the HP OpenView Windows system.
     * @param serverAddress the call back address, host:port, that
     * synchronous messages will be sent too.
     * @exception LibOvwException throws Error from OVw.
     */
    public void OVwInitSession(String appName, String serverAddress)
      throws LibOvwException {
	// Uses OVWDB_PORT for the database. This overload is not synchronized itself, but the overload
	// it calls is.
	OVwInitSession(appName, serverAddress, OVWDB_PORT);
    }

    /**
     * returns the name of the OVwDb host server
     * @return the host name OR address.
     */
    public String OVwServer(){
	// Null before a successful init. After one, it is the OVwDb host actually used: the reported
	// name, the session host in place of a loopback name, or the alternate.
	return ovwdbServerName;
    }

    /**
     * Initializes a HP OpenView Windows API library session.
     *
     * @param appName the application name by which map will be
     * known to the rest of the HP OpenView Windows system.
     * @param serverAddress the call back address, host:port, that
     * synchronous messages will be sent too.
     * @param dbPort the port to use for OVwDB access.
     * @exception LibOvwException throws Error from OVw.
     */
    public synchronized void OVwInitSession(String appName,String serverAddress,int dbPort)
      throws LibOvwException {
	// Only one session per instance. A second call while the OVw channel is up throws error 2
	// before any channel or dispatcher is created, so the running session is left alone. The
	// method is synchronized, so two concurrent calls cannot both pass this test.
	if (isOvwConnected)
	    throw new LibOvwException(LibOvwException.ALREADY_INITIALIZED);

	// A new channel and dispatcher are made for every attempt. The dispatcher is started before
	// the connection is tried, so every failure path below stops it and clears the field before
	// throwing.
	chOvw = new AsyncMsgChannel();
	dispatcher = new Dispatcher(chOvw);
	dispatcher.start();

	// serverAddress must be host:port. Without a colon, indexOf gives -1 and substring(0,-1)
	// throws StringIndexOutOfBoundsException. A non-numeric port throws NumberFormatException.
	// Only the first colon splits, so "h:1:2" hands "1:2" to parseInt, which throws.
	int index = serverAddress.indexOf(':');
	String serverName = (serverAddress.substring(0,index));
	int port = Integer.parseInt (serverAddress.substring(index+1));
	APiMsg callMsg = new APiMsg(APiMsg._MSG_OVW_INIT);

	// The port in the address is an offset from OVW_SESSION_PORT: "nms1:5" connects to port 3700 +
	// 5 = 3705 on nms1. UnknownHostException is a subclass of IOException, so its catch has to
	// stay first; Java rejects the reverse order as unreachable.
	try { chOvw.call(serverName,OVW_SESSION_PORT+port);
	} catch(UnknownHostException uhe) {
	    dispatcher.stop();
	    dispatcher = null;
	    throw new LibOvwException
	      (LibOvwException.CONNECT_ERROR,serverName);
	} catch (IOException ioexc) {
	    dispatcher.stop();
	    dispatcher = null;
	    throw new LibOvwException
	      (LibOvwException.OVW_NOT_RUNNING,serverAddress);
	}

	// Parameter order is the application name, then the user name.
	callMsg.setParameter(appName);
	String userName;
	// Reading system properties can throw SecurityException under a security manager. The session
	// then goes on as "anonymous" rather than failing.
	try {
	   userName = (String) (System.getProperties().get("user.name"));
	} catch(SecurityException se) { // can't get user name
	   userName = "anonymous";
	   System.out.println("Can not get user name, using anonymous");
	}
	callMsg.setParameter(userName);
	// makeCallOvw never throws on a transport failure. It only clears isOvwConnected, so the reply
	// below is parsed in every case.
	makeCallOvw(callMsg);

	// The reply is read strictly in order: error code, result, OVwDb server name, then fields that
	// only newer protocol versions carry. Reading one parameter too many or too few shifts every
	// later value.
	int error = callMsg.getFirstIntParameter();
	int result = (callMsg.getNextIntParameter());
	ovwdbServerName = (String)(callMsg.getNextParameter());
	int myMajor = Msg.myMajorVersion();
	int myMinor = Msg.myMinorVersion();
	int peerMajor = chOvw.peerMajorVersion();
	int peerMinor = chOvw.peerMinorVersion();
	int response_pid = 0;
	// The process id is present only when both this library and the peer report major version 6 or
	// later. Mine 6.0 with peer 5.2 means no pid parameter, and response_pid stays 0.
	if ((myMajor >= 6) && (peerMajor >= 6))
	   response_pid = (callMsg.getNextIntParameter());
	String altServerName = null;
	// The alternate OVwDb server name follows only when both sides are newer than 6.0. A 6.1
	// library talking to a 6.1 peer reads it; a 6.0 library talking to a 6.1 peer does not. It
	// comes after the pid, so both tests must keep matching what the peer sends.
	if (((myMajor > 6) || (myMajor == 6 && myMinor > 0)) &&
	    ((peerMajor > 6) || (peerMajor == 6 && peerMinor > 0))) {
	   altServerName = (String)(callMsg.getNextParameter());
	}

	// The pid is stored only under the same test that read it, so the 0 placeholder is never
	// installed.
	if ((myMajor >= 6) && (peerMajor >= 6))
	   APiMsg.setMyPid(response_pid);

	// The session request's failure is judged by the result, not by the error code. The dispatcher
	// is stopped and the channel disconnected before the server's error code is thrown.
	if (result < 0) {
	    dispatcher.stop();
	    dispatcher = null;
	    chOvw.disconnect();
	    throw new LibOvwException(error);
	}
	// a loopback name reported for the OVwDb server (with or without
	// domain) is replaced by the session host name
	if (ovwdbServerName.compareTo(serverName) != 0) {
	    // The loopback test runs only when the reported name differs from the session host name,
	    // compared exactly and case-sensitively. Only the part before the first dot is matched:
	    // "localhost.corp" reported to a session on "nms1" becomes "nms1", while "nms2.corp" is
	    // kept as is.
	    int ix = ovwdbServerName.indexOf(".");
	    String base_name;
	    if (ix == -1) {
		base_name = ovwdbServerName;
	    } else {
		base_name = ovwdbServerName.substring(0,ix);
	    }

	    if (base_name.compareTo("loopback")==0 ||
	        base_name.compareTo("loghost")==0 ||
	        base_name.compareTo("localhost")==0) {
	        ovwdbServerName = serverName;
	    }
	}

	// Database connection errors are held rather than thrown, so the alternate server can still be
	// tried. SecurityException is unchecked and is mapped to error 25, the same code OVwDbInit
	// uses for an I/O failure.
	LibOvwException exc = null;
	try {
	    OVwDbInit(ovwdbServerName,userName,dbPort);
	} catch (LibOvwException e) {
	    exc = e;
	} catch (SecurityException s) {
	    exc = new LibOvwException(LibOvwException.OVWDB_NOT_AVAILABLE,
		ovwdbServerName);
	}

	if (exc != null) {
	    //remote OVwDb connection failed
	    if (altServerName != null) {
		boolean err = false;
		// The combined name "primary (alternate)" is built before the retry. A second failure then
		// reports both hosts in one exception, with the error code of the first attempt.
		String sn = new StringBuffer(
		  ovwdbServerName).append(" (").append(
		  altServerName).append(")").toString();
		try {
		    OVwDbInit(altServerName,userName,dbPort);
		    // ovwdbServerName switches to the alternate only after its OVwDbInit returns, so
		    // OVwServer reports the host actually in use.
		    ovwdbServerName = altServerName;
		} catch (LibOvwException e) {
		    err = true;
		    exc = new LibOvwException(exc.getError(),sn);
		} catch (SecurityException s) {
		    err = true;
		    exc = new LibOvwException(
		       LibOvwException.OVWDB_NOT_AVAILABLE,
		       sn);
		}
		if (err == false)
		    exc = null;
	    }
	    // Reached when there was no alternate or it failed too. Both flags are cleared and the
	    // session channel and dispatcher are torn down, so the instance can be initialized again.
	    if (exc != null) {
		isOvwConnected = false;
		isOvwdbConnected = false;
		dispatcher.stop();
		dispatcher = null;
		chOvw.disconnect();
		throw exc;
	    }
	}

	// The connected flags are set only here, after both channels succeeded. Every early exit above
	// leaves isOvwConnected false, so the public calls keep returning their not-connected values.
	isOvwConnected = true;
	isOvwdbConnected = true;
    }

    /**
     * Terminates a HP OpenView Windows API library session.
     */
    public synchronized void OVwDone() {

	// Calling this twice or before a session does nothing, because the flag is tested first.
	// Clearing it first makes the public session calls return their not-connected values from here
	// on.
	if(!isOvwConnected)
	    return;
	isOvwConnected = false;

	// The session channel is disconnected and shut down before the database session is closed.
	chOvw.disconnect();
	chOvw.shutdown();

	// Reached only while an OVw session was up. The database flag and channel are reset here
	// whether or not they were connected.
	OVwDbDone();

	// A dispatcher that is busy dispatching is only flagged to stop, not stopped directly. Either
	// way the reference is dropped.
	if (dispatcher.isDispatching()) {
	    dispatcher.setStopFlag();
	} else {
	    dispatcher.stop();
	}
	dispatcher = null;
    }

    /**
     * Terminates a HP OpenView Windows API library database session.
     */
    public synchronized void OVwDbDone() {
	// chOvwdb must already exist, that is, OVwDbInit has run at least once on this instance.
	chOvwdb.shutdown();
	isOvwdbConnected = false;
    }

    /**
     * Fetches current information about a connected HP OpenView Windows map.
     *
     * @exception LibOvwException throws Error from OVw.
     * @return information about the current map OR
     * null if not connected.
     */
    public OVwMapInfo OVwGetMapInfo()
      throws LibOvwException {
	// Shared pattern of the session calls: when not connected, the sentinel is returned and
	// nothing is sent. Otherwise the first reply parameter is the server error code and the next
	// is the result, and a null or out-of-range result throws LibOvwException with that code. The
	// request object built first is simply dropped on the early return.
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_GETMAPINFO);
	OVwMapInfo map=null;

	if(!isOvwConnected) return map;

	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	map = (OVwMapInfo)(apiMsg.getNextParameter());

	if (map == null) throw new LibOvwException(error);

	return (map);

    }

    /**
     * Fetches all the information about a submap in a HP OpenView Windows map.
     *
     * @param map the map info structure.
     * @param submap_id the identifier of the submap
     * @exception LibOvwException throws Error from OVw.
     * @return information about the submap OR null
     *	if not connected.
     */
    public OVwSubmapInfo OVwGetSubmapInfo(OVwMapInfo map,
        int submap_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_GETSUBMAPINFO);
	OVwSubmapInfo submap=null;

	// Returns null only when not connected; a null submap from the server throws.
	if(!isOvwConnected) return submap;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(submap_id);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	submap = (OVwSubmapInfo)(apiMsg.getNextParameter());

	if (submap == null) throw new LibOvwException(error);

	return (submap);
    }

    /**
     * Loads one or more submaps into a HP OpenView Windows map.
     *
     * @param map the map info structure.
     * @param submaps a list of submap identifiers specifying
     * the submaps to be loaded.
     * @param operation the type of operation to perform.
     * @param options any additional information needed to complete
     * the operation.
     * @exception LibOvwException throws Error from OVw.
     * @return list of any errors that occurred OR null if not connected.
     */
    public OVwSubmapLoadAckList OVwLoadSubmaps(
	OVwMapInfo map, OVwSymbolIdList submaps, int operation,
	int options) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LOADSUBMAPS);
	OVwSubmapLoadAckList errors=null;

	// Null means not connected. A server failure throws rather than giving an empty list.
	if(!isOvwConnected) return errors;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(submaps);
	apiMsg.setIntParameter(operation);
	apiMsg.setIntParameter(options);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	errors = (OVwSubmapLoadAckList)(apiMsg.getNextParameter());

	if (errors == null) throw new LibOvwException(error);

	return (errors);
    }

    /**
     * Unloads one or more submaps from a HP OpenView Windows map.
     *
     * @param map the map info structure.
     * @param submaps a list of
     * submap IDs specifying the submaps to be unloaded.
     * @exception LibOvwException throws Error from OVw.
     * @return list of any errors that occurred OR null if not connected.
     */
    public OVwSubmapLoadAckList OVwUnloadSubmaps(
	OVwMapInfo map, OVwSubmapIdList submaps)
      throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_UNLOADSUBMAPS);
	OVwSubmapLoadAckList errors=null;

	if(!isOvwConnected) return errors;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(submaps);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	errors = (OVwSubmapLoadAckList)(apiMsg.getNextParameter());
	if (errors == null) throw new LibOvwException(error);
	return (errors);
    }

    /**
     * Creates a new submap in a HP OpenView Windows map
     * based on the current map session connection.
     *
     * @param map the map info structure.
     * @param parent_submap_id specifies the parent submap
     * @param parent_object_id specifies the parent object.
     * @param submap_subtype the type of submap to be created
     * @param submap_name the name of the submap
     * @param x,y position attributes of the new submap
     * @exception LibOvwException throws Error from OVw.
     * @return the id of the submap OR 0
     *	if not connected.
     */
    public int OVwCreateSubmap(OVwMapInfo map, int parent_submap_id,
          int parent_object_id, int submap_subtype,
          String submap_name, int x, int y) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_CREATESUBMAP);
	int created_id=0;

	if(!isOvwConnected) return created_id;

	// Parameter order must match the request: map, parent submap as a long, parent object,
	// subtype, name, x, y.
	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(parent_submap_id);
	apiMsg.setIntParameter(parent_object_id);
	apiMsg.setIntParameter(submap_subtype);
	apiMsg.setParameter(submap_name);
	apiMsg.setIntParameter(x);
	apiMsg.setIntParameter(y);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	int submap_id = ((IntegerParm)apiMsg.getNextParameter()).value;

	// Submap ids must be positive. 0 or below throws, so 0 is returned only when not connected.
	if (submap_id <= 0) throw new LibOvwException(error);
	return (submap_id);
    }

    /**
     * Deletes a submap from a HP OpenView Windows map.
     *
     * @param map the map info structure.
     * @param submap_id the identifier of the submap
     * @exception LibOvwException throws Error from OVw.
     * @return 0 on success,-1 on error OR -1
     *	if not connected.
     */
    public int OVwDeleteSubmap(OVwMapInfo map, int submap_id)
	throws LibOvwException {

	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DELETESUBMAP);
	int ret = -1;

	// -1 means not connected; a negative server result throws instead.
	if(!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(submap_id);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	int fret = ((IntegerParm)apiMsg.getNextParameter()).value;
	if (fret < 0) throw new LibOvwException(error);
	return (fret);
    }

    /**
     * Applies one or more submap modifications.
     *
     * @param map the map info structure.
     * @param submap_mods list of submap modifications
     * @exception LibOvwException throws Error from OVw.
     * @return 0 on success,-1 on error OR -1
     *	if not connected.
     */
    public int OVwModifySubmaps(OVwMapInfo map,
	OVwSubmapUpdateList submap_mods)
      throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_MODIFYSUBMAPS);
	int ret = -1;

	// -1 means not connected; only a negative server result throws.
	if(!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(submap_mods);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	int fret = ((IntegerParm)apiMsg.getNextParameter()).value;

	// The per-entry error list follows the result only when both sides are above 4.0. A 4.1
	// library with a 5.0 peer reads it; a 4.0 library or a 4.0 peer does not.
	int myMajor = Msg.myMajorVersion();
	int myMinor = Msg.myMinorVersion();
	int peerMajor = chOvw.peerMajorVersion();
	int peerMinor = chOvw.peerMinorVersion();

	if (((myMajor > 4) || (myMajor == 4 && myMinor>0)) &&
	    ((peerMajor > 4) || (peerMajor == 4 && peerMinor>0))) {
	    // only if both sides are above version 4.0 is the
	    // error array passed back for modify_submaps
	    OVwSubmapUpdateList errorsb = (OVwSubmapUpdateList)(apiMsg.getNextParameter());
	    //replace the errors in the original array passed in
	    for (int i=0; i<submap_mods.count; i++) {
		// Only entries the server sent back are updated; entries past errorsb.count keep the
		// caller's own error values. The copy happens before the result is checked, so the errors
		// are in place even when the call then throws.
		if (i < errorsb.count)
		    submap_mods.submaps[i].error = errorsb.submaps[i].error;
	    }
	}

	if (fret < 0) throw new LibOvwException(error);
	return (fret);
    }

    /**
     * Fetches symbol information.
     *
     * @param map the map info structure.
     * @param symbol_id the identifier of the symbol
     * @exception LibOvwException throws Error from OVw.
     * @return symbol information OR null
     *	if not connected.
     */
    public OVwSymbolInfo OVwGetSymbolInfo(OVwMapInfo map, int symbol_id)
      throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_GETSYMBOLINFO);
	OVwSymbolInfo smbInfo = null;

	if(!isOvwConnected) return smbInfo;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(symbol_id);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	smbInfo = (OVwSymbolInfo)(apiMsg.getNextParameter());

	if (smbInfo == null) throw new LibOvwException(error);

	return (smbInfo);
    }

    /**
     * List symbols in a submap.
     *
     * @param map the map info structure.
     * @param submap_id identifies the submap being requested
     * @param max_count maximum number of symbols to return
     * @param filter_string filter on which symbols get returned
     * @exception LibOvwException throws Error from OVw.
     * @return list of symbols in the submap OR null
     *	if not connected.
     */
    public OVwSymbolList OVwListSymbols(OVwMapInfo map,
	  int submap_id, int max_count,
	  String filter_string) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LISTSYMBOLS);
	OVwSymbolList smbList = null;

	if(!isOvwConnected) return smbList;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(submap_id);
	apiMsg.setLongParameter(max_count);
	apiMsg.setParameter(filter_string);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	smbList = (OVwSymbolList)(apiMsg.getNextParameter());

	if (smbList == null) throw new LibOvwException(error);

	return (smbList);
    }

    /**
     * Get symbols that may represent an object
     *
     * @param map the map info structure.
     * @param object_id identifier of the object in question
     * @exception LibOvwException throws Error from OVw.
     * @return list of symbols that represent the object OR null
     *	if not connected.*/
    public OVwSymbolList OVwGetSymbolsByObject(
    OVwMapInfo map, int object_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_GETSYMBOLSBYOBJECT);
	OVwSymbolList smbList= null;

	if(!isOvwConnected) return smbList;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(object_id);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	smbList = (OVwSymbolList)(apiMsg.getNextParameter());

	if (smbList == null) throw new LibOvwException(error);

	return (smbList);
    }

    /**
     * Create one or more symbols in an submap.
     *
     * @param map the map info structure.
     * @param symbol_mods list of symbols to create; the error and the ID
     * of the created symbol are stored back into each entry.
     * @return the result count OR -1 if not connected
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwCreateSymbols(OVwMapInfo map,
	OVwSymbolCreateList symbol_mods)
      throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_CREATESYMBOLS);
	int ret = -1;

	// -1 means not connected. The caller's list is left untouched in that case.
	if(!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(symbol_mods);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	OVwErrorList err = (OVwErrorList)(apiMsg.getNextParameter());

	// Every entry of the caller's list is overwritten. Entries covered by the reply get the
	// server's error and new symbol id; the rest are reset to error 0 and symbol_id 0. With 3
	// requests and a reply count of 2, the third entry ends with symbol_id 0.
	for (int i=0; i<symbol_mods.count; i++) {
	    if (i < err.count) {
		symbol_mods.symbols[i].error = err.errors[i];
		symbol_mods.symbols[i].symbol_id = err.symbols[i];
	    } else {
		symbol_mods.symbols[i].error = 0;
		symbol_mods.symbols[i].symbol_id = 0;
	    }
	}
	// The overall result comes from the error list, not from a separate integer. A negative value
	// throws only after the per-entry results have been stored.
	ret = err.result;

	if (ret < 0) throw new LibOvwException(error);

	return(ret);
    }

    /**
     * Delete one or more symbols
     *
     * @param map the map info structure.
     * @param symbol_ids list of symbol identifiers describing
     * which symbols to delete
     * @exception LibOvwException throws Error from OVw.
     * @return the count of symbols successfully deleted
     * or -1 if not connected*/
    public int OVwDeleteSymbols(OVwMapInfo map,
	OVwSymbolIdList symbol_ids) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DELETESYMBOLS);
	int ret = -1;

	// Returns the server's count; -1 is returned only when not connected.
	if(!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(symbol_ids);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	int fret = ((IntegerParm)(apiMsg.getNextParameter())).value;

	if (fret < 0) throw new LibOvwException(error);
	return (fret);
    }

    /**
     * Applies one or more modifications to the symbols in a submap
     *
     * @param map the map info structure.
     * @param symbol_mods list of modifications to apply
     * @exception LibOvwException throws Error from OVw.
     * @return 0 on success, -1 on error OR -1 if not connected.
     */
    public int OVwModifySymbols(OVwMapInfo map,
	  OVwSymbolUpdateList symbol_mods)
      throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_MODIFYSYMBOLS);
	int ret = -1;

	// -1 means not connected. The entries' error fields are then left as they were.
	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(symbol_mods);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	int fret = ((IntegerParm)apiMsg.getNextParameter()).value;

	// Same version rule as OVwModifySubmaps: the symbol error list is read only when both sides
	// are above 4.0.
	int myMajor = Msg.myMajorVersion();
	int myMinor = Msg.myMinorVersion();
	int peerMajor = chOvw.peerMajorVersion();
	int peerMinor = chOvw.peerMinorVersion();

	if (((myMajor > 4) || (myMajor == 4 && myMinor>0)) &&
	    ((peerMajor > 4) || (peerMajor == 4 && peerMinor>0))) {
	    // only if both sides are above version 4.0 is the
	    // error array passed back for modify_symbols
	    OVwSymbolUpdateList errorsb = (OVwSymbolUpdateList)(apiMsg.getNextParameter());
	    //replace the errors in the original array passed in
	    for (int i=0; i<symbol_mods.count; i++) {
		// Entries past errorsb.count keep their error values. The copy happens before a negative
		// result throws.
		if (i < errorsb.count)
		    symbol_mods.symbols[i].error = errorsb.symbols[i].error;
	    }
	}

	if (fret < 0) throw new LibOvwException(error);

	return (fret);
    }

    /**
     * Will receive the events on the callbacks.
     *
     * @param event_mask mask of events, one bit per event number
     * starting with bit 0.
     * @param ifunc callback function for the events
     * @return 0 on success, -1 if not connected.
     */
    public int OVwAddCallback(long event_mask, ICallback ifunc){
	// Bit i of event_mask stands for event number i, for i from 0 to 41; higher bits are ignored.
	// Mask 0x5 sends two registrations, one for event 0 and one for event 2.
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_ADDCALLBACK);
	long bit = 1;

	if(!isOvwConnected) return -1;

	// The dispatcher is given the handler for the whole mask before the server is asked for any
	// event.
	dispatcher.setEventHandler(event_mask,ifunc);

	// One message goes out per set bit. The same APiMsg is reused, so its parameters are cleared
	// after each send; otherwise the next registration would also carry the earlier event numbers.
	// No reply is awaited, so the method returns 0 whenever the session is up.
	for (int i=0;i<=41;i++){
	    if(( bit & event_mask) != 0) {
		apiMsg.setLongParameter(i);
		makeAsyncCall(apiMsg);
		apiMsg.clearParameters();
	    }
	    bit <<= 1;
	}
	return 0;
    }

    /**
     * Allows an action item to remove a map or view.
     *
     * @param close_info map close information
     * @param ack_flags the flags
     * @return 0 on success,-1 not connected
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwAckMapClose(OVwMapInfo close_info,
	int ack_flags) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_ACKMAPCLOSE);
	int ret = -1;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(close_info);
	apiMsg.setLongParameter(ack_flags);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	int fret = ((IntegerParm)apiMsg.getNextParameter()).value;

	if (fret < 0) throw new LibOvwException(error);
	return (fret);
    }

    /**
     * Performs a ovw_locate_by_selection_name operation.
     *
     * @param map the map info structure.
     * @param selection_name selection name to find
     * @param locate_only return whether or not the name
     * was found or just return whether or not it exists
     * @return a list of all symbol locations where
     * selection name is currently placed OR null if not connected.
     * @exception LibOvwException throws Error from OVw.
     */
    public OVwLocateResultInfoList OVwLocateBySelectionName(
    OVwMapInfo map, String selection_name, boolean locate_only)
      throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LOCATEBYSELECTIONNAME);
	OVwLocateResultInfoList locList = null;

	if (!isOvwConnected) return locList;

	apiMsg.setPointerParameter(map);
	apiMsg.setParameter(selection_name);
	// The boolean is sent as 1 or 0.
	if (locate_only) { apiMsg.setIntParameter(1); }
	else { apiMsg.setIntParameter(0); }
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	locList = (OVwLocateResultInfoList)(apiMsg.getNextParameter());

	if (locList == null) throw new LibOvwException(error);
	return (locList);
    }

    // *****************************************************************
    // PUBLIC DATABASE API METHODS
    // *****************************************************************


    /**
     * Initializes a HP OpenView Windows API library
     * database subsession.
     *
     * @param server_name HP OpenView Windows database server name
     * @param userName the userName passed to the hostname
     * @param port the port of the database server
     * @exception LibOvwException throws Error from OVw.
     */
    public void OVwDbInit(String server_name, String userName, int port)
      throws LibOvwException {
	// Each call builds a fresh channel and replaces chOvwdb, and sets isOvwdbConnected once the
	// server has accepted the subsession, so the database methods work after a direct call too.
	chOvwdb = new SyncMsgChannel();
	APiMsg callMsg = new APiMsg(APiMsg._MSG_OVW_IDBINIT);

	try {
	    // Same catch order rule as for the session channel. A host lookup failure gives error 21
	    // and any other I/O failure gives error 25, both carrying the server name.
	    chOvwdb.call(server_name,port);
	} catch(UnknownHostException uhe) {
	    throw new LibOvwException
		(LibOvwException.OVWDB_CONNECT_ERROR,server_name);

	} catch(IOException ioexc) {
	    throw new LibOvwException
		(LibOvwException.OVWDB_NOT_AVAILABLE,server_name);
	}

	// The request always names the database "openview", then the user name.
	String databaseName = "openview";
	callMsg.setParameter(databaseName);
	callMsg.setParameter(userName);
	makeCallOvwdb(callMsg);

	int error = callMsg.getFirstIntParameter();
	// A negative result disconnects the new channel before throwing, so a failed init leaves no
	// connection open.
	if ((callMsg.getNextIntParameter()) < 0) {
		chOvwdb.disconnect();
		throw new LibOvwException(error);
	}
	isOvwdbConnected = true;
    }

    /**
     * Translates a selection name into the corresponding object identifier.
     * @param selection_name the selection name of the object
     * @exception LibOvwException throws Error from OVw.
     * @return object identifier corresponding to the selection_name
     * OR 0 if not connected
     */
    public int OVwDbSelectionNameToObjectId(
		 String selection_name) throws LibOvwException {

	// From here on, database requests begin with a 0 long parameter before their arguments. The
	// create, set, delete and unset requests further down do not, so the layout differs per
	// request.
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBSELECTIONAMETOOBJECTID);
	int object_id=0;

	if (!isOvwdbConnected) return object_id;

	apiMsg.setLongParameter(0);
	apiMsg.setParameter(selection_name);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	object_id = apiMsg.getNextIntParameter();

	// Ids must be positive. 0 or below throws, so 0 is returned only when not connected.
	if (object_id <= 0) throw new LibOvwException(error);
	return (object_id);
    }

    /**
     * Fetches a field value of an object.
     *
     * @param object_id identifier of the object in question
     * @param field unique identifier for the field being
     * returned
     * @exception LibOvwException throws Error from OVw.
     * @return the field value OR null if not connected.
     */
    public OVwFieldValue OVwDbGetFieldValue(
	int object_id, int field) throws LibOvwException {

	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETFIELDVALUE);
	OVwFieldValue fieldV = null;

	// Null means not connected; a null value from the server throws.
	if (!isOvwdbConnected) return fieldV;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	fieldV = (OVwFieldValue)(apiMsg.getNextParameter());

	if (fieldV == null) throw new LibOvwException(error);
	return (fieldV);
    }

    /**
     * Fetches all field values for an object.
     *
     * @param object_id the identifier of the object in question
     * @exception LibOvwException throws Error from OVw.
     * @return field bindings for the object OR null if not connected.
     */
    public OVwFieldBindList OVwDbGetFieldValues(int object_id)
	throws LibOvwException {

	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETFIELDVALUES);
	OVwFieldBindList list = null;

	if (!isOvwdbConnected) return list;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(object_id);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	list = (OVwFieldBindList)(apiMsg.getNextParameter());

	if (list == null) throw new LibOvwException(error);
	return (list);
    }

    /**
     * Fetches all capability field values for an object.
     *
     * @param object_id uniquely identifies the object in question
     * @exception LibOvwException throws Error from OVw.
     * @return list of the field bindings for the object
     * OR null if not connected.
     */
    public OVwFieldBindList OVwDbGetCapabilityFieldValues(
       int object_id) throws LibOvwException {

	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETCAPABILITYFIELDVALUES);
	OVwFieldBindList list = null;

	if (!isOvwdbConnected) return list;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(object_id);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	list = (OVwFieldBindList)(apiMsg.getNextParameter());

	if (list == null) throw new LibOvwException(error);
	return(list);
    }

    /**
     * Returns a list of field descriptors for all the fields in the DB.
     *
     * @param filter field mask for a group of fields.
     * @exception LibOvwException throws Error from OVw.
     * @return the field descriptor list OR null if not connected.
     */
    public OVwFieldList OVwDbListFields(int filter)
	   throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBLISTFIELDS);
	OVwFieldList fieldList = null;

	if (!isOvwdbConnected) return fieldList;

	apiMsg.setLongParameter(0);
	// The filter is sent as an int, unlike the long parameters around it.
	apiMsg.setIntParameter(filter);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	fieldList = (OVwFieldList)(apiMsg.getNextParameter());

	if (fieldList == null) throw new LibOvwException(error);
	return(fieldList);
    }

    /**
     * Translate a field name to a field ID.
     *
     * @param field_name specifies the name of a field
     * @exception LibOvwException throws Error from OVw.
     * @return the field id corresponding to the specified
     * field name OR 0 if not connected.
     */
    public int OVwDbFieldNameToFieldId(String field_name)
	    throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBFIELDNAMETOFIELDID);
	int field_id=0;

	if (!isOvwdbConnected) return field_id;

	apiMsg.setLongParameter(0);
	apiMsg.setParameter(field_name);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	field_id = apiMsg.getNextIntParameter();

	// Field ids must be positive; 0 is returned only when not connected.
	if (field_id <= 0) throw new LibOvwException(error);
	return(field_id);
    }

    /**
     * Get a list of the available enumeration constants for an
     * enumeration field.
     *
     * @param field_id ID of field whose constants are to
     * be retrieved
     * @exception LibOvwException throws Error from OVw.
     * @return a list of field enumeration name/value pairs
     * OR null if not connected.
     */
    public OVwEnumConstants OVwDbGetEnumConstants(
	 int field_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETENUMCONSTANTS);
	OVwEnumConstants enumVal = null;

	if (!isOvwdbConnected) return enumVal;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(field_id);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	enumVal = (OVwEnumConstants)(apiMsg.getNextParameter());

	if (enumVal == null) throw new LibOvwException(error);
	return(enumVal);
    }

    /**
     * Get the specified field information.
     *
     * @param field_id specifies a field
     * @exception LibOvwException throws Error from OVw.
     * @return OVwFieldInfo OR null if not connected.
     */
    public OVwFieldInfo OVwDbGetFieldInfo(
	int field_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETFIELDINFO);
	OVwFieldInfo fieldInfo = null;

	if (!isOvwdbConnected) return fieldInfo;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(field_id);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	fieldInfo = (OVwFieldInfo)(apiMsg.getNextParameter());

	if (fieldInfo == null) throw new LibOvwException(error);
	return (fieldInfo);
    }

    /**
     * Translates a field identifier into its corresponding field name.
     *
     * @param field_id the identifier of a field
     * @exception LibOvwException throws Error from OVw.
     * @return the name corresponding to the field identifier
     * OR null if not connected.
     */
    public String OVwDbFieldIdToFieldName(int field_id)
	    throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBFIELDIDTOFIELDNAME);
	String field_name=null;

	if (!isOvwdbConnected) return field_name;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(field_id);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	field_name = (String)(apiMsg.getNextParameter());

	if (field_name == null) throw new LibOvwException(error);
	return (field_name);
    }

    /**
     * Get the value associated with a particular enumeration name.
     *
     * @param field_id identifies the field in which the value
     * is located
     * @param enum_name is the name of the enumeration to be mapped
     * into an enumeration value
     * @exception LibOvwException throws Error from OVw.
     * @return the enumeration value corresponding to the specified
     * enumeration name OR 0 if not connected.
     */
    public int OVwDbGetEnumValue(
	 int field_id, String enum_name) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETENUMVALUE);
	int ret = 0;
	int fret = 0;

	// A reply of 0 is returned like any non-negative value, so 0 alone does not show whether the
	// database session was up. Only a negative reply throws.
	if (!isOvwdbConnected) return fret;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(field_id);
	apiMsg.setParameter(enum_name);
	makeCallOvwdb(apiMsg);

	ret = apiMsg.getFirstIntParameter();
	fret = apiMsg.getNextIntParameter();
	if (fret < 0) throw new LibOvwException(ret);
	return (fret);
    }

    /**
     * Get the name(s) associated with a particular enumeration value.
     *
     * @param field_id uniquely identifies a particular field
     * in the OVwDb
     * @param enum_value is the enumeration value for which a name
     * is sought
     * @exception LibOvwException throws Error from OVw.
     * @return the enumeration name corresponding to the specified
     * enumeration value OR null if not connected.
     */
    public String OVwDbGetEnumName(
	int field_id, int enum_value) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETENUMNAME);
	String enumName = null;

	if (!isOvwdbConnected) return enumName;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(field_id);
	// The enum value is sent as an int, after the long field id.
	apiMsg.setIntParameter(enum_value);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	enumName = (String)(apiMsg.getNextParameter());

	if (enumName == null) throw new LibOvwException(error);
	return (enumName);
    }

    /**
     * Fetches a integer field value of an object.
     *
     * @param object_id identifier of the object in question
     * @param field unique identifier for the field being
     * returned
     * @exception LibOvwException throws Error from OVw.
     * @return integer value for the specified field and object
     * OR 0 if not connected.
     */
    public int OVwDbGetFieldIntegerValue(
	int object_id, int field) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETFIELDINTEGERVALUE);
	int fieldVal = 0;

	if (!isOvwdbConnected) return fieldVal;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	fieldVal = apiMsg.getNextIntParameter();
	// Only a negative reply throws; 0 is a valid result and also the not-connected value.
	if (fieldVal < 0) throw new LibOvwException(error);
	return (fieldVal);
    }

    /**
     * Fetches a boolean field value of an object.
     *
     * @param object_id identifier of the object in question
     * @param field unique identifier for the field being
     * returned
     * @exception LibOvwException throws Error from OVw.
     * @return integer value for the specified field and object
     * (0 FALSE non-0 TRUE)
     * OR 0 (FALSE) if not connected.
     */
    public int OVwDbGetFieldBooleanValue(
	int object_id, int field) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETFIELDBOOLEANVALUE);
	int fieldVal = 0;

	if (!isOvwdbConnected) return fieldVal;
	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	fieldVal = apiMsg.getNextIntParameter();
	if (fieldVal < 0) throw new LibOvwException(error);
	return (fieldVal);
    }

    /**
     * Fetches a string field value of an object.
     *
     * @param object_id identifier of the object in question
     * @param field unique identifier for the field being
     * returned
     * @exception LibOvwException throws Error from OVw.
     * @return string value for the specified field and object
     * OR null if not connected.
     */
    public String OVwDbGetFieldStringValue(
	int object_id, int field) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETFIELDSTRINGVALUE);
	String enumName = null;

	// Null means not connected; a null string from the server throws.
	if (!isOvwdbConnected) return enumName;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	enumName = (String)(apiMsg.getNextParameter());

	if (enumName == null) throw new LibOvwException(error);
	return (enumName);
    }

    /**
     * Fetches a field value of an object as an an enumeration
     * value. Valid for enumeration fields only.
     *
     * @param object_id identifier of the object in question
     * @param field unique identifier for the field being
     * returned
     * @exception LibOvwException throws Error from OVw.
     * @return enumeration value for the specified field and object
     * OR 0 if not connected.
     */
    public int OVwDbGetFieldEnumByValue(
	int object_id, int field) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETFIELDENUMBYVALUE);
	int fieldVal = 0;

	if (!isOvwdbConnected) return fieldVal;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	fieldVal = apiMsg.getNextIntParameter();
	// Only a negative reply throws, so an enum value of 0 is returned normally.
	if (fieldVal < 0) throw new LibOvwException(error);
	return (fieldVal);
    }

    /**
     * Fetches a field value of an object as an enumeration
     * name. Valid for enumeration fields only.
     *
     * @param object_id identifier of the object in question
     * @param field unique identifier for the field being
     * returned
     * @exception LibOvwException throws Error from OVw.
     * @return enumeration name value for the specified field
     * and object OR null if not connected.
     */
    public String OVwDbGetFieldEnumByName(
	int object_id, int field) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETFIELDENUMBYNAME);
	String enumName=null;

	if (!isOvwdbConnected) return enumName;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	enumName = (String)(apiMsg.getNextParameter());

	if (enumName == null) {
	    throw new LibOvwException(error);
	}
	return (enumName);
    }

    /**
     * Fetches all name field values for an object.
     *
     * @param object_id the identifier of the object in question
     * @exception LibOvwException throws Error from OVw.
     * @return field bindings for the object OR null if not connected
     */
    public OVwFieldBindList OVwDbGetNameFieldValues(
      int object_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETNAMEFIELDVALUES);
	OVwFieldBindList list = null;

	if (!isOvwdbConnected) return list;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(object_id);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	list = (OVwFieldBindList)(apiMsg.getNextParameter());

	if (list == null) throw new LibOvwException(error);
	return (list);
    }

    /**
     * Get a unique object name.
     *
     * @param selection_name the selection name.
     * @param parent_object_id the id of the parent object
     * @exception LibOvwException throws Error from OVw.
     * @return new unique object name OR null if not connected.
     */
    public String OVwDbGetUniqObjectName(
	 int parent_object_id, String selection_name)
	   throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBGETUNIQOBJECTNAME);
	String new_selection_name=null;

	if (!isOvwdbConnected) return new_selection_name;

	// Unlike the other lookups, the parent object id takes the leading long slot instead of 0.
	apiMsg.setLongParameter(parent_object_id);
	apiMsg.setParameter(selection_name);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	new_selection_name = (String)(apiMsg.getNextParameter());

	if (new_selection_name == null)  {
	    throw new LibOvwException(error);
	}
	return (new_selection_name);
    }

    /**
     * Get a object ID from an object name where the field data
     * type is a name/string type.
     *
     * @param field_id identifies the field where the value
     * is located
     * @param object_name name of the object being sought
     * @exception LibOvwException throws Error from OVw.
     * @return value of the objectid which has value for the specified
     * field OR 0 if not connected.
     */
    public int OVwDbNameToObjectId(
    int field_id, String object_name) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBNAMETOOBJECTID);
	int objectId = 0;

	if (!isOvwdbConnected) return objectId;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(field_id);
	apiMsg.setParameter(object_name);
	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	objectId = apiMsg.getNextIntParameter();
	// Object ids must be positive; 0 is returned only when not connected.
	if (objectId <= 0) throw new LibOvwException(errLibOvw);
	return (objectId);
    }

    /**
     * Lists objects in the OVwDb map database that have a
     * particular field value.
     *
     * @param field_value field value bindings for the fields
     * to be searched
     * @exception LibOvwException throws Error from OVw.
     * @return object id list of the objects that have the
     * field value specified OR null if not connected
     */
    public OVwObjectIdList OVwDbListObjectsByFieldValue(
	 OVwFieldBinding field_value) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBLISTOBJECTSBYFIELDVALUE);
	OVwObjectIdList list = null;

	if (!isOvwdbConnected) return list;

	apiMsg.setLongParameter(0);
	// A null binding is sent through setNullPointerParameter with an empty OVwFieldBinding, never
	// as a plain null.
	if(field_value == null)
	    apiMsg.setNullPointerParameter(new OVwFieldBinding());
	else
	    apiMsg.setPointerParameter(field_value);
	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	list = (OVwObjectIdList)(apiMsg.getNextParameter());
	if (list == null) throw new LibOvwException(errLibOvw);
	return (list);
    }

    /**
     * Lists objects in the database for set of
     * field values for a list of fields.
     *
     * @param field_values field values for fields specified
     * @exception LibOvwException throws Error from OVw.
     * @return object id list representing obects that have
     * the set of field values specified OR null if not connected*/
    public OVwObjectIdList OVwDbListObjectsByFieldValues(
	 OVwFieldBindList field_values)
           throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBLISTOBJECTSBYFIELDVALUES);
	OVwObjectIdList list= null;

	if (!isOvwdbConnected) return list;

	apiMsg.setLongParameter(0);
	// Same null handling as the single-binding variant, with an empty OVwFieldBindList.
	if (field_values == null)
	    apiMsg.setNullPointerParameter(new OVwFieldBindList());
	else
	    apiMsg.setPointerParameter(field_values);
	makeCallOvwdb(apiMsg);

	int errLibOvw = apiMsg.getFirstIntParameter();
	list = (OVwObjectIdList)(apiMsg.getNextParameter());
	if (list == null) throw new LibOvwException(errLibOvw);
	return (list);
    }

    /**
     * For a list of object_ids return a list with their corresponding
     * values of a given field
     *
     * @param object_ids list of the object_ids
     * @param field_id field id of which values are returned
     * @exception LibOvwException throws Error from OVw.
     * @return field values of fields corresponding to given
     * object ids OR null if not connected
     */
    public OVwObjectFieldList OVwDbGetFieldValuesByObjects(
      OVwObjectIdList object_ids, int field_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBGETFIELDVALUESBYOBJECTS);
	OVwObjectFieldList list = null;

	if (!isOvwdbConnected) return list;

	apiMsg.setLongParameter(0);
	// The id list is sent as a pointer parameter between the leading 0 and the field id.
	apiMsg.setPointerParameter(object_ids);
	apiMsg.setLongParameter(field_id);
	makeCallOvwdb(apiMsg);

	int errOvwDb = apiMsg.getFirstIntParameter();
	list = (OVwObjectFieldList)(apiMsg.getNextParameter());

        if (list == null) {
	      throw new LibOvwException(errOvwDb);
        }
	return(list);
    }

    /**
     * Convert an object ID into the corresponding selection name
     *
     * @param object_id identify the object
     * @exception LibOvwException throws Error from OVw.
     * @return selection name associated with the specified object
     * OR null if not connected.
     */
    public String OVwDbObjectIdToSelectionName(
	 int object_id) throws LibOvwException {

	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBOBJECTIDTOSELECTIONNAME);
	String selection_name=null;

	if (!isOvwdbConnected) return selection_name;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(object_id);
	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	selection_name = (String)(apiMsg.getNextParameter());
	if (selection_name == null) throw new LibOvwException(errLibOvw);
	return (selection_name);
    }

    /**
     * Convert a hostname into the corresponding object_id
     *
     * @param hostname name of node being queried
     * @exception LibOvwException throws Error from OVw.
     * @return object_id associated with specified hostname
     * OR 0 if not connected.
     */
    public int OVwDbHostnameToObjectId(
	 String hostname) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBHOSTNAMETOOBJECTID);
	int object_id=0;

	if (!isOvwdbConnected) return object_id;

	apiMsg.setLongParameter(0);
	apiMsg.setParameter(hostname);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	object_id = apiMsg.getNextIntParameter();

	// Object ids must be positive; 0 is returned only when not connected.
	if (object_id <= 0) throw new LibOvwException(error);
	return (object_id);
    }

    /**
     * Convert an object_id into the corresponding hostname
     *
     * @param object_id uniquely identifies a particular object
     * @exception LibOvwException throws Error from OVw.
     * @return hostname associated with the specified
     * object_id OR null if not connected.
     */

    public String OVwDbObjectIdToHostname(
	 int object_id) throws LibOvwException {

	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBOBJECTIDTOHOSTNAME);
	String hostname = null;

	if (!isOvwdbConnected) return hostname;

	apiMsg.setLongParameter(0);
	apiMsg.setLongParameter(object_id);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	hostname = (String)(apiMsg.getNextParameter());

	if (hostname == null) throw new LibOvwException(error);
	return (hostname);
    }

    /**
     * Define list of valid enumeration constants for an
     * enumeration field. This deletes any previous list.
     *
     * @param field_id identifies the field for which to
     * set enum constants
     * @param enum_list list of enum name and value
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwDbSetEnumConstants(
	 int field_id, OVwEnumConstants enum_list)
	       throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBSETENUMCONSTANTS);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	// No leading 0 here: the field id comes first. Only a negative reply throws.
	apiMsg.setLongParameter(field_id);
	apiMsg.setPointerParameter(enum_list);
	makeCallOvwdb(apiMsg);

	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(errLibOvw);
	return(ret);
    }

    /**
     * Add more enumeration constants to an existing
     * enumeration field.
     *
     * @param field_id identifies the field where the value is located
     * @param enum_list list of enum name and value pairs
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */

    public int OVwDbAppendEnumConstants(
      int field_id, OVwEnumConstants enum_list)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBAPPENDENUMCONSTANTS);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	// Same layout as OVwDbSetEnumConstants; the two differ only in request code.
	apiMsg.setLongParameter(field_id);
	apiMsg.setPointerParameter(enum_list);
	makeCallOvwdb(apiMsg);

	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(errLibOvw);
	return(ret);
    }

    /**
     * Create an object in the database
     *
     * @param field_values list of field bindings for
     * the new object
     * @exception LibOvwException throws Error from OVw.
     * @return object_id of the newly created object
     * OR 0 if not connected
     */
    public int OVwDbCreateObject(
      OVwFieldBinding field_values) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBCREATEOBJECT);
	int object_id = 0;

	if (!isOvwdbConnected) return object_id;

	// A null binding goes out as a null pointer parameter with an empty OVwFieldBinding. Ids of 0
	// or below throw.
	if (field_values == null) apiMsg.setNullPointerParameter(new OVwFieldBinding());
	else apiMsg.setPointerParameter(field_values);
	makeCallOvwdb(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	object_id = apiMsg.getNextIntParameter();

	if (object_id <= 0) throw new LibOvwException(error);
	return (object_id);
    }

    /**
     * Create an object name selection name. Note that field data
     * type is assume to be a name/string type.
     *
     * @param selection_name must be a string
     * @exception LibOvwException throws Error from OVw.
     * @return a newly created object_id OR 0 if not connected.
     */
    public int OVwDbCreateObjectBySelectionName(
	 String selection_name) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBCREATEOBJECTBYSELECTIONNAME);
	int objectId = 0;

	if (!isOvwdbConnected) return objectId;

	// The selection name is the only parameter. Non-positive ids throw, so 0 means not connected.
	apiMsg.setParameter(selection_name);
	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	objectId = apiMsg.getNextIntParameter();
	if (objectId <= 0) throw new LibOvwException(errLibOvw);
	return(objectId);
    }

    /**
     * Create an object via a hostname.
     *
     * @param hostname
     * @exception LibOvwException throws Error from OVw.
     * @return a newly created object_id OR 0 if not connected.
     */
    public int OVwDbCreateObjectByHostname(
       String hostname) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBCREATEOBJECTBYHOSTNAME);
	int objectId = 0;

	if (!isOvwdbConnected) return objectId;

	// The hostname is the only parameter. Non-positive ids throw.
	apiMsg.setParameter(hostname);
	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	objectId = apiMsg.getNextIntParameter();
	if (objectId <= 0) throw new LibOvwException(errLibOvw);
	return(objectId);
    }

    /**
    * Delete an object from the database.
    *
    * @param object_id identifies the object to be deleted
    * @return the server result OR 0 if not connected
    * @exception LibOvwException throws Error from OVw.
    */
    public int OVwDbDeleteObject(
	int object_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_IDBDELETEOBJECT);
	int ret = 0;

	if (!isOvwdbConnected) return ret;
	// The object id is the only parameter. A negative reply throws; 0 is also the not-connected
	// value.
	apiMsg.setLongParameter(object_id);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(errLibOvw);
	return(ret);
    }

    /**
     * Create a field by prescribing the name and data
     * type of the field.
     *
     * @param field_name name of the new field
     * @param field_type type of field to create
     * @param field_flags field flags for the new field
     * @exception LibOvwException throws Error from OVw.
     * @return field ID of the newly created field
     * OR 0 if not connected
     */
    public int OVwDbCreateField(
      String field_name, int field_type,
      int field_flags)  throws LibOvwException  {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBCREATEFIELD);
	int field_id = 0;

	if (!isOvwdbConnected) return field_id;
	// Parameter order is name, type, flags. Non-positive field ids throw.
	apiMsg.setParameter(field_name);
	apiMsg.setIntParameter(field_type);
	apiMsg.setIntParameter(field_flags);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	field_id = apiMsg.getNextIntParameter();

	if (field_id <= 0) throw new LibOvwException(errLibOvw);
	return(field_id);
    }

    /**
     * Delete an existing field from the database.
     *
     * @param field_id field ID of the field to be deleted
     * @return the server result OR 0 if not connected
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwDbDeleteField(
	int field_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBDELETEFIELD);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	apiMsg.setLongParameter(field_id);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(errLibOvw);
	return (ret);
    }

    /**
     * Set a field value of an object in the database.
     *
     * @param object_id identifier of the object in question.
     * @param field unique identifier for the field being
     * updated
     * @param value new field value
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwDbSetFieldValue(
      int object_id, int field, OVwFieldValue value)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBSETFIELDVALUE);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field);
	apiMsg.setPointerParameter(value);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(errLibOvw);
	return (ret);
    }

    /**
     * Set a integer field value of an object in the database.
     *
     * @param object_id identifier of the object in question.
     * @param field unique identifier for the field being
     * updated
     * @param value new field integer value
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwDbSetFieldIntegerValue(
     int object_id, int field, int value)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBSETFIELDINTEGERVALUE);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field);
	// The integer value is sent as a long, while the boolean variant below sends an int.
	apiMsg.setLongParameter(value);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(errLibOvw);
	return(ret);
    }

    /**
     * Set a boolean field value of an object in the database.
     *
     * @param object_id identifier of the object in question.
     * @param field unique identifier for the field being
     * updated
     * @param value zero sets the field FALSE, non-zero TRUE
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwDbSetFieldBooleanValue(
	   int object_id, int field, int value) throws LibOvwException {

	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBSETFIELDBOOLEANVALUE);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field);
	// The value goes out unchanged as an int; zero and non-zero are not normalized here.
	apiMsg.setIntParameter(value);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if(ret < 0) throw new LibOvwException(errLibOvw);
	return (ret);
    }

    /**
     * Set a string field value of an object in the database.
     *
     * @param object_id identifer of the object in question.
     * @param field_id unique identifier for the field being
     * updated
     * @param string_val new field string value
     * @return the server result OR 0 if not connected
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwDbSetFieldStringValue(
	  int object_id, int field_id, String string_val)
	throws LibOvwException {

	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBSETFIELDSTRINGVALUE);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field_id);
	apiMsg.setParameter(string_val);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(errLibOvw);
	return (ret);
    }

    /**
     * Set a field value of an object as an enumeration value.
     * Valid for enumeration fields only.
     *
     * @param object_id identifer of the object in question.
     * @param field_id unique identifier for the field being
     * updated
     * @param enum_val new field enumeration value
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwDbSetFieldEnumByValue(
      int object_id, int field_id, int enum_val)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBSETFIELDENUMBYVALUE);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field_id);
	apiMsg.setIntParameter(enum_val);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(errLibOvw);
	return (ret);
    }

    /**
     * Set a field value of an object as an enumeration name.
     * Valid for enumeration fields only.
     *
     * @param object_id identifer of the object in question.
     * @param field_id unique identifier for the field being
     * updated
     * @param enum_name new field enumeration name
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwDbSetFieldEnumByName(
      int object_id, int field_id, String enum_name)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBSETFIELDENUMBYNAME);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field_id);
	apiMsg.setParameter(enum_name);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(errLibOvw);
	return (ret);
    }

    /**
     * Set the name of an object. Note that field data
     * type is assume to be a name/string data type.
     *
     * @param object_id the identifier of the object in question
     * @param selection_name new object name
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwDbSetSelectionName(
	 int object_id, String selection_name)
	   throws LibOvwException  {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBSETSELECTIONNAME);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	apiMsg.setLongParameter(object_id);
	apiMsg.setParameter(selection_name);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(errLibOvw);
	return (ret);
    }

    /**
     * Set the hostname of an object.
     *
     * @param object_id identifier of the object in question
     * @param selection_name object hostname
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwDbSetHostname(int object_id, String selection_name)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBSETHOSTNAME);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	apiMsg.setLongParameter(object_id);
	apiMsg.setParameter(selection_name);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(errLibOvw);
	return (ret);
    }

    /**
     * Unset a field value of an object in the database--i.e.
     * remove the specified field from the object.
     *
     * @param object_id identifier of the object in question.
     * @param field_id unique identifier for the field being updated
     * @exception LibOvwException throws Error from OVw.
     * @return non-zero if successful, 0 if not connected
     */
    public int OVwDbUnsetFieldValue(
      int object_id, int field_id)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBUNSETFIELDVALUE);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	apiMsg.setLongParameter(object_id);
	apiMsg.setLongParameter(field_id);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	// Zero is the failure test here: a reply of 0 throws, so any returned value is non-zero when
	// connected.
	if (ret == 0) throw new LibOvwException(errLibOvw);
	return (ret);
    }

    /**
     * Unset a list of field values of an object in the database--i.e.
     * remove each specified field from the object.
     *
     * @param object_id identifier of the object in question.
     * @param field_id_list unique identifiers for the fields being updated
     * @exception LibOvwException throws Error from OVw.
     * @return non-zero if successful, 0 if not connected
     */
    public int OVwDbUnsetFieldValues(int object_id,
                      OVwFieldIdList field_id_list)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DBUNSETFIELDVALUES);
	int ret = 0;

	if (!isOvwdbConnected) return ret;

	apiMsg.setLongParameter(object_id);
	apiMsg.setPointerParameter(field_id_list);

	makeCallOvwdb(apiMsg);
	int errLibOvw = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	// Same zero failure test as OVwDbUnsetFieldValue.
	if (ret == 0) throw new LibOvwException(errLibOvw);
	return (ret);
    }

    /**
     * Returns a list containing the information for each submap
     * satisfying the specified filter.
     *
     * @param map the map info structure.
     * @param parent_name identifies the parent submap
     * @param filter flags used to filter which submaps get
     * returned
     * @param return_fields indicates which set of field values
     * should be return for each submap information record
     * If null then return everything
     * @exception LibOvwException throws Error from OVw.
     * @return a submap list structure containing the information for each
     * submap satisfying the specified filter OR null if not connected.
     */
    public OVwSubmapList OVwListSubmaps(
    OVwMapInfo map, String parent_name,
    int filter,
    OVwFieldBindList return_fields) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LISTSUBMAPS);
	OVwSubmapList list = null;

	if(!isOvwConnected) return list;

	apiMsg.setPointerParameter(map);
	apiMsg.setParameter(parent_name);
	apiMsg.setIntParameter(filter);

	// A null return_fields goes out as a null pointer parameter with an empty OVwFieldBindList.
	if (return_fields == null)
	    apiMsg.setNullPointerParameter(new OVwFieldBindList());
	else apiMsg.setPointerParameter(return_fields);

	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	list = (OVwSubmapList)(apiMsg.getNextParameter());

	if (list == null) throw new LibOvwException(error);
	return (list);
    }

    /**
     * Removes the call back function of an event.
     *
     * @param event_mask mask of events, one bit per event number
     * starting with bit 0.
     * @return 0.
     */
    public int OVwRemoveCallback(long event_mask) {
	// Mirrors OVwAddCallback over event numbers 0 to 41, but drops the dispatcher handler bit by
	// bit after each request is sent. It returns 0 both when not connected and after sending.
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_REMOVECALLBACK);
	long bit = 1;

	if (!isOvwConnected)  return 0;

	for (int i=0;i<=41;i++){
	    if(( bit & event_mask) != 0){
		apiMsg.setLongParameter(i);
		makeAsyncCall(apiMsg);
		apiMsg.clearParameters();
		// The handler is removed by the single bit's value, while OVwAddCallback registers with
		// the whole mask.
		dispatcher.removeFromEventHandler(bit);
	    }
	    bit <<= 1;
	}
	return 0;
    }

    /**
     * Returns the application name that the OVw library session was
     * initialized with
     *
     * @return the  application name OR
     * null if not connected
     * @exception LibOvwException throws Error from OVw.
     */
    public String OVwGetAppName() throws LibOvwException{
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_GETAPPNAME);
	String app_name = null;

	if(!isOvwConnected) return app_name;

	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	app_name = (String)(apiMsg.getNextParameter());

	if (app_name == null) throw new LibOvwException(error);
	return (app_name);
    }

    /**
     * Fetches values from an application-specific configuration register.
     *
     * @param map the map info structure.
     * @param app_name name of application
     * @exception LibOvwException throws Error from OVw.
     * @return the application config fields OR null if not connected
     */
    public OVwFieldBindList OVwGetAppConfigValues(
      OVwMapInfo map, String app_name)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_GETAPPCONFIGVALUES);
	OVwFieldBindList appFieldBind = null;

	if (!isOvwConnected) return appFieldBind;

	apiMsg.setPointerParameter(map);
	apiMsg.setParameter(app_name);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	appFieldBind = (OVwFieldBindList)(apiMsg.getNextParameter());

	if (appFieldBind == null) throw new LibOvwException(error);
	return(appFieldBind);
    }

    /**
     * Returns symbol representing the connection between the specified
     * objects.
     *
     * @param map the map info structure.
     * @param object_id1 object id of one end of the connection
     * @param object_id2 object id of the other end of the connection
     * @exception LibOvwException throws Error from OVw.
     * @return the symbol information of the connection OR null if not connected.
     */
    public OVwSymbolInfo OVwGetConnSymbol(OVwMapInfo map,
	int object_id1, int object_id2)
	  throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_GETCONNSYMBOL);
	OVwSymbolInfo smbInfo = null;

	if(!isOvwConnected) return smbInfo;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(object_id1);
	apiMsg.setLongParameter(object_id2);

	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	smbInfo = (OVwSymbolInfo)(apiMsg.getNextParameter());

	if (smbInfo == null) throw new LibOvwException(error);
	return (smbInfo);
    }

    /**
     * Returns selections that were made in a submap.
     *
     * @param map the map info structure.
     * @param submap_id identifies a submap
     * @exception LibOvwException throws Error from OVw.
     * @return a list of selected objects contained in the submap
     * OR null if not connected.
     */
    public OVwObjectIdList OVwGetSelections(OVwMapInfo map,
	   String submap_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_GETSELECTIONS);
	OVwObjectIdList ol = null;

	if (!isOvwConnected) return ol;

	apiMsg.setPointerParameter(map);
	apiMsg.setParameter(submap_id);

	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ol = (OVwObjectIdList)(apiMsg.getNextParameter());

	if (ol == null) throw new LibOvwException(error);
	return (ol);
    }

    /**
     * Returns identification and location of an object.
     *
     * @param map the map info structure.
     * @param object_id uniquely identifies the object
     * @exception LibOvwException throws Error from OVw.
     * @return handle that identifies on which submap the object is
     * located and the location within the submap OR null if not connected.
     */
    public OVwObjectInfo OVwGetObjectInfo(
    OVwMapInfo map, int object_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_GETOBJECTINFO);
	OVwObjectInfo objInfo = null;

	if (!isOvwConnected) return objInfo;
	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(object_id);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	objInfo = (OVwObjectInfo)(apiMsg.getNextParameter());

	if (objInfo == null) throw new LibOvwException(error);
	return(objInfo);
    }

    /**
     * Lists objects that have symbols on the currently open map, returning
     * a list of object IDs, the count of objects, and any errors.
     *
     * @param map the map info structure.
     * @param field_list list of fields to include into the object info to
     * return with each object
     * @exception LibOvwException throws Error from OVw.
     * @return a list of object identifiers and their associated information
     * OR null if not connected.
     */
    public OVwObjectList OVwListObjectsOnMap(
	OVwMapInfo map,
	OVwFieldBindList field_list) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LISTOBJECTSONMAP);
	OVwObjectList objList = null;

	if (!isOvwConnected) return objList;

	apiMsg.setPointerParameter(map);

	// A null field_list goes out as a null pointer parameter with an empty OVwFieldBindList.
	if (field_list == null)
	    apiMsg.setNullPointerParameter(new OVwFieldBindList());
	else apiMsg.setPointerParameter(field_list);

	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	objList = (OVwObjectList)(apiMsg.getNextParameter());

	if (objList == null) throw new LibOvwException(error);
	return(objList);
    }

    /**
     * Performs an ovw_locate_by_attribute operation.
     *
     * @param map the map info structure.
     * @param fields list of fields to look at
     * @param effect specifies how locate will be implemented
     * @exception LibOvwException throws Error from OVw.
     * @return a list of all locations in all open maps where at least one
     * of the given fields are located OR null if not connected. For each location,
     * a list of all the
     * field name/value pairs in fields is returned.
     */
    public OVwLocateResultInfoList OVwLocateByAttribute(
      OVwMapInfo map, OVwFieldBindList fields,
      int effect) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LOCATEBYATTRIBUTE);
	OVwLocateResultInfoList locList = null;

	if (!isOvwConnected) return locList;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(fields);
	apiMsg.setIntParameter(effect);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	locList = (OVwLocateResultInfoList)(apiMsg.getNextParameter());
	if (locList == null) throw new LibOvwException(error);
	return (locList);
    }

    /**
     * Performs an ovw_locate_by_comment operation
     * Does locate on a comment with the passed in regular expression.
     *
     * @param map the map info structure.
     * @param regular_expression comment to resolve object
     * @exception LibOvwException throws Error from OVw.
     * @return a list of all symbol locations where the object
     * comment contains text matching regular_expression
     * OR null if not connected.
     */
    public OVwLocateResultInfoList OVwLocateByComment(
    OVwMapInfo map, String regular_expression)
      throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LOCATEBYCOMMENT);
	OVwLocateResultInfoList locList = null;

	if (!isOvwConnected) return locList;

	apiMsg.setPointerParameter(map);
	apiMsg.setParameter(regular_expression);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	locList = (OVwLocateResultInfoList)(apiMsg.getNextParameter());

	if (locList == null) throw new LibOvwException(error);
	return (locList);
    }

    /**
     * Performs an ovw_locate_by_symbol_status operation
     * Does locate using a the passed in symbol_status.
     *
     * @param map the map info structure.
     * @param symbol_status symbol status to locate on
     * @exception LibOvwException throws Error from OVw.
     * @return a list of all symbol locations that matched
     * the given symbol status OR null if not connected.
     */
    public OVwLocateResultInfoList OVwLocateBySymbolStatus(
       OVwMapInfo map, int symbol_status) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LOCATEBYSYMBOLSTATUS);
	OVwLocateResultInfoList locList = null;

	if(!isOvwConnected) return locList;

	apiMsg.setPointerParameter(map);
	apiMsg.setIntParameter(symbol_status);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	locList = (OVwLocateResultInfoList)(apiMsg.getNextParameter());

	if (locList == null) throw new LibOvwException(error);
	return(locList);
    }

    /**
     * Performs an ovw_locate_by_symbol_type operation
     * Gets the symbol type and gets all the symbols returned that
     * match the symbol_type given.
     *
     * @param map the map info structure.
     * @param symbol_type symbol type to locate on
     * while locating
     * @exception LibOvwException throws Error from OVw.
     * @return a list of all symbol locations that matched
     * the given symbol type OR null if not connected.
     */
    public OVwLocateResultInfoList OVwLocateBySymbolType(
    OVwMapInfo map, String symbol_type)
      throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LOCATEBYSYMBOLTYPE);
	OVwLocateResultInfoList locList = null;

	if (!isOvwConnected) return locList;

	apiMsg.setPointerParameter(map);
	apiMsg.setParameter(symbol_type);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	locList = (OVwLocateResultInfoList)(apiMsg.getNextParameter());

	if (locList == null) throw new LibOvwException(error);
	return (locList);
    }

    /**
     * Performs an ovw_locate_by_symbol_label operation
     * Does locate on a symbol label using the label passed in.
     *
     * @param map the map info structure.
     * @param label symbol label to resolve
     * @exception LibOvwException throws Error from OVw.
     * @return a list of all locations where labels
     * were matched OR null if not connected.
     */
    public OVwLocateResultInfoList OVwLocateBySymbolLabel(
     OVwMapInfo map, String label) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LOCATEBYSYMBOLLABEL);
	OVwLocateResultInfoList locList = null;

	if (!isOvwConnected) return locList;

	apiMsg.setPointerParameter(map);
	apiMsg.setParameter(label);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	locList = (OVwLocateResultInfoList)(apiMsg.getNextParameter());
	if (locList == null) throw new LibOvwException(error);
	return(locList);
    }

    /**
     * This function may be used to return results obtained from an
     * action routine operating on a locate result list.
     *
     * @param map the map info structure.
     * @param i_locate_id locate_id sent in the ovw_locate_in_progress
     * callback procedure
     * @param i_locate_filter_name filter name provided to the ovw_locate_in_progress
     * callback procedure
     * @param ao_locate_result_list the locate result list that resulted from the
     * filtering
     * @return 0 on success, 0 if not connected.
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwReturnLocateResults(
      OVwMapInfo map,
      int i_locate_id,
      String i_locate_filter_name,
      OVwLocateResultList ao_locate_result_list)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_RETURNLOCATERESULTS);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setIntParameter(i_locate_id);
	apiMsg.setParameter(i_locate_filter_name);

	// A null result list goes out as a null pointer parameter with an empty OVwLocateResultList. 0
	// is both the not-connected value and a normal result.
	if (ao_locate_result_list == null)
	    apiMsg.setNullPointerParameter(new OVwLocateResultList());
	else apiMsg.setPointerParameter(ao_locate_result_list);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Changes the "highlighted" state of an object.
     *
     * @param map the map info structure.
     * @param object_id identifies the object to highlight
     * @param highlight indicates whether the symbol specified should be
     * or highlight flag is set
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwHighlightObject(OVwMapInfo map, int object_id,
	int highlight)  throws LibOvwException {
	// Wraps the id in a one-element list. The result and not-connected value are those of
	// OVwHighlightObjects.
	OVwObjectIdList objs = new OVwObjectIdList();
        objs.count = 1;
	objs.object_ids = new int[1];
	objs.object_ids[0] = object_id;

	return(OVwHighlightObjects(map,objs,highlight));
    }

    /**
     * Changes the "highlighted" status of objects. Typically
     * used by action items.
     *
     * @param map the map info structure.
     * @param object_ids a list of object identifiers
     * @param highlight indicates whether the symbol specified should be
     * or highlight flag is set
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwHighlightObjects(
    OVwMapInfo map,
	OVwObjectIdList object_ids,
	int highlight)
	  throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_HIGHLIGHTOBJECTS);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(object_ids);
	apiMsg.setIntParameter(highlight);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Sets the status of a symbol on a local map.
     *
     * @param map the map info structure.
     * @param symbol_id identifies the symbol
     * @param symbol_status the value of the status
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwSetStatusOnSymbol(OVwMapInfo map, int symbol_id,
			int symbol_status) throws LibOvwException {
	// Wraps one status in a one-element list with error 0. After the call, os holds the server's
	// error and symbol id.
	OVwSymbolStatusList ol = new OVwSymbolStatusList();
	OVwSymbolStatus os = new OVwSymbolStatus();

        ol.count = 1;
	ol.symbols = new OVwSymbolStatus[ol.count];
	ol.symbols[0] = os;

	os.symbol_id = symbol_id;
	os.status = symbol_status;
	os.error = 0;

	return(OVwSetStatusOnSymbols(map,ol));
    }

    /**
     * Update symbol status on local map.
     *
     * @param map the map info structure.
     * @param symbol_id_status_list  list of symbol statuses
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.*/
    public int OVwSetStatusOnSymbols(OVwMapInfo map,
      OVwSymbolStatusList symbol_id_status_list)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETSTATUSONSYMBOLS);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(symbol_id_status_list);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	OVwErrorList err = (OVwErrorList)(apiMsg.getNextParameter());

	// As in OVwCreateSymbols, each entry's symbol_id is also replaced with the one in the reply,
	// and entries beyond the reply are reset to 0.
	for (int i=0; i<symbol_id_status_list.count; i++) {
	    if (i < err.count) {
		symbol_id_status_list.symbols[i].error = err.errors[i];
		symbol_id_status_list.symbols[i].symbol_id = err.symbols[i];
	    } else {
		symbol_id_status_list.symbols[i].error = 0;
		symbol_id_status_list.symbols[i].symbol_id = 0;
	    }
	}
	ret = err.result;

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Sets the status source of a symbol.
     *
     * @param map the map info structure.
     * @param symbol_id identifies the symbol
     * @param status_source the source of the symbol status
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwSetSymbolStatusSource(OVwMapInfo map,
	int symbol_id, int status_source)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETSYMBOLSTATUSSOURCE);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(symbol_id);
	apiMsg.setIntParameter(status_source);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Sets the label on a label sticker symbol.
     *
     * @param map the map info structure.
     * @param symbol_id identifies the symbol
     * @param label the value of the label
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwSetSymbolLabel(OVwMapInfo map, int symbol_id,
	String label) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETSYMBOLLABEL);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(symbol_id);
	apiMsg.setParameter(label);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Use this function to mark a symbol as a symbol
     * belonging to an application.
     *
     * @param symbol_id
     * @exception LibOvwException throws Error from OVw.
     * @param map the map info structure.
     * @return the server result OR 0 if not connected.
     */
    public int OVwSetSymbolApp(OVwMapInfo map,
	int symbol_id)
    throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETSYMBOLAPP);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(symbol_id);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = apiMsg.getNextIntParameter();
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Use this function to unmark a symbol as a symbol
     * belonging to an application.
     *
     * @param symbol_id
     * @exception LibOvwException throws Error from OVw.
     * @param map the map info structure.
     * @return the server result OR 0 if not connected.
     */
    public int OVwClearSymbolApp(OVwMapInfo map,
        int symbol_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_CLEARSYMBOLAPP);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(symbol_id);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Sets the type of a symbol on a local map.
     *
     * @param map the map info structure.
     * @param symbol_id
     * @param symbol_type new symbol type to set.
     * @param flags symbol type flags
     * @return the server result OR 0 if not connected.
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwSetSymbolType(OVwMapInfo map,
	int symbol_id, String symbol_type, int flags)
          throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETSYMBOLTYPE);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(symbol_id);
	apiMsg.setParameter(symbol_type);
	apiMsg.setIntParameter(flags);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Sets the position of a symbol on a local map.
     *
     * @param map the map info structure.
     * @param symbol_id identifies the symbol
     * @param symbol_position position to set the symbol to
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwSetSymbolPosition(OVwMapInfo map,
	  int symbol_id, OVwSymbolPosition symbol_position)
	    throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETSYMBOLPOSITION);
	int ret = 0;

	if(!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(symbol_id);
	apiMsg.setPointerParameter(symbol_position);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Sets the behavior of a symbol on a local map.
     *
     * @param map the map info structure.
     * @param symbol_id identifies the symbol
     * @param behavior the new symbol behavior
     * @param open_action the new symbol open_action
     * @param close_action the new symbol close_action
     * @param ref_objids a list of references to all object IDs referenced
     * by either the open or the close action. Null may be used if there
     * are none.
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwSetSymbolBehavior(OVwMapInfo map,
			int symbol_id, int behavior,
			String open_action, String close_action,
			OVwObjectIdList ref_objids)
	 throws LibOvwException{
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETSYMBOLBEHAVIOR);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(symbol_id);
	apiMsg.setIntParameter(behavior);
	apiMsg.setParameter(open_action);
	apiMsg.setParameter(close_action);

	// A null ref_objids goes out as a null pointer parameter with an empty OVwObjectIdList.
	if (ref_objids == null)
	    apiMsg.setNullPointerParameter(new OVwObjectIdList());
	else apiMsg.setPointerParameter(ref_objids);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Build an OVwSymbolCreate structure from the arguments supplied.
     *
     * @param symCreateInfo the symbol create structure.
     * @param ref_object_id the reference object to build from.
     * @param object_id the object to build from.
     * @param symbol_type the type of symbol to build.
     * @param label the label of the symbol.
     * @param status the status of the symbol.
     * @param status_source the status of the symbol.
     * @param position the position of the symbol.
     * @param flags creation flags
     */
    private void build_symbol_create(
	OVwSymbolCreateInfo symCreateInfo, int ref_object_id, int object_id,
	String symbol_type, String label, int status, int status_source,
	OVwSymbolPosition position, int flags)
	{
	    // symbol_id starts at ovwNullSymbolId. OVwCreateSymbols overwrites it from the reply, but
	    // leaves it as is when the session is down, so the single-symbol wrappers then return 0.
	    symCreateInfo.submap_name_style = OVwSymbolCreateInfo.ovwSubmapIdValue;
	    symCreateInfo.id = ref_object_id;
	    symCreateInfo.object_name_style = OVwSymbolCreateInfo.ovwObjectIdValue;
	    symCreateInfo.object_id = object_id;
	    symCreateInfo.label = label;
	    symCreateInfo.status = status;
	    symCreateInfo.status_source = status_source;
	    symCreateInfo.symbol_type = symbol_type;
	    symCreateInfo.symbol_variety = OVwSymbolCreateInfo.ovwIconSymbol;
	    symCreateInfo.flags = flags;
	    symCreateInfo.position = position;
            symCreateInfo.object_comments = null;
            symCreateInfo.error = 0;
	    symCreateInfo.symbol_id = ovwNullSymbolId;
	    symCreateInfo.percent_full = 100;
	    symCreateInfo.secondary_status = 0;
	    symCreateInfo.text_annotation = null;
	}

    /**
     * Build an OVwSymbolCreate structure for a component symbol
     * from the arguments supplied.
     *
     * @param symCreateInfo the symbol create structure.
     * @param ref_object_id the reference object to build from.
     * @param object_id the object to build from.
     * @param symbol_type the type of symbol to build.
     * @param label the label of the symbol.
     * @param status the status of the symbol.
     * @param status_source the status of the symbol.
     * @param position the position of the symbol.
     * @param flags creation flags
     */
    private void build_component(
	OVwSymbolCreateInfo symCreateInfo, int ref_object_id, int object_id,
	String symbol_type, String label, int status, int status_source,
	OVwSymbolPosition position, int flags)
	{
	    // Same as build_symbol_create except that submap_name_style is ovwSubmapParentIdValue
	    // instead of ovwSubmapIdValue.
	    symCreateInfo.submap_name_style = OVwSymbolCreateInfo.ovwSubmapParentIdValue;
	    symCreateInfo.id = ref_object_id;
	    symCreateInfo.object_name_style = OVwSymbolCreateInfo.ovwObjectIdValue;
	    symCreateInfo.object_id = object_id;
	    symCreateInfo.label = label;
	    symCreateInfo.status = status;
	    symCreateInfo.status_source = status_source;
	    symCreateInfo.symbol_type = symbol_type;
	    symCreateInfo.symbol_variety = OVwSymbolCreateInfo.ovwIconSymbol;
	    symCreateInfo.flags = flags;
	    symCreateInfo.position = position;
            symCreateInfo.object_comments = null;
            symCreateInfo.error = 0;
	    symCreateInfo.symbol_id = ovwNullSymbolId;
	    symCreateInfo.percent_full = 100;
	    symCreateInfo.secondary_status = 0;
	    symCreateInfo.text_annotation = null;
	}

    /**
     * Build a connection
     *
     * @param symCreateInfo the symbol create structure.
     * @param object_id the object to build from.
     * @param symbol_type the type of symbol to build.
     * @param label the label of the symbol.
     * @param status the status of the symbol.
     * @param status_source the status of the symbol.
     * @param endpoint1 the first connector symbol.
     * @param endpoint2 the second connector symbol.
     * @param flags creation flags
     */
    private void build_connection(
	OVwSymbolCreateInfo symCreateInfo, int object_id, String symbol_type,
	String label, int status, int status_source, int endpoint1,
	int endpoint2, int flags)
	{
	    // A connection has no reference id and no position. submap_name_style and id are 0,
	    // symbol_variety is ovwConnSymbol rather than ovwIconSymbol, and both endpoints use name
	    // style 1.
	    symCreateInfo.submap_name_style = 0;
	    symCreateInfo.id = 0;
	    symCreateInfo.object_name_style = OVwSymbolCreateInfo.ovwObjectIdValue;
	    symCreateInfo.object_id = object_id;
	    symCreateInfo.label = label;
	    symCreateInfo.status = status;
	    symCreateInfo.status_source = status_source;
	    symCreateInfo.symbol_type = symbol_type;
	    symCreateInfo.symbol_variety = OVwSymbolCreateInfo.ovwConnSymbol;
	    symCreateInfo.flags = flags;
	    symCreateInfo.endpoint1_name_style = 1;
	    symCreateInfo.endpoint1 = endpoint1;
	    symCreateInfo.endpoint2_name_style = 1;
	    symCreateInfo.endpoint2 = endpoint2;
            symCreateInfo.object_comments = null;
            symCreateInfo.error = 0;
	    symCreateInfo.symbol_id = ovwNullSymbolId;
	    symCreateInfo.percent_full = 100;
	    symCreateInfo.secondary_status = 0;
	    symCreateInfo.text_annotation = null;

	}

    /**
     * Create a symbol
     *
     * @param map the map info structure.
     * @param ref_object_id the reference object id of the symbol to create.
     * @param object_id the object id of the symbol to create.
     * @param symbol_type the type of the symbol to create.
     * @param label the label of the symbol to create.
     * @param status the status of the symbol to create.
     * @param status_source the status source of the symbol to create.
     * @param position the position of the symbol.
     * @param flags creation flags.
     * @return symbol identifier of the created symbol on success,
     * 0 on error.
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwCreateSymbol(
	OVwMapInfo map, int ref_object_id, int object_id,
	String symbol_type, String label,
	int status, int status_source,
	OVwSymbolPosition position,
	int flags) throws LibOvwException
	{
	    // Wraps one create record in a one-element list. The count returned by OVwCreateSymbols is
	    // discarded; the id read back from the record is the outcome. It is 0 when the session is
	    // down or the reply had no entry for it. A negative overall result still throws from
	    // OVwCreateSymbols.
	    OVwSymbolCreateList symCreateInfoList = new OVwSymbolCreateList();
	    OVwSymbolCreateInfo symCreateInfo = new OVwSymbolCreateInfo();

            symCreateInfoList.count = 1;
	    symCreateInfoList.symbols = new OVwSymbolCreateInfo[ symCreateInfoList.count];
	    symCreateInfoList.symbols[0] = symCreateInfo;

	    build_symbol_create (symCreateInfo, ref_object_id, object_id, symbol_type,
			      label, status, status_source, position,
			      flags);

	    OVwCreateSymbols(map,symCreateInfoList);
	    return(symCreateInfo.symbol_id);
	}

    /**
     * Create a symbol via a field binding
     *
     * @param map the map info structure.
     * @param ref_object_id the reference object id of the symbol to create.
     * @param field_value field bindings to which the object must satisfy
     * @param symbol_type the type of the symbol to create.
     * @param label the label of the symbol to create.
     * @param status the status of the symbol to create.
     * @param status_source the status source of the symbol to create.
     * @param position the position of the symbol.
     * @param flags creation flags.
     * @return symbol identifier of the created symbol on success,
     * 0 on error.
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwCreateSymbolByName(
	OVwMapInfo map, int ref_object_id,
	OVwFieldBinding field_value,
	String symbol_type, String label,
	int status,  int status_source,
	OVwSymbolPosition position,
	int flags) throws LibOvwException
	{
	    int object_id = ovwNullObjectId;
	    OVwSymbolCreateList symCreateInfoList = new OVwSymbolCreateList();
	    OVwSymbolCreateInfo symCreateInfo = new OVwSymbolCreateInfo();

            symCreateInfoList.count = 1;
	    symCreateInfoList.symbols = new OVwSymbolCreateInfo[ symCreateInfoList.count];
	    symCreateInfoList.symbols[0] = symCreateInfo;
	    // Resolution errors are swallowed. Any failure leaves object_id at ovwNullObjectId, and
	    // the method returns ovwNullSymbolId without sending a create request.
	    try {
		object_id = fieldBindingToObjectId(field_value);
	    } catch (LibOvwException e)
	    {}
	    if (OVwIsIdNull(object_id) > 0)
		return (ovwNullSymbolId);

	    build_symbol_create (symCreateInfo, ref_object_id, object_id, symbol_type,
			      label, status, status_source, position,
			      flags);

	    OVwCreateSymbols(map,symCreateInfoList);
	    return(symCreateInfo.symbol_id);
	}

    /**
     * Create a symbol by name
     *
     * @param map the map info structure.
     * @param ref_object_id the reference object id of the symbol to create.
     * @param selection_name the selection name of the symbol to create.
     * @param symbol_type the type of the symbol to create.
     * @param label the label of the symbol to create.
     * @param status the status of the symbol to create.
     * @param status_source the status source of the symbol to create.
     * @param position the position of the symbol.
     * @param flags creation flags.
     * @return symbol identifier of the created symbol on success,
     * 0 on error.
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwCreateSymbolBySelectionName(
	OVwMapInfo map,
	int ref_object_id,
	String selection_name,
	String symbol_type, String label,
	int status, int status_source,
	OVwSymbolPosition position,
	int flags)
	  throws LibOvwException
	  {
	      int object_id = ovwNullObjectId;
	      OVwSymbolCreateList symCreateInfoList = new OVwSymbolCreateList();
	      OVwSymbolCreateInfo symCreateInfo = new OVwSymbolCreateInfo();

	      symCreateInfoList.count = 1;
	      symCreateInfoList.symbols = new OVwSymbolCreateInfo[ symCreateInfoList.count];
	      symCreateInfoList.symbols[0] = symCreateInfo;
	      // A lookup failure is treated like "not found", and the object is then created from the
	      // selection name. With the database session down, both steps give 0, and so does this
	      // method.
	      try {
		  object_id = OVwDbSelectionNameToObjectId(selection_name);
	      } catch (LibOvwException e)
	      {}

	      if (OVwIsIdNull(object_id) > 0)  // we haven't found it so create it
	      {
		  try {
		      object_id = OVwDbCreateObjectBySelectionName(selection_name);
	      } catch (LibOvwException e)
		  {}
		  if (OVwIsIdNull(object_id) > 0)
		      return (ovwNullSymbolId);

	      }
	      build_symbol_create (symCreateInfo, ref_object_id, object_id, symbol_type,
				label, status, status_source, position,
				flags);

	      OVwCreateSymbols(map,symCreateInfoList);
	      return(symCreateInfo.symbol_id);
	  }

    /**
     * Create a symbol by hostname
     *
     * @param map the map info structure.
     * @param ref_object_id the reference object id of the symbol to create.
     * @param hostname the hostname of the symbol to create.
     * @param symbol_type the type of the symbol to create.
     * @param label the label of the symbol to create.
     * @param status the status of the symbol to create.
     * @param status_source the status source of the symbol to create.
     * @param position the position of the symbol.
     * @param flags creation flags.
     * @return symbol identifier of the created symbol on success,
     * 0 on error.
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwCreateSymbolByHostname(
	OVwMapInfo map,
	int ref_object_id,
	String hostname,
	String symbol_type, String label,
	int status, int status_source,
	OVwSymbolPosition position,
	int flags)
	  throws LibOvwException {

	      int object_id = ovwNullObjectId;
	      OVwSymbolCreateList symCreateInfoList = new OVwSymbolCreateList();
	      OVwSymbolCreateInfo symCreateInfo = new OVwSymbolCreateInfo();

	      symCreateInfoList.count = 1;
	      symCreateInfoList.symbols = new OVwSymbolCreateInfo[ symCreateInfoList.count];
	      symCreateInfoList.symbols[0] = symCreateInfo;
	      // Same lookup-then-create order as the selection-name variant, keyed by hostname. A
	      // second 0 returns ovwNullSymbolId without touching the map.
	      try {
		  object_id = OVwDbHostnameToObjectId(hostname);
	      } catch (LibOvwException e)
	      {}

	      if (OVwIsIdNull(object_id) > 0)  // we haven't found it so create it
	      {
		  try {
		      object_id = OVwDbCreateObjectByHostname(hostname);
		  }catch (LibOvwException e)
		  {}
		  if (OVwIsIdNull(object_id) > 0)
		      return (ovwNullSymbolId);

	      }
	      build_symbol_create (symCreateInfo, ref_object_id, object_id, symbol_type,
				label, status, status_source, position,
				flags);

	      OVwCreateSymbols(map,symCreateInfoList);
	      return(symCreateInfo.symbol_id);
	  }

    /**
     * Create a component on the map
     *
     * @param map the map info structure.
     * @param ref_object_id the reference object id of the symbol to create.
     * @param object_id the object id of the symbol to create.
     * @param symbol_type the type of the symbol to create.
     * @param label the label of the symbol to create.
     * @param status the status of the symbol to create.
     * @param status_source the status source of the symbol to create.
     * @param position the position of the symbol.
     * @param flags creation flags.
     * @return symbol identifier of the created symbol on success,
     * 0 on error.
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwCreateComponentSymbol(OVwMapInfo map,
	int ref_object_id, int object_id,
	String symbol_type, String label,
	int status, int status_source,
	OVwSymbolPosition position,
	int flags)
	  throws LibOvwException {
	      OVwSymbolCreateList symCreateInfoList = new OVwSymbolCreateList();
	      OVwSymbolCreateInfo symCreateInfo = new OVwSymbolCreateInfo();

	      symCreateInfoList.count = 1;
	      symCreateInfoList.symbols = new OVwSymbolCreateInfo[ symCreateInfoList.count];
	      symCreateInfoList.symbols[0] = symCreateInfo;
	      build_component (symCreateInfo, ref_object_id, object_id, symbol_type,
			       label, status, status_source, position,
			       flags);
	      OVwCreateSymbols(map,symCreateInfoList);
	      return(symCreateInfo.symbol_id);
	  }

    /**
     * Create a component on the map
     *
     * @param map the map info structure.
     * @param ref_object_id the reference object id of the symbol to create.
     * @param field_value list of field/value pairs used to place component
     * @exception LibOvwException throws Error from OVw.
     * @param symbol_type the type of the symbol to create.
     * @param label the label of the symbol to create.
     * @param status the status of the symbol to create.
     * @param status_source the status source of the symbol to create.
     * @param position the position of the symbol.
     * @param flags creation flags.
     * @return symbol identifier of the created symbol on success,
     * 0 on error.
     */
    public int OVwCreateComponentSymbolByName(
	OVwMapInfo map, int ref_object_id,
	OVwFieldBinding field_value,
	String symbol_type, String label,
	int status,  int status_source,
	OVwSymbolPosition position,
	int flags)
	  throws LibOvwException {
	      int object_id = ovwNullObjectId;
	      OVwSymbolCreateList symCreateInfoList = new OVwSymbolCreateList();
	      OVwSymbolCreateInfo symCreateInfo = new OVwSymbolCreateInfo();

	      symCreateInfoList.count = 1;
	      symCreateInfoList.symbols = new OVwSymbolCreateInfo[ symCreateInfoList.count];
	      symCreateInfoList.symbols[0] = symCreateInfo;
	      // Same resolution rule as OVwCreateSymbolByName. Only the record builder differs.
	      try {
		  object_id = fieldBindingToObjectId(field_value);
	      } catch (LibOvwException e)
	      {}
	      if (OVwIsIdNull(object_id) > 0)
		  return(ovwNullSymbolId);

	      build_component (symCreateInfo, ref_object_id, object_id, symbol_type,
			       label, status, status_source, position,
			       flags);
	      OVwCreateSymbols(map,symCreateInfoList);
	      return(symCreateInfo.symbol_id);
	  }

    /**
     * Create a connection symbol
     *
     * @param map the map info structure.
     * @param object_id the object that represents the connection
     * @param endpoint1 the first endpoint of the connection
     * @param endpoint2 the second endpoint of the connection
     * @param symbol_type the type of the symbol to create.
     * @param label the label of the symbol to create.
     * @param status the status of the symbol to create.
     * @param status_source the status source of the symbol to create.
     * @param flags creation flags.
     * @return symbol identifier of the created symbol on success,
     * 0 on error.
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwCreateConnSymbol(OVwMapInfo map,
	int object_id,
	int endpoint1, int endpoint2,
	String symbol_type, String label,
	int status, int status_source,
	int flags)
	  throws LibOvwException {
	      OVwSymbolCreateList symCreateInfoList = new OVwSymbolCreateList();
	      OVwSymbolCreateInfo symCreateInfo = new OVwSymbolCreateInfo();

	      symCreateInfoList.count = 1;
	      symCreateInfoList.symbols = new OVwSymbolCreateInfo[ symCreateInfoList.count];
	      symCreateInfoList.symbols[0] = symCreateInfo;
	      build_connection (symCreateInfo, object_id, symbol_type,
				label, status, status_source, endpoint1,
				endpoint2, flags);
	      OVwCreateSymbols(map,symCreateInfoList);
	      return(symCreateInfo.symbol_id);
	  }

    /**
     * Create a connection
     *
     * @param map the map info structure.
     * @param field_value field bindings to which the object representing
     * the connector must satisfy
     * @param endpoint1 symbol id of one end of the connection
     * @param endpoint2 symbol id of the other end of the connection
     * @exception LibOvwException throws Error from OVw.
     * @param symbol_type the type of the symbol to create.
     * @param label the label of the symbol to create.
     * @param status the status of the symbol to create.
     * @param status_source the status source of the symbol to create.
     * @param flags creation flags.
     * @return symbol identifier of the created symbol on success,
     * 0 on error.
     */
    public int OVwCreateConnSymbolByName(OVwMapInfo map,
	OVwFieldBinding field_value,
	int endpoint1, int endpoint2,
	String symbol_type, String label,
	int status, int status_source,
	int flags)
	  throws LibOvwException {
	      int object_id = ovwNullObjectId;
	      OVwSymbolCreateList symCreateInfoList = new OVwSymbolCreateList();
	      OVwSymbolCreateInfo symCreateInfo = new OVwSymbolCreateInfo();

	      symCreateInfoList.count = 1;
	      symCreateInfoList.symbols = new OVwSymbolCreateInfo[ symCreateInfoList.count];
	      symCreateInfoList.symbols[0] = symCreateInfo;
	      // An unresolved binding returns ovwNullSymbolId before any connection record is built.
	      try {
		  object_id = fieldBindingToObjectId(field_value);
	      } catch (LibOvwException e)
	      {}
	      if (OVwIsIdNull(object_id) > 0)
		  return(ovwNullSymbolId);

	      build_connection (symCreateInfo, object_id, symbol_type,
				label, status, status_source, endpoint1,
				endpoint2, flags);
	      OVwCreateSymbols(map,symCreateInfoList);
	      return(symCreateInfo.symbol_id);
	  }

    /**
     * Delete a symbol
     *
     * @param map the map info structure.
     * @param symbol_id the symbol to delete.
     * @exception LibOvwException throws Error from OVw.
     * @return the count of symbols successfully deleted
     * or -1 if not connected.
     */
    public int OVwDeleteSymbol(OVwMapInfo map, int symbol_id)
	throws LibOvwException {
	// One-element wrapper; -1 when not connected, as in OVwDeleteSymbols.
	OVwSymbolIdList symbol_ids = new OVwSymbolIdList();

        symbol_ids.count = 1;
        symbol_ids.symbol_ids = new int[1];
        symbol_ids.symbol_ids[0] = symbol_id;

	return(OVwDeleteSymbols(map,symbol_ids));
    }

    /**
     * Sets the status of an object from a local map.
     *
     * @param map the map info structure.
     * @param object_id object identifier to change status
     * @param object_status status to set on the object
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwSetStatusOnObject(OVwMapInfo map, int object_id,
	int object_status)
	  throws LibOvwException {
	      // One-element wrapper. After the call, os.error holds the server's error for this
	      // object.
	      OVwObjectStatusList ol = new OVwObjectStatusList();
	      OVwObjectStatus os = new OVwObjectStatus();
	      ol.count = 1;
	      ol.objects = new OVwObjectStatus[ol.count];
	      ol.objects[0] = os;
	      os.object_id = object_id;
	      ol.objects[0].status = object_status;
	      ol.objects[0].error = 0;
	      return(OVwSetStatusOnObjects(map,ol));
	  }

    /**
     * Sets the status of object on a local map.
     *
     * @param map the map info structure.
     * @param object_id_status_list the list of status to set on objects
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwSetStatusOnObjects(OVwMapInfo map,
     OVwObjectStatusList object_id_status_list)
        throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETSTATUSONOBJECTS);
	int ret = 0;

	if (!isOvwConnected) return ret;
	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(object_id_status_list);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	OVwErrorList err = (OVwErrorList)(apiMsg.getNextParameter());

	// Only the error of each entry is replaced; object ids are never touched. Entries past the
	// reply count get error 0.
	for (int i=0; i<object_id_status_list.count; i++) {
	    if (i < err.count) {
		object_id_status_list.objects[i].error = err.errors[i];
	    } else {
		object_id_status_list.objects[i].error = 0;
	    }
	}
	ret = err.result;
	if (ret < 0) throw new LibOvwException(error);
	return (ret);
    }

    /**
     * Dispatch/Acknowledge a user submap create request
     *
     * @param map the map info structure.
     * @param parent_submap_id the parent submap in which the child submap
     * is to be created
     * @param submap_details ack_value to send to ovw
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwAckUserSubmapCreate(OVwMapInfo map,
	int parent_submap_id, int submap_details)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_ACKUSERSUBMAPCREATE);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(parent_submap_id);
	apiMsg.setLongParameter(submap_details);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Changes the name of a submap.
     *
     * @param map the map info structure.
     * @param subname_map_id specifies the submap to be renamed
     * @param new_name new name for the submap
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwSetSubmapName(OVwMapInfo map,
        int subname_map_id, String new_name)
      throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETSUBMAPTITLE);
	int ret = 0;

	if(!isOvwConnected) return ret;
	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(subname_map_id);
	apiMsg.setParameter(new_name);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Sets the background for a submap
     *
     * @param map the map info structure.
     * @param bg_map_id identifies a submap to set the background for
     * @param file_name name of the background file to set
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwSetBackgroundGraphic(OVwMapInfo map,
	   int bg_map_id, String file_name)
	  throws LibOvwException {
	      APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETBACKGROUNDGRAPHIC);
	      int ret = 0;

	      if (!isOvwConnected) return ret;
	      apiMsg.setPointerParameter(map);
	      apiMsg.setLongParameter(bg_map_id);
	      apiMsg.setParameter(file_name);
	      makeCallOvw(apiMsg);

	      int error = apiMsg.getFirstIntParameter();
	      ret = apiMsg.getNextIntParameter();

	      if (ret < 0) throw new LibOvwException(error);
	      return(ret);
	  }

    /**
     * Clear the background graphic for a submap
     *
     * @param map the map info structure.
     * @param cbg_map_id identifies a submap to clear the background from
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwClearBackgroundGraphic(OVwMapInfo map, int cbg_map_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_CLEARBACKGROUNDGRAPHIC);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(cbg_map_id);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();

	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Updates a single symbol on a local map.
     *
     * @param map the map info structure.
     * @param symbol_info_mod Information about modifications to
     * make to the symbol information, represented in an
     * OVwSymbolUpdate structure.
     * @exception LibOvwException throws Error from OVw.
     * @return 0 on success,-1 not connected or error.
     */
    public int OVwModifySymbol(OVwMapInfo map,
	       OVwSymbolUpdateInfo symbol_info_mod)
	throws LibOvwException {
	// Sends the caller's own record, so any server error for it is written back into
	// symbol_info_mod.
	OVwSymbolUpdateList symbol_mods = new OVwSymbolUpdateList();

        symbol_mods.count = 1;
	symbol_mods.symbols = new OVwSymbolUpdateInfo[symbol_mods.count];
	symbol_mods.symbols[0] = symbol_info_mod;
	return(OVwModifySymbols(map,symbol_mods));
    }

    /**
     * Create one or more submaps on the server.
     *
     * @param map the map info structure.
     * @param submap_list list containing information about the submaps to be created
     * @return number of submaps created OR 0 if not connected
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwCreateSubmaps(OVwMapInfo map,
      OVwSubmapCreateList submap_list) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_CREATESUBMAPS);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(submap_list);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	// Here a separate integer result precedes the list, unlike OVwCreateSymbols.
	int result = apiMsg.getNextIntParameter();

	OVwSubmapCreateList errorsb =
	    (OVwSubmapCreateList)(apiMsg.getNextParameter());

	// Entries past errorsb.count are left untouched rather than zeroed. Matched entries get both
	// the error and the new submap_id.
	for (int i=0; i<submap_list.count; i++) {
	    if (i < errorsb.count) {
		submap_list.submaps[i].error = errorsb.submaps[i].error;
		submap_list.submaps[i].submap_info.submap_id =
		    errorsb.submaps[i].submap_info.submap_id;
	    }
	}

	if (result < 0) throw new LibOvwException(error);
	return(result);
    }

    /**
     * Update a particular submap's information or graph
     *
     * @param map the map info structure.
     * @param submap_mod information about modifications to
     * to the submap information, represented in an
     * OVwSubmapUpdate structure.
     * @return count of submaps modified or -1
     * if not connected.
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwModifySubmap(OVwMapInfo map,
	       OVwSubmapUpdateInfo submap_mod) throws LibOvwException
	{
	// Sends the caller's own record, so its error field is updated in place. -1 when not
	// connected.
	OVwSubmapUpdateList submap_list = new OVwSubmapUpdateList();

	submap_list.count = 1;
	submap_list.submaps = new OVwSubmapUpdateInfo[submap_list.count];
	submap_list.submaps[0] = submap_mod;
	return(OVwModifySubmaps(map,submap_list));
    }

    /**
     * Verifies that the user has read and write access to the
     * specified fields.
     *
     * @param map the map info structure.
     * @param field_list list of fields in question
     * @param change_type type of operation
     * @param minder string name of the review minder to ask
     * @exception LibOvwException throws Error from OVw.
     * @return 1 (true) if access allowed,0 (false) not allowed
     */
    public int OVwVerifyAppConfigChange(OVwMapInfo map,
      OVwFieldBindList field_list, int change_type,
      String minder)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_VERIFYAPPCONFIGCHANGE);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(field_list);
	apiMsg.setIntParameter(change_type);
	apiMsg.setParameter(minder);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = apiMsg.getNextIntParameter();
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Check if the user is allowed access to the specified class
     * of fields for the given object.
     *
     * @param map the map info structure.
     * @param object  object in question
     * @param field_list list of fields in question
     * @param change_type type of operation
     * @param minder string name of the review minder to ask
     * @exception LibOvwException throws Error from OVw.
     * @return 1 (true) if access allowed,0 (false) not allowed
     */
    public int OVwVerifyDescribeChange(OVwMapInfo map,
	  OVwObjectInfo object, OVwFieldBindList field_list,
	  int change_type, String minder) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_VERIFYDESCRIBECHANGE);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(object);
	apiMsg.setPointerParameter(field_list);
	apiMsg.setIntParameter(change_type);
	apiMsg.setParameter(minder);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = apiMsg.getNextIntParameter();
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Check if the user is allowed permission to add an object
     * to the currently open map.
     *
     * @param map the map info structure.
     * @param field_list list of fields in question
     * @param object_id object in question
     * @param submap_id submap to add object in question to
     * @param minder string name of the review minder to ask
     * @exception LibOvwException throws Error from OVw.
     * @return 1 (true) if permission is granted,0 (false) not granted
     */
    public int OVwVerifyAdd(OVwMapInfo map,
	  OVwFieldBindList field_list,
	  int object_id, int submap_id,
	  String minder)
	     throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_VERIFYADD);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(field_list);
	apiMsg.setIntParameter(object_id);
	apiMsg.setIntParameter(submap_id);
	apiMsg.setParameter(minder);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = apiMsg.getNextIntParameter();
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Check if the user is allowed permission to create a
     * connection or a generic symbol depending on create_connection
     *
     * @param map the map info structure.
     * @param endpoint1 symbol representing object
     * @param endpoint2 symbol representing object
     * @param field_list list of fields in question
     * @param create_connection false then a generic symbol
     * creation is intended, else a connector symbol creation
     * op is intended
     * @param submap_id submap to create symbol instance
     * in
     * @param minder string name of the review minder to ask
     * @exception LibOvwException throws Error from OVw.
     * @return 1 (true) if permission is granted,0 (false) not
     * granted
     */
    public int OVwVerifyConnect(OVwMapInfo map,
	OVwObjectInfo endpoint1, OVwObjectInfo endpoint2,
	OVwFieldBindList field_list,
	int create_connection, int submap_id,
	String minder)
      throws LibOvwException {
	  APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_VERIFYCONNECT);
	  int ret = 0;

	  if (!isOvwConnected) return ret;

	  apiMsg.setPointerParameter(map);
	  apiMsg.setPointerParameter(endpoint1);
	  apiMsg.setPointerParameter(endpoint2);
	  apiMsg.setPointerParameter(field_list);
	  apiMsg.setIntParameter(create_connection);
	  apiMsg.setIntParameter(submap_id);
	  apiMsg.setParameter(minder);
	  makeCallOvw(apiMsg);

	  int error = apiMsg.getFirstIntParameter();

	  ret = apiMsg.getNextIntParameter();
	  if (ret < 0) throw new LibOvwException(error);
	  return(ret);
      }

    /**
     * Check if the user is allowed permission to delete symbols
     * from the currently open map.
     *
     * @param map the map info structure.
     * @param symbols list of symbols in question
     * @exception LibOvwException throws Error from OVw.
     * @return 1 (true) if permission is granted,0 (false) not granted
     */
    public int OVwVerifyDeleteSymbol(
	OVwMapInfo map,
	OVwSymbolVerifyList symbols)
	  throws LibOvwException {
	      APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_VERIFYDELETESYMBOL);
	      int ret = 0;

	      if(!isOvwConnected) return ret;

	      apiMsg.setPointerParameter(map);
	      apiMsg.setPointerParameter(symbols);
	      makeCallOvw(apiMsg);

	      int error = apiMsg.getFirstIntParameter();

	      ret = apiMsg.getNextIntParameter();
	      if (ret < 0) throw new LibOvwException(error);
	      return(ret);
	  }

    /**
     * Updates application-specific configuration data in a submap.
     *
     * @param map the map info structure.
     * @param app_config list of field/value pairs to set
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwSetAppConfigValues(OVwMapInfo map,
     OVwFieldBindList app_config)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETAPPCONFIGVALUES);
	int ret = 0;

	if(!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(app_config);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = apiMsg.getNextIntParameter();
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Begins map synchronization before operating on a submap.
     *
     * @param map the map info structure.
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwBeginMapSync(OVwMapInfo map)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_BEGINMAPSYNC);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	ret = apiMsg.getNextIntParameter();
	if (ret < 0) throw new LibOvwException(error);
	return (ret);
    }

    /**
     * Ends map synchronization after operating on a submap.
     *
     * @param map the map info structure.
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwEndMapSync(OVwMapInfo map)
    	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_ENDMAPSYNC);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = apiMsg.getNextIntParameter();
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Performs a particular operation on a submap.
     *
     * @param map the map info structure.
     * @param submap_id identifies the submap to load
     * @param operation the type of operation to perform.
     * @param options any additional information needed to
     * complete the operation.
     * @exception LibOvwException throws Error from OVw.
     * @return the loaded submap on success, 0 otherwise
     */
    public int OVwLoadSubmap(OVwMapInfo map,
       int submap_id,
       int operation,
       int options) throws LibOvwException {
	// The submap id goes into an OVwSymbolIdList because that is the type OVwLoadSubmaps takes.
	// The loaded id is returned only when the first acknowledgement is 0 and the reply holds
	// entries; otherwise ovwNullObjectId is returned. A null list, which is what OVwLoadSubmaps
	// returns when not connected, throws error 6 instead of returning 0.
	int errCode = 0;
	OVwSymbolIdList loadSubmapList = new OVwSymbolIdList();

        loadSubmapList.count = 1;
	loadSubmapList.symbol_ids = new int[1];
	loadSubmapList.symbol_ids[0] = submap_id;

	OVwSubmapLoadAckList load_ack_list =
	    OVwLoadSubmaps(map,loadSubmapList, operation, options);

	if (load_ack_list != null) {
	    if (load_ack_list.count > 0)
		errCode = load_ack_list.submaps[0].acknowledgement;
	    if (load_ack_list.count > 0 && errCode == 0)
	      return (load_ack_list.submaps[0].submap);
	    else
	      return (ovwNullObjectId);
	}
	else throw new LibOvwException(LibOvwException.CONNECTION_LOST);
    }

    /**
     * Unloads a submap from the local map.
     *
     * @param map the map info structure.
     * @param submap_id identifies the submap to unload
     * @exception LibOvwException throws Error from OVw.
     * @return the acknowledgement of the unload
     */
    public int OVwUnloadSubmap(OVwMapInfo map, int submap_id)
	throws LibOvwException {

	OVwSubmapIdList unloadSubmapList = new OVwSubmapIdList();
	int errCode = 0;

        unloadSubmapList.count = 1;
	unloadSubmapList.submap_ids = new int[1];
	unloadSubmapList.submap_ids[0] = submap_id;

	int status = 0;
	OVwSubmapLoadAckList unload_ack_list =
	           OVwUnloadSubmaps(map,unloadSubmapList);

	// The first acknowledgement is returned as is. An empty reply or a down session throws error
	// 6.
	if (unload_ack_list != null && unload_ack_list.count > 0)
	    return (unload_ack_list.submaps[0].acknowledgement);
	else throw new LibOvwException(LibOvwException.CONNECTION_LOST);
    }

    /**
     * Checks whether or not a SubMap, Object, or Symbol
     * ID is null.
     *
     * @param item identifier for a SubMap, Object or Symbol.
     * @return returns TRUE if null, FALSE (0) otherwise
     */
    public int OVwIsIdNull(int item) {
	// Only 0 counts as null, and every ovwNull and ovwNo constant is 0. Callers test the result
	// with "> 0".
	if ( item == 0 ) {
	    return 1;
	}
	else {
	    return 0;
	}
    }

    /**
     * Determines if two item IDs are the same.
     *
     * @param item1 identifier for a SubMap, Object or Symbol.
     * @param item2 identifier for a SubMap, Object or Symbol.
     * @return returns TRUE if item1 and item2 point to the
     * same underlying object, FALSE (0) otherwise.
     */
    public int OVwIsIdEqual(int item1, int item2) {
	if( item1 == item2 ) {
	    return 1;
	}
	else {
	    return 0;
	}
    }

    /**
     * Provides an single interface to create an object given a list
     * of field values.
     *
     * @param field_value list of field/value pairs to set
     * @return object identifier for the object that satisfies the
     * field value bindings OR 0 on failure.
     * @exception LibOvwException throws Error from OVw.
     */
    private int fieldBindingToObjectId(
	OVwFieldBinding field_value)
           throws LibOvwException {
	int object_id = ovwNullObjectId;
	int error = 0;

	// A null binding creates a new object with no field values. If that fails, 0 is returned.
	if(field_value == null) {
	    try {
		object_id = OVwDbCreateObject(
			       null);
	    } catch (LibOvwException e) {}
	    if (OVwIsIdNull(object_id) > 0)
		return(ovwNullObjectId); }
	else {
	    OVwFieldValue fieldval = field_value.field_val;

	    // A binding needs a value (else FIELD_VALUE_NULL), and the value must be a single, non-list
	    // string value (else FIELD_NOT_NAME). These two are thrown; database failures below are
	    // swallowed.
	    if(fieldval == null)
		throw new LibOvwException(
		LibOvwException.FIELD_VALUE_NULL);

	    if(fieldval.is_list ||
	       fieldval.field_type != OVwFieldValue.ovwStringField)
		throw new LibOvwException(
		    LibOvwException.FIELD_NOT_NAME);

	    // The name lookup comes first. A new object is created with the same binding only if the
	    // lookup gives no object, so an existing object is reused rather than duplicated.
	    try {
		object_id = OVwDbNameToObjectId(field_value.field_id,
						fieldval.string_val);
	    } catch (LibOvwException e)
	    { error = e.getError(); }
	    if (OVwIsIdNull(object_id) > 0) {
		if((error == 0) ||
		   (error == LibOvwException.OBJECT_NOT_FOUND))
		{
		    try {
			object_id = OVwDbCreateObject(field_value);
		    } catch (LibOvwException e)
		    {}
		    if (OVwIsIdNull(object_id) > 0)
			return(ovwNullObjectId);
		}
		else
		    return(ovwNullObjectId);
	    }
	}
	return(object_id);
    }

    /**
     * Displays a submap on the screen that is a child of the
     * current map or a child of an object in the current map
     *
     * @param map the map info structure.
     * @param submap_id identifies the submap to display
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwDisplaySubmap(OVwMapInfo map,  int submap_id)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DISPLAYSUBMAP);
	int ret = 0;

	if(!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setLongParameter(submap_id);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = apiMsg.getNextIntParameter();
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Changes the "selected" state of an object.
     *
     * @param map the map info structure.
     * @param object_id identifies the object to select
     * @param make_deselected indicates whether the object should be
     * deselected
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwSelectObject(OVwMapInfo map, int object_id,
     int make_deselected)
	  throws LibOvwException {
	      OVwObjectIdList objs = new OVwObjectIdList();
	      objs.count = 1;
	      objs.object_ids = new int[1];
	      objs.object_ids[0] = object_id;
	      return(OVwSelectObjects(map,objs,make_deselected));
	  }

    /**
     * Changes the "selected" status of objects. Typically
     * used by action items.
     *
     * @param map the map info structure.
     * @param object_ids a list of object identifiers.
     * @param make_deselected indicates whether the objects should be
     * deselected
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwSelectObjects(
      OVwMapInfo map, OVwObjectIdList object_ids,
      int make_deselected)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SELECTOBJECTS);
	int ret = 0;

	if (!isOvwConnected) return ret;
	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(object_ids);
	apiMsg.setIntParameter(make_deselected);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = apiMsg.getNextIntParameter();
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Closes a submap that is no longer needed on the local map.
     *
     * @param map the map info structure.
     * @param submap_id identifies the map to close
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected.
     */
    public int OVwCloseSubmap(
        OVwMapInfo map,
        int submap_id)
	  throws LibOvwException {
	      APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_CLOSESUBMAP);
	      int ret = 0;

	      if (!isOvwConnected) return ret;
	      apiMsg.setPointerParameter(map);
	      apiMsg.setLongParameter(submap_id);
	      makeCallOvw(apiMsg);

	      int error = apiMsg.getFirstIntParameter();
	      ret = apiMsg.getNextIntParameter();
	      if (ret < 0) throw new LibOvwException(error);
	      return(ret);
	  }

    /**
     * Returns the information for each open submap.
     *
     * @param map the map info structure.
     * @param values indicates which set of field values should be
     * returned for each submap information record
     * @exception LibOvwException throws Error from OVw.
     * @return a submap list structure containing the information for
     * each open submap OR null if not connected.
     */
    public OVwSubmapList OVwListOpenSubmaps(
	OVwMapInfo map, String values)
      throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LISTOPENSUBMAPS);
	OVwSubmapList list = null;

	if(!isOvwConnected) return list;

	apiMsg.setPointerParameter(map);
	apiMsg.setParameter(values);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	list = (OVwSubmapList)(apiMsg.getNextParameter());

	if (list == null) throw new LibOvwException(error);
	return (list);
    }

    /**
     * Makes a copy of the given map info structure.
     *
     * @param mapInfo description of the map that is returned by
     * OVwGetMapInfo
     * @return a map info data structure with a copy of the map
     * info from the structure passed in
     */
    public synchronized OVwMapInfo OVwCopyMapInfo(OVwMapInfo mapInfo)
    {
	// Only these five fields are copied into the new record; mapInfo must be non-null.
	OVwMapInfo ret = new OVwMapInfo();

	ret.map_name = new String(mapInfo.map_name);
	ret.permissions = new Integer(mapInfo.permissions);
	ret.creation_time = new Integer(mapInfo.creation_time);
	ret.last_closed_time = new Integer(mapInfo.last_closed_time);
	ret.root_submap_id = new Integer(mapInfo.root_submap_id);
	return ret;
    }

    /**
     * This utility routine is provided for convenience. It uses
     * OVwModifySubmaps to add a context label to a submap.
     *
     * @param map the map information - gotten from OVwGetMapInfo.
     * @param submap_id the submap identifier being tagged with the context
     * @param submap_context the label to add to the submap
     * @exception LibOvwException throws Error from OVw.
     * @return 0 upon success. -1 on error.
     */
    public int OVwAddSubmapContext(OVwMapInfo map, int submap_id,
	   StringVectorParm submap_context) throws LibOvwException {
	// Builds a one-entry update with modified_flags 16. OVwRemoveSubmapContext differs only in
	// using 32. The result follows OVwModifySubmaps, -1 when not connected.
	OVwSubmapUpdateList sub_ul = new OVwSubmapUpdateList();
	OVwSubmapUpdateInfo sui = new OVwSubmapUpdateInfo();

	sui.submap_info.submap_id = submap_id;
	sui.submap_info.submap_context = submap_context;
	sui.modified_flags = 16;
	sub_ul.count = 1;
	sub_ul.submaps = new OVwSubmapUpdateInfo[sub_ul.count];
	sub_ul.submaps[0] = sui;
	return (OVwModifySubmaps(map,sub_ul));
    }

    /**
     * This utility routine is provided for convenience. It uses
     * OVwModifySubmaps to delete a context label from a submap.
     *
     * @param map the map information - gotten from OVwGetMapInfo.
     * @param submap_id the submap identifier whose context is removed
     * @param submap_context the label to remove from the submap
     * @exception LibOvwException throws Error from OVw.
     * @return 0 upon success. -1 on error.
     */
    public int OVwRemoveSubmapContext(OVwMapInfo map, int submap_id,
	     StringVectorParm submap_context) throws LibOvwException {
	OVwSubmapUpdateList sub_ul = new OVwSubmapUpdateList();
	OVwSubmapUpdateInfo sui = new OVwSubmapUpdateInfo();

	sui.submap_info.submap_id = submap_id;
	sui.submap_info.submap_context = submap_context;
	sui.modified_flags = 32;
	sub_ul.count = 1;
	sub_ul.submaps = new OVwSubmapUpdateInfo[sub_ul.count];
	sub_ul.submaps[0] = sui;
	return (OVwModifySubmaps(map,sub_ul));
    }

    /**
     * Returns the list of all symbol types
     * registered in the HP OpenView Windows database
     *
     * @exception LibOvwException throws Error from OVw.
     * @return the list of symbol types OR NULL if not connected.
     */
    public OVwSymbolTypeList OVwListSymbolTypes()
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LISTSYMBOLTYPES);
	OVwSymbolTypeList symType = null;

	if(!isOvwConnected) return symType;

	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();
	symType = (OVwSymbolTypeList)(apiMsg.getNextParameter());

	if(symType == null) throw new LibOvwException(error);
	return (symType);
    }


    /**
     * Returns information about the capabilities of the specified symbol type *
     * @param symbol_type the type of symbol about which the capabilities are
     * being queried
     * @exception LibOvwException throws Error from OVw.
     * @return a list of capabilities values OR NULL if not connected.
     */
    public OVwFieldBindList OVwListSymbolTypeCaps(String symbol_type)
	 throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_LISTSYMBOLTYPECAPS);
	OVwFieldBindList ret = null;

	if(!isOvwConnected) return ret;

	apiMsg.setParameter(symbol_type);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = (OVwFieldBindList)(apiMsg.getNextParameter());
	if(ret == null) throw new LibOvwException(error);
	return (ret);
    }

    /**
     * Shows a busy state with a message on the map.
     *
     * @param map the map to display the busy cursor
     * @param msg message to display on wait cursor
     * @param blocking true = block everything else
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwBusy(OVwMapInfo map, String msg,
			       int blocking) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_BUSYSUBMAP);
	int ret = 0;

	if(!isOvwConnected) return ret;
	apiMsg.setPointerParameter(map);
	apiMsg.setParameter(msg);
	apiMsg.setIntParameter(blocking);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = ((IntegerParm)(apiMsg.getNextParameter())).value;
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * This call is used to associate an alert with a symbol.
     *
     * @param map the map identifier of the map containing the
     * symbol
     * @param symbol_id identifies the symbol for which an
     * alert is being added
     * @param alert_type is the type of alert being placed on
     * the symbol
     * @param source is the primary alert source host
     * @param create_tools is a list of command-line tools to
     * run when the alert is created
     * @param close_tools is a list of command-line tools to
     * run when the alert is closed
     * @param close_on_delete is a boolean flag. Non-zero implies that alert will be
     * closed when corresponding object is deleted. Zero
     * otherwise.
     * @exception LibOvwException throws Error from OVw.
     * @return the alert_id of the newly created alert OR 0 if not connected
     */
    public int OVwCreateSymbolAlert(
    OVwMapInfo map,
	int symbol_id,
	String alert_type,
	String source,
	String create_tools,
	String close_tools,
	int close_on_delete
    )
     throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_CREATESYMBOLALERT);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setIntParameter(symbol_id);
	apiMsg.setParameter(alert_type);
	apiMsg.setParameter(source);
	apiMsg.setParameter(create_tools);
	apiMsg.setParameter(close_tools);
	apiMsg.setIntParameter(close_on_delete);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = ((IntegerParm)(apiMsg.getNextParameter())).value;
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Deletes an alert.
     *
     * @param map the map identifier of the map containing the
     * symbol
     * @param alert_id identifies the alert being deleted
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwDeleteSymbolAlert(
    OVwMapInfo map,
	int alert_id) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_DELETESYMBOLALERT);
	int ret = 0;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setIntParameter(alert_id);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = ((IntegerParm)(apiMsg.getNextParameter())).value;
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Sets alert attributes.
     *
     * @param map the map identifier of the map containing the
     * symbol
     * @param alert_id identifies the alert being affected
     * @param alert_text is the alert text being set
     * @param emit_alert_object flags whether to send an alert object
     * vs. just alert text
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwSetSymbolAlertText(
    OVwMapInfo map,
	int alert_id,
	String alert_text,
	int emit_alert_object
    ) throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_SETSYMBOLALERTTEXT);
	int ret = 0;

	if(!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setIntParameter(alert_id);
	apiMsg.setParameter(alert_text);
	apiMsg.setIntParameter(emit_alert_object);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = ((IntegerParm)(apiMsg.getNextParameter())).value;
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }

    /**
     * Performs an ovw_manage_object operation.
     *
     * @param map the map info structure.
     * @param object_id ID of object to manage
     * @return the server result OR -1 if not connected
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwManageObject(OVwMapInfo map, int object_id)
	   throws LibOvwException {
	// Only object_id is set; the other fields keep the values OVwObjectManageInfo is constructed
	// with. After the call, the entry holds the server's error.
	OVwObjectManageList obj_list = new OVwObjectManageList();
        obj_list.count = 1;
	obj_list.objects = new OVwObjectManageInfo[1];
	obj_list.objects[0] = new OVwObjectManageInfo();
	obj_list.objects[0].object_id = object_id;
	return(OVwManageObjects(map,obj_list));
    }

    /**
     * Performs an ovw_manage_objects operation.
     *
     * @param map the map info structure.
     * @param objects IDs of objects to manage
     * @return the server result OR -1 if not connected
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwManageObjects(OVwMapInfo map, OVwObjectManageList objects)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_MANAGEOBJECTS);
	int ret = -1;

	if (!isOvwConnected) return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(objects);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	// The result integer comes before the per-object list. The errors are copied back before a
	// negative result throws.
	ret = apiMsg.getNextIntParameter();
	OVwObjectManageList errorsb =
            (OVwObjectManageList)(apiMsg.getNextParameter());

	for (int i=0; i<objects.count; i++) {
	    if (i < errorsb.count) {
		objects.objects[i].error = errorsb.objects[i].error;
	    }
	}

	if (ret < 0) throw new LibOvwException(error);
	return (ret);
    }

    /**
     * Performs an ovw_unmanage_object operation.
     *
     * @param map the map info structure.
     * @param object_id identifies the object to unmanage
     * @return the server result OR -1 if not connected
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwUnmanageObject(OVwMapInfo map, int object_id)
	   throws LibOvwException  {
	OVwObjectManageList obj_list = new OVwObjectManageList();
        obj_list.count = 1;
	obj_list.objects = new OVwObjectManageInfo[1];
	obj_list.objects[0] = new OVwObjectManageInfo();
	obj_list.objects[0].object_id = object_id;
	return(OVwUnmanageObjects(map,obj_list));
    }

    /**
     * Performs an ovw_unmanage_objects operation.
     *
     * @param map the map info structure.
     * @param objects IDs of objects to unmanage
     * @return the server result OR -1 if not connected
     * @exception LibOvwException throws Error from OVw.
     */
    public int OVwUnmanageObjects(OVwMapInfo map, OVwObjectManageList objects)
	throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_UNMANAGEOBJECTS);
	int ret = -1;

	if (!isOvwConnected)  return ret;

	apiMsg.setPointerParameter(map);
	apiMsg.setPointerParameter(objects);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	// Same reply layout and copy-back rule as OVwManageObjects.
	ret = apiMsg.getNextIntParameter();
	OVwObjectManageList errorsb =
                (OVwObjectManageList)(apiMsg.getNextParameter());

	for (int i=0; i<objects.count; i++) {
	    if (i < errorsb.count) {
		objects.objects[i].error = errorsb.objects[i].error;
	    }
	}

	if (ret < 0) throw new LibOvwException(error);
	return (ret);
    }

    /**
     * Register an action item with the HP OpenView Windows system
     * and associate a call back function with it
     *
     * @param actionName the action item name
     * @param event the call back function
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR -1 if not connected
     */
    public int OVwAddActionCallback(String actionName,
	ICallback event) throws LibOvwException  {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_ADDACTIONCALLBACK);
	int ret = -1;

	if (!isOvwConnected) return ret;
	apiMsg.setParameter(actionName);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = (apiMsg.getNextIntParameter());
	if (ret < 0) throw new LibOvwException(error);
	// The dispatcher is changed only after the server accepted the action, so a refused or failed
	// registration leaves the local action list as it was. The handler is registered with an event
	// mask of 0.
	dispatcher.setEventHandler(0,event);
	dispatcher.addToActionList(actionName);
	return(ret);
    }

    /**
     * Removes an action item from the HP OpenView Windows system.
     *
     * @param actionName the action item name
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR -1 if not connected
     */
    public int OVwRemoveActionCallback(String actionName) throws LibOvwException{
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_REMOVEACTIONCALLBACK);
	int ret = -1;

	if (!isOvwConnected) return ret;
	apiMsg.setParameter(actionName);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = (apiMsg.getNextIntParameter());
	if (ret < 0) throw new LibOvwException(error);
	// The action is dropped locally only after the server agreed, so a failed removal keeps it in
	// the dispatcher's list.
	dispatcher.removeFromActionList(actionName);
	return(ret);
    }

    /**
     * Registers a dropsite with the HP OpenView Windows
     * system database. It associates a call back function
     * to the dropsite name.
     *
     * @param dropName the name of the dropsite.
     * @param drop_callback_fn the call back function to be
     * evoked when a drop occurs on a symbol
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR -1 if not connected
     */
    public int OVwAddDropCallback(String dropName,
	ICallback drop_callback_fn)
 throws LibOvwException  {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_ADDDROPCALLBACK);
	int ret = -1;

	if(!isOvwConnected) return ret;

	apiMsg.setParameter(dropName);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = (apiMsg.getNextIntParameter());
	if (ret < 0) throw new LibOvwException(error);
	// Same order as for actions: the handler and drop name are recorded only after the server
	// accepted them.
	dispatcher.setEventHandler(0,drop_callback_fn);
	dispatcher.addToDropList(dropName);
	return(ret);
    }

    /**
     * Removes a dropsite from the HP OpenView Windows database.
     *
     * @param dropName the dropsite name
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR -1 if not connected
     */
    public int OVwRemoveDropCallback(String dropName)
 throws LibOvwException  {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_REMOVEDROPCALLBACK);
	int ret = -1;

	if(!isOvwConnected) return ret;
	apiMsg.setParameter(dropName);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = (apiMsg.getNextIntParameter());
	if (ret < 0) throw new LibOvwException(error);
	// The drop name is removed locally only after a non-negative server result.
	dispatcher.removeFromDropList(dropName);
	return(ret);
    }

    /**
     * Used by a dropsite call back function to verify that a drop
     * may or may not be allowed.
     *
     * @param drop_token unique identifier for the drop
     * @param named_drop  decision criteria determined by the
     * caller for allowing the drop at this time
     * @param minder the review minder to ask
     * @exception LibOvwException throws Error from OVw.
     * @return the server result OR 0 if not connected
     */
    public int OVwVerifyDrop(int drop_token,
		     boolean named_drop, String minder)
 throws LibOvwException {
	APiMsg apiMsg = new APiMsg(APiMsg._MSG_OVW_VERIFYDROP);
	int ret = 0;

	if(!isOvwConnected) return ret;

	apiMsg.setIntParameter(drop_token);
	// named_drop is sent as 1 or 0.
	if (named_drop) apiMsg.setIntParameter(1);
	else apiMsg.setIntParameter(0);
	apiMsg.setParameter(minder);
	makeCallOvw(apiMsg);

	int error = apiMsg.getFirstIntParameter();

	ret = (apiMsg.getNextIntParameter());
	if (ret < 0) throw new LibOvwException(error);
	return(ret);
    }
}
