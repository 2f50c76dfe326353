/*
 * Connects to an OVw session through LibOvw and wraps the map, submap, symbol and object-database
 * calls that the rest of the package uses. init must run first. It chooses the character encoding
 * and searches numbered session ids for the requested map. On failure it shows an error dialog and
 * returns -1. On success it registers a Notify callback and creates the field-id cache. Later
 * calls pass the stored map back to ovw, and loadedSubmaps records submaps loaded here so
 * unloadSubmaps can release them. Most wrappers turn a LibOvwException into null or 0, and done
 * ends the session.
 */
package hp.ov.jovw;

import hp.ov.libovw.LibOvw;
import hp.ov.libovw.LibOvwException;
import hp.ov.libovw.OVwEvents;
import hp.ov.libovw.OVwFieldBindList;
import hp.ov.libovw.OVwFieldList;
import hp.ov.libovw.OVwFieldValue;
import hp.ov.libovw.OVwLocateResultInfo;
import hp.ov.libovw.OVwLocateResultInfoList;
import hp.ov.libovw.OVwMapInfo;
import hp.ov.libovw.OVwSubmapIdList;
import hp.ov.libovw.OVwSubmapInfo;
import hp.ov.libovw.OVwSubmapLoadAckList;
import hp.ov.libovw.OVwSymbolIdList;
import hp.ov.libovw.OVwSymbolList;
import hp.ov.libovw.OVwSymbolPosition;
import hp.ov.session.Session;
import hp.ov.util.InfoDialog;

import java.applet.Applet;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/* package */ class MapData {

  /**
   * Limit on ordinary probe failures in getSession; gaps is never reset, so this counts failures
   * in total rather than in a row.
   */
  private static final int MAX_GAP_SIZE = 2;

  private LibOvw ovw;
  /**
   * Map of the session that getSession matched; every submap, symbol and locate call hands it back
   * to ovw.
   */
  private OVwMapInfo map;
  /**
   * Integer ids of submaps loaded through loadSubmap with a positive id and not yet removed by
   * unloadSubmap.
   */
  private Vector loadedSubmaps = new Vector();
  private String serverName;
  /**
   * Full id of the matching session, in the form "base:index".
   */
  private String sessionId;
  /**
   * Field lists kept by listFields so a repeated request can skip the database call.
   */
  private OVwFieldList capabilityFieldCache;
  private OVwFieldList generalFieldCache;
  /**
   * Maps a field name to its nonzero field id; it is filled by fieldNameToId and created only at
   * the end of a successful init.
   */
  private Hashtable fieldIds;

  /**
   * Callback object that init registers with ovw for the event mask built there.
   */
  protected Notify notify;


  static final boolean verboseLoads = false;

  /**
   * Tries session ids sessionBase:0, sessionBase:1 and so on in order, and keeps the first whose
   * map name equals map_name; it returns that index. For example, with base "host" and map
   * "default", if "host:0" opens a map with another name, OVwDone closes it and "host:1" is tried
   * next.
   */
  private int getSession(String sessionBase, String map_name, int flags) {
    int i;
    int gaps;
    String sessionId_tmp;
    boolean abort;

    abort = false;
    gaps = 0;
    for (i = 0; ; i++) {
      try {
        sessionId_tmp = new StringBuffer().append(sessionBase).append(":").append(i).toString();
        ovw.OVwInitSession("Network Presenter", sessionId_tmp, flags);
        map = ovw.OVwGetMapInfo();
        // A null map or a different name means the wrong session, so it is closed before the next
        // index; a match leaves the session open and ends the loop.
        if (map == null || !map_name.equals(map.map_name)) {
          ovw.OVwDone();
        } else {
          break;
        }
      } catch (LibOvwException e) {
        // The three connection cases set abort and fall through into default, so they are counted
        // and then rethrown at once.
        switch (e.getError()) {
        case LibOvwException.CONNECT_ERROR: case LibOvwException.OVWDB_CONNECT_ERROR:
        case LibOvwException.OVWDB_NOT_AVAILABLE:
          abort = true;
          // NOBREAK
        default:
          gaps++;
          // Example: an unlisted error at index 0 makes gaps 1 and the search goes on; a second
          // one at any later index makes gaps 2 and is rethrown.
          if (abort || gaps == MAX_GAP_SIZE) throw e;
          break;
        case LibOvwException.PERMISSION_DENIED:
          // NO Auth is a fatal error
          throw e;
        }
      }
    }
    // Reached only after a match, so serverName and sessionId always describe an open session.
    serverName = ovw.OVwServer();
    this.sessionId = sessionId_tmp;
    return i;
  }

  public String getServer() {
    return serverName;
  }

  public String getSessionId() {
    return sessionId;
  }

  /* package */ void done() {
    // Notifications are switched off before the cached submap data is dropped. The map close is
    // acknowledged only when Notify reports a close in progress, and OVwDone ends the session
    // last.
    if (Notify.getEnabled()) {
      Notify.setEnabled(false);
    }
    Submap.destroyDataBank();
    if (Notify.getClosing()) {
      ackMapClose();
    }
    ovw.OVwDone();
    return;
  }

  /* package */ int init(Applet caller, String sessionBase, String map_name, int flags) {

    /* Get the OVw character encoding from the session.
     */
    String encoding = Session.getJavaConverter();

    if (Debug.DEBUG)
      System.out.println(new StringBuffer().append("encoding from get java converter is ").append(encoding).toString());

    /* A null or "C" encoding uses the plain LibOvw calls; any other
     * encoding is handed to LibOvw.
     */
    if ((encoding == null) || (encoding.equals("C")))
      ovw = new LibOvw();
    else
      ovw = new LibOvw(encoding);


  // A missing map name is matched against the map named "default".
  if (map_name == null) {
     map_name = "default";
    }

    // Any LibOvwException from the session search becomes a dialog, and init returns -1 without
    // registering the callback or creating fieldIds.
    try {
       getSession(sessionBase, map_name, flags);
     } catch (LibOvwException e) {
       String title;
       String header;
       String bullet1;
       String bullet2;
       String bullet3;
       String bullet4;
       String format;
       Object args[];
       InfoDialog d;
       String message;
   
       // Only the OVW_NOT_RUNNING message takes three arguments; every other message uses at most
       // {0}.
       args = e.getError() == LibOvwException.OVW_NOT_RUNNING ? new Object[3] : new Object[1];
       format = null;
       title = null;
       // Tell the user more about what the errors mean...
       String incl = " \n \n";
       String bullet = "\n  * ";       // Star
       
       // MsgHandler returns the English text given here when no localized bundle is in use or the
       // key is missing.
       header = MsgHandler.getString("68",
               "Possible reasons for this failure include the following:");

       bullet1 = MsgHandler.getString("69",
               "The Name Service is not running.");

       bullet2 = MsgHandler.getString("70",
               "The Name Service cannot resolve hostname {0} to a valid IP address.");

       bullet3 = MsgHandler.getString("71",
               "Host {0} is unreachable from this computer.");

       // Each case fills args and picks a pattern; the connection cases append the list of
       // reasons, whose {0} is also replaced by the host from the exception.
       switch (e.getError()) {

       case LibOvwException.OVW_NOT_RUNNING:
           args[0] = sessionBase;
           args[1] = map_name;
           args[2] = e.getHost();
           format = MsgHandler.getString("73", "Cannot find an ovw on host {0} with map named {1} using session ID {2}");
           break;

       case LibOvwException.CONNECT_ERROR:
           args[0] = e.getHost();
           format = MsgHandler.getString("72", "Cannot connect to the system that serves the OVw session.");
           format = format + incl + header + bullet + bullet2 + bullet + bullet1 +
                          bullet + bullet3;
           break;

       case LibOvwException.OVWDB_NOT_AVAILABLE:
           args[0] = e.getHost();
           format = MsgHandler.getString("75", "Cannot connect to host {0} \n running the ovwdb process that serves this OVw session.");

           bullet4 = MsgHandler.getString("76",
               "Host {0} is a remote console or a floating node.");

           format = format + incl + header + bullet + bullet2 + bullet + bullet1 +
                          bullet + bullet4 + bullet + bullet3;

            break;


       case LibOvwException.PERMISSION_DENIED:
           args[0] = sessionBase;
           format = MsgHandler.getString("12", "You do not have permission to connect to the ovw on {0}");
            break;

       case LibOvwException.OVWDB_CONNECT_ERROR:
           args[0] = e.getHost();
           format = MsgHandler.getString("74", "Cannot connect to ovwdb on host {0}.");

           format = format + incl + header + bullet + bullet2 + bullet + bullet1 +
                          bullet + bullet3;

            break;
       default:
           // For an unlisted error, the numeric code is shown as text in the message.
           args[0] = new Integer(e.getError()).toString();
           format = MsgHandler.getString("14", "Unknown error from ovw: {0}");
           break;
       }
       // MessageFormat puts args into the placeholders; for example, host "alpha" turns "Cannot
       // connect to ovwdb on host {0}." into "Cannot connect to ovwdb on host alpha."
       MessageFormat mf = new MessageFormat(format);
       message = mf.format(args);
       title = MsgHandler.getString("15", "Error");

       d = new InfoDialog(new Frame(), title, message);
       d.setVisible(true);
       return -1;
     }

     notify = new Notify();

     // Notify is registered for submap and symbol create and delete confirmations, symbol and
     // submap changes, symbol move confirmations, map open and close, and session end.
     long filter =
       (OVwEvents.ovwConfirmCreateSubmapsMask |
       OVwEvents.ovwConfirmDeleteSubmapsMask |
       OVwEvents.ovwEndSessionMask |
       OVwEvents.ovwMapCloseMask |
       OVwEvents.ovwMapOpenMask |
       OVwEvents.ovwConfirmDeleteSymbolsMask |
       OVwEvents.ovwConfirmCreateSymbolsMask |
       OVwEvents.ovwSymbolChangeMask |
       OVwEvents.ovwConfirmMoveSymbolMask |
       OVwEvents.ovwSubmapChangeMask);

    ovw.OVwAddCallback(filter, notify);
    fieldIds = new Hashtable();
    return 0;
  }

  /* package */ int rootSubmapId() {
    return map.root_submap_id;
  }

  /* package */ String mapName() {
    return map.map_name;
  }

  /* package */ Submap getSubmapInfo(int submapId) {
    // Returns the Submap that Submap.find already holds; otherwise it fetches the info from ovw
    // and wraps it in a new Submap. It returns null when the fetch throws.
    Submap submap;
    OVwSubmapInfo submapInfo = null;
    submap = null;

    if ((submap = Submap.find(submapId)) == null) {

      try {
        submapInfo = ovw.OVwGetSubmapInfo(map, submapId);
      } catch (LibOvwException e) {
	submapInfo = null;
      } catch (Exception e) {
	submapInfo = null;
      }
      // Load the parent submap first when this submap cannot be shown on its own
      if ((submapInfo != null) && (submapInfo.parent_object_id != 0) && (((submapInfo.layout_style == 1) || ((submapInfo.submap_flags & 0x100) != 0)))
			 && (!loadedSubmap(submapId))) {
	// Loads the submap of the first symbol found for the parent object; if the object has no
	// symbols, nothing is loaded.
	OVwSymbolList symbols = getSymbolsByObject(submapInfo.parent_object_id);
	if (symbols != null && symbols.count > 0)
	  loadSubmap(new Symbol(symbols.symbols[0]), 0, 1);
      }
      if (submapInfo != null) {
	submap = new Submap(submapInfo);
      }
    }
    return submap;
  }

  public OVwSymbolList getSymbolsByObject(int object_id) {
    return ovw.OVwGetSymbolsByObject(map, object_id);
  }

  public int loadSubmap(Symbol symbol, int type, int flags) {

     // Asks ovw to load the submap of one symbol and returns the submap id from the first
     // acknowledgement, or 0 if the call throws or acknowledges nothing.
     int submap = 0;
     OVwSubmapLoadAckList submapLoadAckList = null;
     OVwSymbolIdList symbolIdList = new OVwSymbolIdList();
 
     symbolIdList.count = 1;
     symbolIdList.symbol_ids = new int[1];
     symbolIdList.symbol_ids[0] = symbol.id();

     try {
         submapLoadAckList = ovw.OVwLoadSubmaps(map, symbolIdList, type, flags);
     } catch (LibOvwException e) {
         submapLoadAckList = null;
     }
 
     if (submapLoadAckList != null && submapLoadAckList.count > 0) {
        submap = submapLoadAckList.submaps[0].submap;
        // Only positive ids are recorded, but the symbol's child_submap_id takes whatever id came
        // back.
        if (submap > 0) {
           loadedSubmaps.addElement(new Integer(submapLoadAckList.submaps[0].submap));
        }
        symbol.info.object.child_submap_id = submap;
     }
     return submap; 
  }

  public int unloadSubmap(int submapId) {
    // An id of 0 counts as nothing to unload. Otherwise the acknowledged id is returned and
    // dropped from loadedSubmaps, or 0 is returned if the call fails.
    if (submapId == 0) {
      return 0;
    }
    OVwSubmapLoadAckList submapLoadAckList = null;
    OVwSubmapIdList submapIdList = new OVwSubmapIdList();
    submapIdList.count = 1;
    submapIdList.submap_ids = new int[1];
    submapIdList.submap_ids[0] = submapId;
    try {
      submapLoadAckList = ovw.OVwUnloadSubmaps(map, submapIdList);
    } catch (LibOvwException e) {
      submapLoadAckList = null;
    }

    if (submapLoadAckList != null && submapLoadAckList.count > 0) {
      // removeElement compares with Integer.equals, so the entry with the same value is removed
      // even though it is a different object.
      loadedSubmaps.removeElement(new Integer(submapLoadAckList.submaps[0].submap));
      return submapLoadAckList.submaps[0].submap;
    }

    return 0;
  }

  public boolean loadedSubmap(int submapId) {

    if (loadedSubmaps.contains(new Integer(submapId))) {
      return true;
    }
    return false;
  }

  public void unloadSubmaps() {
    // Walks from the end because each successful unload removes an element; an id whose unload
    // fails stays in the vector.
    for (int i = loadedSubmaps.size() - 1; i >= 0; i--) {
      unloadSubmap(((Integer) (loadedSubmaps.elementAt(i))).intValue());
    }
    return;
  }

  Hashtable getSymbolsOnSubmap(int submapId) {

    // Symbols are fetched from ovw only while the Submap holds none, so later calls return the
    // cached table. If the fetch fails, the empty table is returned.
    Submap submapInfo = getSubmapInfo(submapId);

    if (submapInfo == null) {
      return null;
    }

    if (submapInfo.getSymbolList().isEmpty()) {
      OVwSymbolList symbols;
      symbols = null;
      try {
	symbols = ovw.OVwListSymbols(map, submapId, 7, null);
      } catch (LibOvwException e) {
	symbols = null;
      }
      if (symbols != null) {
	for (int i = 0; i < symbols.count; i++) {
	  submapInfo.addSymbol(new Symbol(symbols.symbols[i]));
	}
      }
    }
    return submapInfo.getSymbolList();
  }

  /**
   * Refreshes the positions of icon symbols that the Submap already holds, using a fresh listing;
   * listed symbols it does not hold are skipped, not added.
   */
  void updateSymbolLocationsOnSubmap(int submapId) {
    Symbol symbol;

    Submap submapInfo = getSubmapInfo(submapId);
    if (submapInfo == null) {
      return;
    }

    OVwSymbolList symbols;
    symbols = null;
    try {
      symbols = ovw.OVwListSymbols(map, submapId,7, null);
    } catch (LibOvwException e) {
      symbols = null;
    }
    if (symbols != null) {
      for (int i = 0; i < symbols.count; i++) {
	symbol = submapInfo.findSymbolBySymId(symbols.symbols[i].symbol_id);
	if (symbol != null) {
	  if (symbol.isIcon()) {
	    OVwSymbolPosition pos = symbols.symbols[i].position;
	    symbol.updatePosition(pos.x, pos.y, pos.width, pos.height);
	  }
	}
      }
    }
    return;
  }


  // Invoke OVwLocateBySelectionName and if it gets error, return 0
  // else return the object id of the first result found

  public int getObjectForSelectionName(String selectionName, boolean mapped) {
    OVwLocateResultInfoList locateInfoList;
    int objectId;

    locateInfoList = null;
    objectId = 0;
    try {
      locateInfoList = ovw.OVwLocateBySelectionName(map, selectionName, mapped);
    } catch (LibOvwException e) {
      locateInfoList = null;
    }
    if (locateInfoList != null && locateInfoList.count > 0) {
      // A symbol result gives its object id; any other result type gives
      // object_result.submap_parent_id.
      if (locateInfoList.items[0].type == OVwLocateResultInfo.ovwSymbolResult) {
	objectId = locateInfoList.items[0].symbol_result.object_id;
      } else {
	objectId = locateInfoList.items[0].object_result.submap_parent_id;
      }
    }
    return objectId;
  }

  // invoke OVwDbSelectionNameToObjectId and if it get error, return 0 else
  // return object id

  public int selectionNameToId(String selectionName) {
    int objectId;
    objectId = 0;
    try {
      objectId = ovw.OVwDbSelectionNameToObjectId(selectionName);
    } catch (LibOvwException e) {
      objectId = 0;
    }
    return objectId;
  }

  // invoke OVwDbGetFieldValue and if it get error, return null else
  // return field values

  public OVwFieldValue getFieldValue(int ovObjectId, int ovFieldId) {
    OVwFieldValue fieldValue;
    fieldValue = null;
    try {
      fieldValue = ovw.OVwDbGetFieldValue(ovObjectId, ovFieldId);
    } catch (LibOvwException e) {
      fieldValue = null;
    }
    return fieldValue;
  }

  private boolean _OVinetIsValidIPAddr(String ip)
  {
    int    n, len;
    char    c;
    boolean err, firstChar;
    int    numDots;

    err = false;
    firstChar = true;
    numDots = 0;

    if (ip == null || ip.length() == 0) {
      return false;
    }

    len = ip.length();
    for (n = 0; !err && n < len; ++n) {
       c = ip.charAt(n);
       if (c == '.') {
         if (firstChar) {
            err = true;
          } else {
            firstChar = true;
            numDots++;
          }
       } else if (c >= '0' && c <= '9') {
          firstChar = false;
       } else {
          err = true;
       }
    }

    if (!err) {
      // firstChar is true here only when the last character was a dot, so "1.2.3." is rejected.
      err = !(numDots == 3 && !firstChar);
    }
    return !err;
  }

  /** Turn the OVw id for a node into a name that is appropriate to display:
   * the hostname, else a valid IP address, else the IPX address, else the
   * selection name.
   */
  public String nnmOvwIdToNodeName(int ovId)
  {
    String fieldValue = null;
    int fieldId;

    try {
      fieldValue = ovw.OVwDbObjectIdToHostname(ovId);
    } catch (LibOvwException e) {
      fieldValue = null;
    }
    if (fieldValue == null) {

      // A field id of 0 means the name could not be resolved, and that source is skipped.
      fieldId = fieldNameToId("IP Address");
      if (fieldId != 0) {
        try {
          // An IP Address value that is not in dotted-digit form is dropped, so the search moves
          // on to the IPX address.
          fieldValue = ovw.OVwDbGetFieldStringValue(ovId,fieldId);
          if (!_OVinetIsValidIPAddr(fieldValue))
            fieldValue = null;
        } catch (LibOvwException e) {
            fieldValue = null;
        }
      }
    }
    if (fieldValue == null) {
      fieldId = fieldNameToId("IPX Address");
      if (fieldId != 0) {
        try {
          fieldValue = ovw.OVwDbGetFieldStringValue(ovId,fieldId);
          // An empty IPX string counts as missing, so the selection name is used instead.
          if (fieldValue != null && fieldValue.length() == 0)
            fieldValue = null;
        } catch (LibOvwException e) {
            fieldValue = null;
        }
      }
    }
    if (fieldValue == null) {
      try {
        fieldValue = ovw.OVwDbObjectIdToSelectionName(ovId);
        } catch (LibOvwException e) {
            fieldValue = null;
        }
    }

    return fieldValue;
  }

  /** Return a String based on values from the specified fields.  Return the
   *  value of the first field that has a non-null return value.  If all of the
   *  fields give a null return value and useSelectionNameAsDefault is true,
   *  then use the selection name, else return null
   */
  public String ovwObjectIdToName(
    int ovwObjectId,
    Vector fieldNames,
    boolean useSelectionNameAsDefault
  )
  {
    String fieldValue = null;
    if (fieldNames != null  &&  !fieldNames.isEmpty()) {
      int fNamesLen = fieldNames.size();
      // Stops at the first field that gives a non-null value; null names and unresolved field ids
      // are skipped.
      for (int i=0;  fieldValue == null  &&  i < fNamesLen; ++i) {
        String fieldName = (String) fieldNames.elementAt(i);
        if (fieldName != null) {
            int fieldId = fieldNameToId(fieldName);
            if (fieldId != 0) {
                try {
                  fieldValue =
                    ovw.OVwDbGetFieldStringValue(ovwObjectId, fieldId);
                } catch (LibOvwException e) {
                  fieldValue = null;
                }
            }
        }
      }
    }
    if (fieldValue == null  &&  useSelectionNameAsDefault) {
      fieldValue = ovw.OVwDbObjectIdToSelectionName(ovwObjectId);
    }
    return fieldValue;
  }

  // Invoke OVwDbGetFieldValues and if it get error, return null else
  // return field values

  public OVwFieldBindList getFieldValues(int ovObjectId) {
    OVwFieldBindList fieldBindList;
    fieldBindList = null;
    try {
      fieldBindList = ovw.OVwDbGetFieldValues(ovObjectId);
    } catch (LibOvwException e) {
      fieldBindList = null;
    }
    return fieldBindList;
  }

  // invoke OVwDbGetCapabilityFieldValues and if it get error, return null else
  // return OVwFieldBindList

  public OVwFieldBindList getCapabilityFieldValues(int ovObjectId) {
    OVwFieldBindList fieldBindList;
    fieldBindList = null;
    try {
      fieldBindList = ovw.OVwDbGetCapabilityFieldValues(ovObjectId);
    } catch (LibOvwException e) {
      fieldBindList = null;
    }
    return fieldBindList;
  }

  // invoke OVwDbListFields and return the field list or null in case
  // it gets exception
  public OVwFieldList listFields(int type) {
    OVwFieldList fieldList = null;
    boolean capField = false;
    boolean generalField = false;

    capField = (type == 4);

    generalField = (type == 4);


    if (capField & capabilityFieldCache != null)
	return capabilityFieldCache;

    if (generalField & generalFieldCache != null)
	return generalFieldCache;

    // A failed call stores null for that kind, so the next request for the same type queries ovw
    // again.
    try {
      fieldList = ovw.OVwDbListFields(type);
    } catch (LibOvwException e) {
      fieldList = null;
    }
    if (capField) {
	capabilityFieldCache = fieldList;
    } else if (generalField) {
	generalFieldCache = fieldList;
    }
    return fieldList;
  }


  public int fieldNameToId(String fName) {
    int fId;
    Integer id;

    // Only nonzero ids are cached, so an unknown name is looked up again on every call and
    // reported as 0.
    id = (Integer) fieldIds.get(fName);

    if (id == null) {
     try {
      fId = ovw.OVwDbFieldNameToFieldId(fName);
     } catch (LibOvwException e) {
      fId = 0;
     }

      if (fId != 0) {
        id = new Integer(fId);
        fieldIds.put(fName, id);
      }
    }
    if (id == null)
      return 0;
    else
      return id.intValue();

  }

  public String[] getEnumConstants(int id) {
    return ovw.OVwDbGetEnumConstants(id).names;
  }


  public int ackMapClose() {
      return ovw.OVwAckMapClose(map, 0);
  }

}
