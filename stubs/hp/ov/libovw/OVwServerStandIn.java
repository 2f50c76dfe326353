/*
 * STAND-IN, not part of the product: a plain replacement for the map session server and the
 * object-database server that hp.ov.libovw talks to, which cannot be had here. It keeps one map
 * in memory, loaded from a text file (format below), and answers the library's requests on
 * loopback with the library's own message classes.
 *
 * Start:  java -cp target/classes hp.ov.libovw.OVwServerStandIn [-n N] [-db PORT] [-map FILE]
 *         [-web PORT]
 *   N     session number: the session server listens on port 3700 + N (default 0)
 *   PORT  the database server's port (default 9999)
 *   FILE  the map (default stubs/data/sample.map)
 *   -web  also starts the web server stand-in (WebStandIn) on that port, serving the
 *         registration files beside the map file
 * Lines typed on standard input are operator commands (see command()): "close" closes the map
 * for a backup, "open" opens it again, "end" ends the session, "action NAME", "drop NAME SYMBOL".
 *
 * Map file: one record a line, fields separated by '|', '#' starts a comment line.
 *   map|NAME|ROOT_SUBMAP_ID
 *   field|ID|NAME|int, bool, string or enum|FLAGS (list,name,capability,locate,general)|ENUM,...
 *   submap|ID|NAME|PARENT_OBJECT_ID|LAYOUT_STYLE|FLAGS|POLICY|BACKGROUND (may be empty)
 *   object|ID|SELECTION NAME|HOSTNAME|FIELD NAME=VALUE|...   (list values separated by ',';
 *          enum values by name; bool values true or false)
 *   symbol|ID|SUBMAP_ID|OBJECT_ID|LABEL|STATUS|PLANE|HIDDEN (true or false)|CLASS:TYPE|icon|
 *          PLACEMENT|X|Y
 *   symbol|ID|SUBMAP_ID|OBJECT_ID|LABEL|STATUS|PLANE|HIDDEN|CLASS:TYPE|conn|ENDPOINT1|ENDPOINT2|
 *          META (true or false)
 * Ids are unique across submaps, objects and symbols; new ones continue above the largest.
 */
package hp.ov.libovw;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class OVwServerStandIn {
    OVwMapInfo map = new OVwMapInfo();
    Vector submaps = new Vector();
    Vector symbols = new Vector();
    Vector fields = new Vector();
    /** field id -> Vector of enum names */
    Hashtable enums = new Hashtable();
    /** object id -> Obj */
    Hashtable objects = new Hashtable();
    /** application name -> OVwFieldBindList */
    Hashtable appConfig = new Hashtable();
    /** action or drop name -> Client that registered it */
    Hashtable actions = new Hashtable();
    Hashtable drops = new Hashtable();
    Vector clients = new Vector();
    /** The threads that accept on the two ports. */
    Vector acceptors = new Vector();
    int nextId = 1;
    int nextToken = 1;
    Vector dropTokens = new Vector();
    boolean closed = false;

    ServerSocket sessionSocket;
    ServerSocket dbSocket;

    /** An object of the database: its field values and its state on the map. */
    static class Obj {
	int id;
	Hashtable values = new Hashtable();
	int status = OVwSymbolInfo.ovwUnknownStatus;
	boolean managed = true;
	String comments;
    }

    /** One connection, to the session server or to the database server. */
    class Client implements Runnable {
	StandInChannel ch;
	boolean db;
	String appName;
	Vector events = new Vector();
	Vector selected = new Vector();
	Vector highlighted = new Vector();
	Vector loaded = new Vector();
	Vector open = new Vector();
	String busy;
	int syncDepth;

	Client(Socket s, boolean db) throws IOException {
	    ch = new StandInChannel(s);
	    this.db = db;
	}

	public void run() {
	    try {
		for (;;) {
		    ch.nextFrame();
		    APiMsg req = new APiMsg();
		    req.receive(ch);
		    Vector later = new Vector();
		    APiMsg reply;
		    synchronized (OVwServerStandIn.this) {
			try {
			    reply = handle(this, req, later);
			} catch (RuntimeException e) {
			    // A request the stand-in cannot read still gets a failure reply.
			    e.printStackTrace();
			    reply = answer(req.id(), LibOvwException.PERMISSION_DENIED, (Object) null);
			}
		    }
		    if (reply != null)
			ch.sendMsg(reply);
		    for (int i = 0; i < later.size(); i++)
			((Runnable) later.elementAt(i)).run();
		}
	    } catch (IOException e) {
	    }
	    synchronized (OVwServerStandIn.this) {
		clients.removeElement(this);
	    }
	    try {
		ch.sock.close();
	    } catch (IOException e) {
	    }
	}

	void event(int n, Object[] args) {
	    if (!events.contains(Integer.valueOf(n)))
		return;
	    OVwMsg ev = new OVwMsg(n);
	    for (int i = 0; i < args.length; i++)
		put(ev, args[i]);
	    ch.sendMsg(ev);
	}
    }

    // *****************************************************************
    // START
    // *****************************************************************

    public static void main(String[] args) throws Exception {
	int n = 0;
	int dbPort = LibOvw.OVWDB_PORT;
	int webPort = -1;
	String file = "stubs/data/sample.map";
	for (int i = 0; i + 1 < args.length; i += 2) {
	    if (args[i].equals("-n")) n = Integer.parseInt(args[i + 1]);
	    else if (args[i].equals("-db")) dbPort = Integer.parseInt(args[i + 1]);
	    else if (args[i].equals("-map")) file = args[i + 1];
	    else if (args[i].equals("-web")) webPort = Integer.parseInt(args[i + 1]);
	}
	OVwServerStandIn server = new OVwServerStandIn(file);
	server.start(LibOvw.OVW_SESSION_PORT + n, dbPort);
	if (webPort >= 0) {
	    WebStandIn web = new WebStandIn(webPort, new java.io.File(file).getAbsoluteFile().getParent());
	    web.start();
	    System.out.println("web server port " + web.port());
	}
	System.out.println("map " + server.map.map_name + ": session port "
			   + server.sessionSocket.getLocalPort() + ", database port "
			   + server.dbSocket.getLocalPort());
	BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	String line;
	while ((line = in.readLine()) != null) {
	    if (line.trim().length() > 0)
		System.out.println(server.command(line.trim()));
	}
    }

    public OVwServerStandIn(String file) throws IOException {
	load(file);
    }

    /**
     * Listens on loopback; a port 0 takes a free one.
     */
    public void start(int sessionPort, int dbPort) throws IOException {
	InetAddress lo = InetAddress.getLoopbackAddress();
	sessionSocket = new ServerSocket(sessionPort, 50, lo);
	dbSocket = new ServerSocket(dbPort, 50, lo);
	accept(sessionSocket, false);
	accept(dbSocket, true);
    }

    public int sessionPort() {
	return sessionSocket.getLocalPort();
    }

    public int dbPort() {
	return dbSocket.getLocalPort();
    }

    /**
     * Closes the ports and the connections. The ports are free once it returns: a socket closed
     * while a thread accepts on it is released only when that thread leaves accept.
     */
    public void stop() throws IOException {
	sessionSocket.close();
	dbSocket.close();
	try {
	    for (int i = 0; i < acceptors.size(); i++)
		((Thread) acceptors.elementAt(i)).join();
	} catch (InterruptedException e) {
	}
	synchronized (this) {
	    for (int i = 0; i < clients.size(); i++)
		((Client) clients.elementAt(i)).ch.sock.close();
	}
    }

    void accept(final ServerSocket ss, final boolean db) {
	Thread t = new Thread() {
	    public void run() {
		try {
		    for (;;) {
			Client c = new Client(ss.accept(), db);
			synchronized (OVwServerStandIn.this) {
			    clients.addElement(c);
			}
			Thread r = new Thread(c);
			r.setDaemon(true);
			r.start();
		    }
		} catch (IOException e) {
		}
	    }
	};
	t.setDaemon(true);
	t.start();
	acceptors.addElement(t);
    }

    // *****************************************************************
    // THE MAP FILE
    // *****************************************************************

    void load(String file) throws IOException {
	BufferedReader in = new BufferedReader(new FileReader(file));
	String line;
	Vector objectLines = new Vector();
	while ((line = in.readLine()) != null) {
	    if (line.trim().length() == 0 || line.trim().startsWith("#"))
		continue;
	    String[] f = split(line);
	    if (f[0].equals("map")) {
		map.map_name = f[1];
		map.root_submap_id = Integer.parseInt(f[2]);
		map.permissions = 1;
	    } else if (f[0].equals("field")) {
		int id = Integer.parseInt(f[1]);
		int type = typeCode(f[3]);
		int flags = flagBits(f[4]);
		addField(id, f[2], type, flags);
		if (f.length > 5)
		    enums.put(Integer.valueOf(id), words(f[5]));
	    } else if (f[0].equals("submap")) {
		OVwSubmapInfo s = new OVwSubmapInfo();
		s.submap_id = newId(Integer.parseInt(f[1]));
		s.submap_name = f[2];
		s.parent_object_id = Integer.parseInt(f[3]);
		s.layout_style = Integer.parseInt(f[4]);
		s.layout_on = true;
		s.submap_flags = Integer.parseInt(f[5]);
		s.submap_policy = Integer.parseInt(f[6]);
		s.bg_graphics = (f.length > 7 && f[7].length() > 0) ? f[7] : null;
		submaps.addElement(s);
	    } else if (f[0].equals("object")) {
		objectLines.addElement(f);
	    } else if (f[0].equals("symbol")) {
		OVwSymbolInfo s = new OVwSymbolInfo();
		s.symbol_id = newId(Integer.parseInt(f[1]));
		s.submap_id = Integer.parseInt(f[2]);
		s.object.object_id = Integer.parseInt(f[3]);
		s.symbol_label = f[4];
		s.symbol_status = Integer.parseInt(f[5]);
		s.status_source = OVwSymbolInfo.ovwObjectStatusSource;
		s.plane = Integer.parseInt(f[6]);
		s.hidden = f[7].equals("true");
		s.symbol_type = f[8];
		if (f[9].equals("icon")) {
		    s.symbol_variety = OVwSymbolInfo.ovwIconSymbol;
		    s.behavior = OVwSymbolInfo.ovwSymbolExplodable;
		    s.position.placement = Integer.parseInt(f[10]);
		    s.position.x = Integer.parseInt(f[11]);
		    s.position.y = Integer.parseInt(f[12]);
		} else {
		    s.symbol_variety = OVwSymbolInfo.ovwConnSymbol;
		    s.endpoint1_id = Integer.parseInt(f[10]);
		    s.endpoint2_id = Integer.parseInt(f[11]);
		    s.is_meta_conn = f[12].equals("true");
		}
		symbols.addElement(s);
	    }
	}
	in.close();
	for (int i = 0; i < objectLines.size(); i++) {
	    String[] f = (String[]) objectLines.elementAt(i);
	    Obj o = newObject(newId(Integer.parseInt(f[1])));
	    setString(o, "Selection Name", f[2]);
	    if (f[3].length() > 0)
		setString(o, "IP Hostname", f[3]);
	    for (int j = 4; j < f.length && f[j].length() > 0; j++) {
		int eq = f[j].indexOf('=');
		OVwFieldInfo fi = field(f[j].substring(0, eq));
		o.values.put(Integer.valueOf(fi.field_id), parseValue(fi, f[j].substring(eq + 1)));
	    }
	}
	for (int i = 0; i < symbols.size(); i++) {
	    OVwSymbolInfo s = (OVwSymbolInfo) symbols.elementAt(i);
	    s.object.child_submap_id = childSubmap(s.object.object_id);
	    if (object(s.object.object_id) != null)
		object(s.object.object_id).status = s.symbol_status;
	}
    }

    static String[] split(String line) {
	Vector v = new Vector();
	int from = 0;
	int bar;
	while ((bar = line.indexOf('|', from)) >= 0) {
	    v.addElement(line.substring(from, bar).trim());
	    from = bar + 1;
	}
	v.addElement(line.substring(from).trim());
	String[] f = new String[v.size()];
	v.copyInto(f);
	return f;
    }

    static Vector words(String list) {
	Vector v = new Vector();
	StringTokenizer t = new StringTokenizer(list, ",");
	while (t.hasMoreTokens())
	    v.addElement(t.nextToken().trim());
	return v;
    }

    static int typeCode(String name) {
	String[] names = {"int", "bool", "string", "enum"};
	for (int i = 0; i < names.length; i++)
	    if (names[i].equals(name))
		return i + 1;
	throw new IllegalArgumentException("unknown field type " + name);
    }

    static int flagBits(String list) {
	String[] names = {"list", "name", "capability", "locate", "general"};
	int bits = 0;
	Vector w = words(list);
	for (int i = 0; i < names.length; i++)
	    if (w.contains(names[i]))
		bits |= 1 << i;
	return bits;
    }

    OVwFieldValue parseValue(OVwFieldInfo fi, String text) {
	OVwFieldValue v = new OVwFieldValue();
	v.field_type = fi.field_type;
	v.is_list = (fi.field_flags & LibOvw.ovwListField) != 0;
	if (!v.is_list) {
	    OVwListFieldEntry e = parseEntry(fi, text);
	    v.int_val = e.int_val;
	    v.bool_val = e.bool_val;
	    v.string_val = e.string_val;
	    v.enum_val = e.enum_val;
	    return v;
	}
	Vector w = words(text);
	v.list_val = new OVwListFieldValue();
	v.list_val.count = w.size();
	v.list_val.list = new OVwListFieldEntry[w.size()];
	for (int i = 0; i < w.size(); i++)
	    v.list_val.list[i] = parseEntry(fi, (String) w.elementAt(i));
	return v;
    }

    OVwListFieldEntry parseEntry(OVwFieldInfo fi, String text) {
	OVwListFieldEntry e = new OVwListFieldEntry();
	switch (fi.field_type) {
	case OVwFieldValue.ovwIntField: e.int_val = Integer.parseInt(text); break;
	case OVwFieldValue.ovwBooleanField: e.bool_val = text.equals("true"); break;
	case OVwFieldValue.ovwStringField: e.string_val = text; break;
	case OVwFieldValue.ovwEnumField: e.enum_val = enumList(fi.field_id).indexOf(text); break;
	}
	return e;
    }

    int newId(int id) {
	if (id <= 0)
	    id = nextId;
	if (id >= nextId)
	    nextId = id + 1;
	return id;
    }

    // *****************************************************************
    // THE MODEL
    // *****************************************************************

    OVwFieldInfo addField(int id, String name, int type, int flags) {
	OVwFieldInfo fi = new OVwFieldInfo();
	fi.field_id = newId(id);
	fi.field_name = name;
	fi.field_type = type;
	fi.field_flags = flags;
	fields.addElement(fi);
	return fi;
    }

    OVwFieldInfo field(int id) {
	for (int i = 0; i < fields.size(); i++)
	    if (((OVwFieldInfo) fields.elementAt(i)).field_id == id)
		return (OVwFieldInfo) fields.elementAt(i);
	return null;
    }

    OVwFieldInfo field(String name) {
	for (int i = 0; i < fields.size(); i++)
	    if (((OVwFieldInfo) fields.elementAt(i)).field_name.equals(name))
		return (OVwFieldInfo) fields.elementAt(i);
	return null;
    }

    Vector enumList(int fieldId) {
	Vector v = (Vector) enums.get(Integer.valueOf(fieldId));
	if (v == null) {
	    v = new Vector();
	    enums.put(Integer.valueOf(fieldId), v);
	}
	return v;
    }

    Obj newObject(int id) {
	Obj o = new Obj();
	o.id = newId(id);
	objects.put(Integer.valueOf(o.id), o);
	return o;
    }

    Obj object(int id) {
	return (Obj) objects.get(Integer.valueOf(id));
    }

    OVwFieldValue value(Obj o, int fieldId) {
	return (OVwFieldValue) o.values.get(Integer.valueOf(fieldId));
    }

    void setString(Obj o, String fieldName, String s) {
	OVwFieldInfo fi = field(fieldName);
	OVwFieldValue v = new OVwFieldValue();
	v.field_type = OVwFieldValue.ovwStringField;
	v.string_val = s;
	o.values.put(Integer.valueOf(fi.field_id), v);
    }

    String getString(Obj o, String fieldName) {
	OVwFieldInfo fi = field(fieldName);
	OVwFieldValue v = (fi == null) ? null : value(o, fi.field_id);
	return (v == null) ? null : v.string_val;
    }

    /**
     * The object whose field value equals v, or null.
     */
    Obj findObject(int fieldId, OVwFieldValue v) {
	for (Enumeration e = objects.elements(); e.hasMoreElements(); ) {
	    Obj o = (Obj) e.nextElement();
	    if (equal(value(o, fieldId), v))
		return o;
	}
	return null;
    }

    Obj findObject(String fieldName, String s) {
	OVwFieldInfo fi = field(fieldName);
	if (fi == null || s == null)
	    return null;
	OVwFieldValue v = new OVwFieldValue();
	v.field_type = OVwFieldValue.ovwStringField;
	v.string_val = s;
	return findObject(fi.field_id, v);
    }

    static boolean equal(OVwFieldValue a, OVwFieldValue b) {
	if (a == null || b == null || a.field_type != b.field_type || a.is_list != b.is_list)
	    return false;
	if (a.is_list) {
	    if (a.list_val.count != b.list_val.count)
		return false;
	    for (int i = 0; i < a.list_val.count; i++) {
		OVwListFieldEntry x = a.list_val.list[i];
		OVwListFieldEntry y = b.list_val.list[i];
		if (x.int_val != y.int_val || x.bool_val != y.bool_val || x.enum_val != y.enum_val
		    || !same(x.string_val, y.string_val))
		    return false;
	    }
	    return true;
	}
	return a.int_val == b.int_val && a.bool_val == b.bool_val && a.enum_val == b.enum_val
	    && same(a.string_val, b.string_val);
    }

    static boolean same(String a, String b) {
	return (a == null) ? b == null : a.equals(b);
    }

    OVwSubmapInfo submap(int id) {
	for (int i = 0; i < submaps.size(); i++)
	    if (((OVwSubmapInfo) submaps.elementAt(i)).submap_id == id)
		return (OVwSubmapInfo) submaps.elementAt(i);
	return null;
    }

    int childSubmap(int objectId) {
	for (int i = 0; i < submaps.size(); i++) {
	    OVwSubmapInfo s = (OVwSubmapInfo) submaps.elementAt(i);
	    if (objectId != 0 && s.parent_object_id == objectId)
		return s.submap_id;
	}
	return 0;
    }

    /**
     * Gives every symbol of the object the object's child submap.
     */
    void linkChild(int objectId) {
	for (int i = 0; i < symbols.size(); i++) {
	    OVwSymbolInfo s = (OVwSymbolInfo) symbols.elementAt(i);
	    if (s.object.object_id == objectId)
		s.object.child_submap_id = childSubmap(objectId);
	}
    }

    OVwSymbolInfo symbol(int id) {
	for (int i = 0; i < symbols.size(); i++)
	    if (((OVwSymbolInfo) symbols.elementAt(i)).symbol_id == id)
		return (OVwSymbolInfo) symbols.elementAt(i);
	return null;
    }

    Vector symbolsOfObject(int objectId) {
	Vector v = new Vector();
	for (int i = 0; i < symbols.size(); i++) {
	    OVwSymbolInfo s = (OVwSymbolInfo) symbols.elementAt(i);
	    if (s.object.object_id == objectId)
		v.addElement(s);
	}
	return v;
    }

    /**
     * The object whose child submap holds the object's first symbol; 0 at the root.
     */
    int parentObject(int objectId) {
	Vector v = symbolsOfObject(objectId);
	if (v.isEmpty())
	    return 0;
	OVwSubmapInfo s = submap(((OVwSymbolInfo) v.elementAt(0)).submap_id);
	return (s == null) ? 0 : s.parent_object_id;
    }

    // *****************************************************************
    // MESSAGES
    // *****************************************************************

    /**
     * Adds one value to a message: an Integer or Boolean as an int, a String, a null as a null
     * pointer, the map as a pointer, any other parameter as itself.
     */
    static void put(APiMsg m, Object v) {
	if (v instanceof Integer)
	    m.setIntParameter(((Integer) v).intValue());
	else if (v instanceof Boolean)
	    m.setIntParameter(((Boolean) v).booleanValue() ? 1 : 0);
	else if (v instanceof String)
	    m.setParameter((String) v);
	else if (v == null)
	    m.parms.addElement(new PointerParm(null, BaseMsg.P_pointer));
	else if (v instanceof OVwMapInfo)
	    m.setPointerParameter((OVParameter) v);
	else
	    m.setParameter((OVParameter) v);
    }

    static APiMsg reply(int code, int error, Object[] results) {
	APiMsg m = new APiMsg(code);
	m.setIntParameter(error);
	for (int i = 0; i < results.length; i++)
	    put(m, results[i]);
	return m;
    }

    /** The request's parameters, ints as Integer, strings and pointees as themselves. */
    static Object[] args(APiMsg req) {
	Object[] a = new Object[req.parms.size()];
	for (int i = 0; i < a.length; i++) {
	    Object p = (i == 0) ? req.getFirstParameter() : req.getNextParameter();
	    if (p instanceof IntegerParm)
		p = Integer.valueOf(((IntegerParm) p).intValue());
	    a[i] = p;
	}
	return a;
    }

    static int i(Object o) {
	return ((Integer) o).intValue();
    }

    /** A reply whose result is one value; a null result with the error is the failure. */
    static APiMsg answer(int code, int error, Object result) {
	return reply(code, (result == null) ? error : 0, new Object[] {result});
    }

    /** A reply whose result is an int; a negative result carries the error. */
    static APiMsg answer(int code, int error, int result) {
	return reply(code, (result < 0) ? error : 0, new Object[] {Integer.valueOf(result)});
    }

    /**
     * Sends the event, after the reply, to every session that registered for it.
     */
    void event(Vector later, final int n, final Object[] args) {
	final Vector to = (Vector) clients.clone();
	later.addElement(new Runnable() {
	    public void run() {
		for (int i = 0; i < to.size(); i++) {
		    Client c = (Client) to.elementAt(i);
		    if (!c.db)
			c.event(n, args);
		}
	    }
	});
    }

    static OVwSymbolList symbolList(Vector v) {
	OVwSymbolList l = new OVwSymbolList();
	l.count = v.size();
	l.symbols = new OVwSymbolInfo[l.count];
	v.copyInto(l.symbols);
	return l;
    }

    static OVwSubmapList submapList(Vector v) {
	OVwSubmapList l = new OVwSubmapList();
	l.count = v.size();
	l.submaps = new OVwSubmapInfo[l.count];
	v.copyInto(l.submaps);
	return l;
    }

    OVwObjectList objectList(Vector ids) {
	OVwObjectList l = new OVwObjectList();
	l.count = ids.size();
	l.objects = new OVwObjectInfo[l.count];
	for (int i = 0; i < l.count; i++) {
	    l.objects[i] = new OVwObjectInfo();
	    l.objects[i].object_id = ((Integer) ids.elementAt(i)).intValue();
	    l.objects[i].child_submap_id = childSubmap(l.objects[i].object_id);
	}
	return l;
    }

    static OVwObjectIdList idList(Vector ids) {
	OVwObjectIdList l = new OVwObjectIdList();
	l.count = ids.size();
	l.object_ids = new int[l.count];
	for (int i = 0; i < l.count; i++)
	    l.object_ids[i] = ((Integer) ids.elementAt(i)).intValue();
	return l;
    }

    static Vector ids(OVwObjectIdList l) {
	Vector v = new Vector();
	for (int i = 0; l != null && i < l.count; i++)
	    v.addElement(Integer.valueOf(l.object_ids[i]));
	return v;
    }

    OVwFieldBindList bindings(Obj o, int flag) {
	Vector v = new Vector();
	for (int i = 0; i < fields.size(); i++) {
	    OVwFieldInfo fi = (OVwFieldInfo) fields.elementAt(i);
	    OVwFieldValue val = value(o, fi.field_id);
	    if (val != null && (flag == 0 || (fi.field_flags & flag) != 0)) {
		OVwFieldBinding b = new OVwFieldBinding();
		b.field_id = fi.field_id;
		b.field_val = val;
		v.addElement(b);
	    }
	}
	OVwFieldBindList l = new OVwFieldBindList();
	l.count = v.size();
	l.fields = new OVwFieldBinding[l.count];
	v.copyInto(l.fields);
	return l;
    }

    OVwLocateResultInfoList locateResults(Vector found, boolean bySymbol) {
	OVwLocateResultInfoList l = new OVwLocateResultInfoList();
	l.count = found.size();
	l.items = new OVwLocateResultInfo[l.count];
	for (int i = 0; i < l.count; i++) {
	    OVwLocateResultInfo r = new OVwLocateResultInfo();
	    if (bySymbol) {
		OVwSymbolInfo s = (OVwSymbolInfo) found.elementAt(i);
		r.type = OVwLocateResultInfo.ovwSymbolResult;
		r.symbol_result.object_id = s.object.object_id;
		r.symbol_result.symbol_id = s.symbol_id;
	    } else {
		int id = ((Integer) found.elementAt(i)).intValue();
		r.type = OVwLocateResultInfo.ovwObjectResult;
		r.object_result.object_id = id;
		r.object_result.submap_parent_id = parentObject(id);
	    }
	    l.items[i] = r;
	}
	return l;
    }

    // *****************************************************************
    // REQUESTS
    // *****************************************************************

    /**
     * Does the work of one request on the model and returns its reply, or null for the requests
     * that get none. Events go into later, to be sent after the reply.
     */
    APiMsg handle(Client c, APiMsg req, Vector later) {
	int code = req.id();
	Object[] a = args(req);
	if (c.db)
	    return handleDb(c, code, a);
	switch (code) {
	case 2: // init
	    c.appName = (String) a[0];
	    return reply(code, 0, new Object[] {Integer.valueOf(0), "localhost",
						Integer.valueOf(c.hashCode() & 0xffff), null});
	case 6: // add callback
	    if (!c.events.contains(a[0]))
		c.events.addElement(a[0]);
	    return null;
	case 8: // remove callback
	    c.events.removeElement(a[0]);
	    return null;
	case 230:
	    return answer(code, LibOvwException.MAP_NOT_OPEN, closed ? null : map);
	case 180:
	    return answer(code, LibOvwException.APP_NOT_FOUND, c.appName);
	case 305:
	    return answer(code, LibOvwException.SUBMAP_NOT_FOUND, submap(i(a[1])));
	case 310:
	    return answer(code, LibOvwException.SYMBOL_NOT_FOUND, symbol(i(a[1])));
	case 290: {
	    Obj o = object(i(a[1]));
	    if (o == null || symbolsOfObject(o.id).isEmpty())
		return answer(code, LibOvwException.OBJECT_NOT_ON_MAP, (Object) null);
	    return answer(code, 0, objectList(idOf(o)).objects[0]);
	}
	case 340: { // list symbols of a submap in the planes of the mask
	    if (submap(i(a[1])) == null)
		return answer(code, LibOvwException.SUBMAP_NOT_FOUND, (Object) null);
	    Vector v = new Vector();
	    for (int j = 0; j < symbols.size(); j++) {
		OVwSymbolInfo s = (OVwSymbolInfo) symbols.elementAt(j);
		if (s.submap_id == i(a[1]) && (s.plane & i(a[2])) != 0)
		    v.addElement(s);
	    }
	    return answer(code, 0, symbolList(v));
	}
	case 315:
	    if (object(i(a[1])) == null)
		return answer(code, LibOvwException.OBJECT_NOT_FOUND, (Object) null);
	    return answer(code, 0, symbolList(symbolsOfObject(i(a[1]))));
	case 205: { // connection between two objects
	    for (int j = 0; j < symbols.size(); j++) {
		OVwSymbolInfo s = (OVwSymbolInfo) symbols.elementAt(j);
		if (!s.isConn())
		    continue;
		int o1 = symbol(s.endpoint1_id).object.object_id;
		int o2 = symbol(s.endpoint2_id).object.object_id;
		if ((o1 == i(a[1]) && o2 == i(a[2])) || (o1 == i(a[2]) && o2 == i(a[1])))
		    return answer(code, 0, s);
	    }
	    return answer(code, LibOvwException.SYMBOL_NOT_FOUND, (Object) null);
	}
	case 325: { // objects on the map
	    Vector v = new Vector();
	    for (Enumeration e = objects.keys(); e.hasMoreElements(); ) {
		Integer id = (Integer) e.nextElement();
		if (!symbolsOfObject(id.intValue()).isEmpty())
		    v.addElement(id);
	    }
	    return answer(code, 0, objectList(v));
	}
	case 330: { // submaps below the submap named by id, or all
	    Vector v = new Vector();
	    for (int j = 0; j < submaps.size(); j++) {
		OVwSubmapInfo s = (OVwSubmapInfo) submaps.elementAt(j);
		if (a[1] == null || parentSubmap(s) == Integer.parseInt((String) a[1]))
		    v.addElement(s);
	    }
	    return answer(code, 0, submapList(v));
	}
	case 350: { // open submaps of this session
	    Vector v = new Vector();
	    for (int j = 0; j < c.open.size(); j++)
		v.addElement(submap(i(c.open.elementAt(j))));
	    return answer(code, 0, submapList(v));
	}
	case 345: { // symbol types on the map
	    OVwSymbolTypeList l = new OVwSymbolTypeList();
	    Vector v = new Vector();
	    for (int j = 0; j < symbols.size(); j++) {
		String t = ((OVwSymbolInfo) symbols.elementAt(j)).symbol_type;
		if (!v.contains(t))
		    v.addElement(t);
	    }
	    l.count = v.size();
	    l.sym_types = new String[l.count];
	    v.copyInto(l.sym_types);
	    return answer(code, 0, l);
	}
	case 335: { // capabilities of a symbol type: those of the first object with such a symbol
	    for (int j = 0; j < symbols.size(); j++) {
		OVwSymbolInfo s = (OVwSymbolInfo) symbols.elementAt(j);
		if (s.symbol_type.equals(a[0]) && object(s.object.object_id) != null)
		    return answer(code, 0, bindings(object(s.object.object_id),
						    LibOvw.ovwCapabilityField));
	    }
	    return answer(code, LibOvwException.SYMBOL_TYPE_NOT_FOUND, (Object) null);
	}
	case 670: { // load the child submaps of symbols, or submaps by id
	    OVwSymbolIdList l = (OVwSymbolIdList) a[1];
	    OVwSubmapLoadAckList acks = new OVwSubmapLoadAckList();
	    acks.count = l.count;
	    acks.submaps = new OVwSubmapLoadAckInfo[l.count];
	    for (int j = 0; j < l.count; j++) {
		OVwSubmapLoadAckInfo ack = new OVwSubmapLoadAckInfo();
		ack.symbol = l.symbol_ids[j];
		OVwSymbolInfo s = symbol(l.symbol_ids[j]);
		ack.submap = (s != null) ? childSubmap(s.object.object_id)
		    : (submap(l.symbol_ids[j]) != null) ? l.symbol_ids[j] : 0;
		if (ack.submap == 0)
		    ack.acknowledgement = LibOvwException.SUBMAP_NOT_FOUND;
		else if (!c.loaded.contains(Integer.valueOf(ack.submap)))
		    c.loaded.addElement(Integer.valueOf(ack.submap));
		acks.submaps[j] = ack;
	    }
	    return answer(code, 0, acks);
	}
	case 675: { // unload submaps
	    OVwSubmapIdList l = (OVwSubmapIdList) a[1];
	    OVwSubmapLoadAckList acks = new OVwSubmapLoadAckList();
	    acks.count = l.count;
	    acks.submaps = new OVwSubmapLoadAckInfo[l.count];
	    for (int j = 0; j < l.count; j++) {
		acks.submaps[j] = new OVwSubmapLoadAckInfo();
		acks.submaps[j].submap = l.submap_ids[j];
		if (!c.loaded.removeElement(Integer.valueOf(l.submap_ids[j])))
		    acks.submaps[j].acknowledgement = LibOvwException.SUBMAP_NOT_FOUND;
	    }
	    return answer(code, 0, acks);
	}
	case 115: // display
	case 3045: { // close
	    Integer id = (Integer) a[1];
	    if (submap(id.intValue()) == null)
		return answer(code, LibOvwException.SUBMAP_NOT_FOUND, -1);
	    c.open.removeElement(id);
	    if (code == 115)
		c.open.addElement(id);
	    return answer(code, 0, 0);
	}
	case 640: { // objects whose fields hold all the given values
	    OVwFieldBindList l = (OVwFieldBindList) a[1];
	    Vector v = new Vector();
	    for (Enumeration e = objects.elements(); e.hasMoreElements(); ) {
		Obj o = (Obj) e.nextElement();
		if (matches(o, l) && !symbolsOfObject(o.id).isEmpty())
		    v.addElement(Integer.valueOf(o.id));
	    }
	    return answer(code, 0, locateResults(v, false));
	}
	case 645: { // objects whose comments match
	    Vector v = new Vector();
	    for (Enumeration e = objects.elements(); e.hasMoreElements(); ) {
		Obj o = (Obj) e.nextElement();
		if (o.comments != null && o.comments.matches((String) a[1]))
		    v.addElement(Integer.valueOf(o.id));
	    }
	    return answer(code, 0, locateResults(v, false));
	}
	case 650: { // the object of a selection name
	    Obj o = findObject("Selection Name", (String) a[1]);
	    if (o == null || symbolsOfObject(o.id).isEmpty())
		return answer(code, LibOvwException.OBJECT_NOT_FOUND, (Object) null);
	    return answer(code, 0, locateResults(idOf(o), false));
	}
	case 655: // symbols by label, status or type
	case 660:
	case 665: {
	    Vector v = new Vector();
	    for (int j = 0; j < symbols.size(); j++) {
		OVwSymbolInfo s = (OVwSymbolInfo) symbols.elementAt(j);
		if ((code == 655 && s.symbol_label.equals(a[1]))
		    || (code == 660 && s.symbol_status == i(a[1]))
		    || (code == 665 && s.symbol_type.equals(a[1])))
		    v.addElement(s);
	    }
	    return answer(code, 0, locateResults(v, true));
	}
	case 3050: { // locate results returned by an application
	    OVwLocateResultList l = (OVwLocateResultList) a[3];
	    return answer(code, 0, (l == null) ? 0 : l.count);
	}
	case 300: { // selected objects, of one submap when it is named
	    Vector v = new Vector();
	    for (int j = 0; j < c.selected.size(); j++) {
		Integer id = (Integer) c.selected.elementAt(j);
		if (a[1] == null || onSubmap(id.intValue(), Integer.parseInt((String) a[1])))
		    v.addElement(id);
	    }
	    return answer(code, 0, idList(v));
	}
	case 365: // select, or deselect when make_deselected is set
	case 320: { // highlight
	    Vector chosen = (code == 365) ? c.selected : c.highlighted;
	    Vector v = ids((OVwObjectIdList) a[1]);
	    boolean add = (code == 365) ? i(a[2]) == 0 : i(a[2]) != 0;
	    for (int j = 0; j < v.size(); j++) {
		if (object(i(v.elementAt(j))) == null)
		    return answer(code, LibOvwException.OBJECT_NOT_FOUND, -1);
		chosen.removeElement(v.elementAt(j));
		if (add)
		    chosen.addElement(v.elementAt(j));
	    }
	    return answer(code, 0, v.size());
	}
	case 590: // acknowledge a map close
	    return answer(code, 0, 0);
	}
	return change(c, code, a, later);
    }

    static Vector idOf(Obj o) {
	Vector v = new Vector();
	v.addElement(Integer.valueOf(o.id));
	return v;
    }

    boolean matches(Obj o, OVwFieldBindList l) {
	for (int j = 0; l != null && j < l.count; j++)
	    if (!equal(value(o, l.fields[j].field_id), l.fields[j].field_val))
		return false;
	return true;
    }

    boolean onSubmap(int objectId, int submapId) {
	Vector v = symbolsOfObject(objectId);
	for (int j = 0; j < v.size(); j++)
	    if (((OVwSymbolInfo) v.elementAt(j)).submap_id == submapId)
		return true;
	return false;
    }

    /**
     * The submap that holds a symbol of the submap's parent object; 0 for none.
     */
    int parentSubmap(OVwSubmapInfo s) {
	Vector v = symbolsOfObject(s.parent_object_id);
	return v.isEmpty() ? 0 : ((OVwSymbolInfo) v.elementAt(0)).submap_id;
    }

    /**
     * The requests that change the map, and the checks and settings beside them.
     */
    APiMsg change(Client c, int code, Object[] a, Vector later) {
	switch (code) {
	case 70: { // create symbols
	    OVwSymbolCreateList l = (OVwSymbolCreateList) a[1];
	    OVwErrorList errs = new OVwErrorList();
	    errs.count = l.count;
	    errs.errors = new int[l.count];
	    errs.symbols = new int[l.count];
	    Vector made = new Vector();
	    for (int j = 0; j < l.count; j++) {
		OVwSymbolInfo s = createSymbol(l.symbols[j]);
		errs.errors[j] = l.symbols[j].error;
		if (s != null) {
		    errs.symbols[j] = s.symbol_id;
		    made.addElement(s);
		}
	    }
	    errs.result = made.isEmpty() && l.count > 0 ? -1 : made.size();
	    if (!made.isEmpty())
		event(later, 7, new Object[] {map, symbolList(made), Integer.valueOf(0)});
	    return reply(code, (errs.result < 0) ? errs.errors[0] : 0, new Object[] {errs});
	}
	case 105: { // delete symbols
	    OVwSymbolIdList l = (OVwSymbolIdList) a[1];
	    Vector gone = new Vector();
	    for (int j = 0; j < l.count; j++) {
		OVwSymbolInfo s = symbol(l.symbol_ids[j]);
		if (s != null)
		    deleteSymbol(s, gone);
	    }
	    if (gone.isEmpty())
		return answer(code, LibOvwException.SYMBOL_NOT_FOUND, -1);
	    event(later, 5, new Object[] {map, symbolList(gone), Integer.valueOf(0)});
	    return answer(code, 0, gone.size());
	}
	case 3025: { // modify symbols
	    OVwSymbolUpdateList l = (OVwSymbolUpdateList) a[1];
	    int n = 0;
	    for (int j = 0; j < l.count; j++) {
		OVwSymbolUpdateInfo u = l.symbols[j];
		OVwSymbolInfo s = symbol(u.symbol_info.symbol_id);
		u.error = (s == null) ? LibOvwException.SYMBOL_NOT_FOUND : 0;
		if (s == null)
		    continue;
		OVwSymbolInfo v = u.symbol_info;
		int f = u.modified_flags;
		if ((f & OVwSymbolInfo.ovwUpdateSymbolLabel) != 0) s.symbol_label = v.symbol_label;
		if ((f & OVwSymbolInfo.ovwUpdateSymbolStatus) != 0) s.symbol_status = v.symbol_status;
		if ((f & OVwSymbolInfo.ovwUpdateSymbolStatusSource) != 0) s.status_source = v.status_source;
		if ((f & OVwSymbolInfo.ovwUpdateSymbolHidden) != 0) s.hidden = v.hidden;
		if ((f & OVwSymbolInfo.ovwUpdateSymbolType) != 0) s.symbol_type = v.symbol_type;
		if ((f & OVwSymbolInfo.ovwUpdateSymbolPosition) != 0 && s.isIcon()) s.position = v.position;
		if ((f & OVwSymbolInfo.ovwUpdateSymbolBehavior) != 0) s.behavior = v.behavior;
		symbolChanged(later, s, f);
		n++;
	    }
	    return reply(code, (n == 0 && l.count > 0) ? LibOvwException.SYMBOL_NOT_FOUND : 0,
			 new Object[] {Integer.valueOf((n == 0 && l.count > 0) ? -1 : n), l});
	}
	case 515: // label
	case 530: // status source
	case 535: // type
	case 525: // position
	case 485: // behaviour
	case 520: // application
	case 522: { // clear application
	    OVwSymbolInfo s = symbol(i(a[1]));
	    if (s == null)
		return answer(code, LibOvwException.SYMBOL_NOT_FOUND, -1);
	    int flags = 0;
	    switch (code) {
	    case 515: s.symbol_label = (String) a[2]; flags = OVwSymbolInfo.ovwUpdateSymbolLabel; break;
	    case 530: s.status_source = i(a[2]); flags = OVwSymbolInfo.ovwUpdateSymbolStatusSource; break;
	    case 535: s.symbol_type = (String) a[2]; flags = OVwSymbolInfo.ovwUpdateSymbolType; break;
	    case 525:
		if (!s.isIcon())
		    return answer(code, LibOvwException.SYMBOL_WRONG_VARIETY, -1);
		s.position = (OVwSymbolPosition) a[2];
		flags = OVwSymbolInfo.ovwUpdateSymbolPosition;
		break;
	    case 485:
		s.behavior = i(a[2]);
		s.exec_app = (String) a[3];
		s.exec_action = (String) a[4];
		OVwObjectIdList t = (OVwObjectIdList) a[5];
		s.exec_targets = (t == null) ? null : t.object_ids;
		flags = OVwSymbolInfo.ovwUpdateSymbolBehavior;
		break;
	    default:
		Vector apps = new Vector();
		for (int j = 0; s.apps.strings != null && j < s.apps.strings.length; j++)
		    if (!s.apps.strings[j].equals(c.appName))
			apps.addElement(s.apps.strings[j]);
		if (code == 520)
		    apps.addElement(c.appName);
		s.apps.strings = new String[apps.size()];
		apps.copyInto(s.apps.strings);
	    }
	    if (flags != 0)
		symbolChanged(later, s, flags);
	    return answer(code, 0, 0);
	}
	case 500: { // status on symbols
	    OVwSymbolStatusList l = (OVwSymbolStatusList) a[1];
	    OVwErrorList errs = errorList(l.count);
	    Vector changed = new Vector();
	    for (int j = 0; j < l.count; j++) {
		OVwSymbolInfo s = symbol(l.symbols[j].symbol_id);
		errs.symbols[j] = l.symbols[j].symbol_id;
		if (s == null)
		    errs.errors[j] = LibOvwException.SYMBOL_NOT_FOUND;
		else if (l.symbols[j].status < 0 || l.symbols[j].status > OVwSymbolInfo.ovwDisabledStatus)
		    errs.errors[j] = LibOvwException.SYMBOL_INVALID_STATUS;
		else {
		    s.symbol_status = l.symbols[j].status;
		    changed.addElement(s);
		}
	    }
	    return statusReply(code, errs, changed, 29, symbolList(changed), later);
	}
	case 495: { // status on objects, which their object-sourced symbols take
	    OVwObjectStatusList l = (OVwObjectStatusList) a[1];
	    OVwErrorList errs = errorList(l.count);
	    Vector changed = new Vector();
	    Vector objs = new Vector();
	    for (int j = 0; j < l.count; j++) {
		Obj o = object(l.objects[j].object_id);
		errs.symbols[j] = l.objects[j].object_id;
		if (o == null)
		    errs.errors[j] = LibOvwException.OBJECT_NOT_FOUND;
		else if (l.objects[j].status < 0 || l.objects[j].status > OVwSymbolInfo.ovwDisabledStatus)
		    errs.errors[j] = LibOvwException.OBJECT_INVALID_STATUS;
		else if (!o.managed)
		    errs.errors[j] = LibOvwException.OBJECT_UNMANAGED;
		else {
		    o.status = l.objects[j].status;
		    objs.addElement(Integer.valueOf(o.id));
		    takeObjectStatus(o, changed);
		}
	    }
	    return statusReply(code, errs, changed, 30, objectList(objs), later);
	}
	case 3015: // manage
	case 3020: { // unmanage: the object's symbols show Unmanaged
	    OVwObjectManageList l = (OVwObjectManageList) a[1];
	    Vector objs = new Vector();
	    Vector changed = new Vector();
	    for (int j = 0; j < l.count; j++) {
		Obj o = object(l.objects[j].object_id);
		l.objects[j].error = (o == null) ? LibOvwException.OBJECT_NOT_FOUND : 0;
		if (o == null)
		    continue;
		o.managed = (code == 3015);
		objs.addElement(Integer.valueOf(o.id));
		takeObjectStatus(o, changed);
	    }
	    if (!objs.isEmpty()) {
		event(later, (code == 3015) ? 25 : 26, new Object[] {map, objectList(objs)});
		for (int j = 0; j < changed.size(); j++)
		    symbolChanged(later, (OVwSymbolInfo) changed.elementAt(j),
				  OVwSymbolInfo.ovwUpdateSymbolStatus);
	    }
	    boolean failed = objs.isEmpty() && l.count > 0;
	    return reply(code, failed ? LibOvwException.OBJECT_NOT_FOUND : 0,
			 new Object[] {Integer.valueOf(failed ? -1 : objs.size()), l});
	}
	case 65: { // create a submap
	    OVwSubmapInfo s = new OVwSubmapInfo();
	    s.parent_object_id = i(a[2]);
	    s.submap_name = (String) a[4];
	    s.layout_on = true;
	    int error = createSubmap(s, later);
	    return answer(code, error, (error == 0) ? s.submap_id : -1);
	}
	case 3030: { // create submaps
	    OVwSubmapCreateList l = (OVwSubmapCreateList) a[1];
	    int n = 0;
	    for (int j = 0; j < l.count; j++) {
		l.submaps[j].error = createSubmap(l.submaps[j].submap_info, later);
		if (l.submaps[j].error == 0)
		    n++;
	    }
	    boolean failed = n == 0 && l.count > 0;
	    return reply(code, failed ? l.submaps[0].error : 0,
			 new Object[] {Integer.valueOf(failed ? -1 : n), l});
	}
	case 100: { // delete a submap with its symbols
	    OVwSubmapInfo s = submap(i(a[1]));
	    if (s == null)
		return answer(code, LibOvwException.SUBMAP_NOT_FOUND, -1);
	    if (s.submap_id == map.root_submap_id)
		return answer(code, LibOvwException.SUBMAP_PERMISSION_DENIED, -1);
	    Vector gone = new Vector();
	    for (int j = symbols.size() - 1; j >= 0; j--) {
		OVwSymbolInfo sym = (OVwSymbolInfo) symbols.elementAt(j);
		if (sym.submap_id == s.submap_id)
		    symbols.removeElement(sym);
	    }
	    submaps.removeElement(s);
	    linkChild(s.parent_object_id);
	    for (int j = 0; j < clients.size(); j++) {
		((Client) clients.elementAt(j)).open.removeElement(Integer.valueOf(s.submap_id));
		((Client) clients.elementAt(j)).loaded.removeElement(Integer.valueOf(s.submap_id));
	    }
	    gone.addElement(s);
	    event(later, 6, new Object[] {map, submapList(gone), Integer.valueOf(0)});
	    return answer(code, 0, 0);
	}
	case 3035: { // modify submaps
	    OVwSubmapUpdateList l = (OVwSubmapUpdateList) a[1];
	    int n = 0;
	    for (int j = 0; j < l.count; j++) {
		OVwSubmapUpdateInfo u = l.submaps[j];
		OVwSubmapInfo s = submap(u.submap_info.submap_id);
		u.error = (s == null) ? LibOvwException.SUBMAP_NOT_FOUND : 0;
		if (s != null) {
		    modifySubmap(s, u.submap_info, u.modified_flags, later);
		    n++;
		}
	    }
	    boolean failed = n == 0 && l.count > 0;
	    return reply(code, failed ? LibOvwException.SUBMAP_NOT_FOUND : 0,
			 new Object[] {Integer.valueOf(failed ? -1 : n), l});
	}
	case 505: // name
	case 445: // background
	case 35: { // clear background
	    OVwSubmapInfo s = submap(i(a[1]));
	    if (s == null)
		return answer(code, LibOvwException.SUBMAP_NOT_FOUND, -1);
	    OVwSubmapInfo v = new OVwSubmapInfo();
	    v.submap_name = (code == 505) ? (String) a[2] : null;
	    v.bg_graphics = (code == 445) ? (String) a[2] : null;
	    modifySubmap(s, v, (code == 505) ? 1 : 8, later);
	    return answer(code, 0, 0);
	}
	case 625: // acknowledge a submap the user created
	    return answer(code, LibOvwException.SUBMAP_NOT_FOUND, (submap(i(a[1])) == null) ? -1 : 0);
	case 165: { // application configuration values
	    OVwFieldBindList l = (OVwFieldBindList) appConfig.get(a[1]);
	    if (l == null) {
		l = new OVwFieldBindList();
		l.fields = new OVwFieldBinding[0];
	    }
	    return answer(code, 0, l);
	}
	case 410:
	    appConfig.put(c.appName, a[1]);
	    return answer(code, 0, 0);
	case 565: // verify an application configuration change
	    return answer(code, 0, 1);
	case 585: { // verify a description change: the object must exist
	    OVwObjectInfo o = (OVwObjectInfo) a[1];
	    return answer(code, LibOvwException.OBJECT_NOT_FOUND,
			  (o == null || object(o.object_id) == null) ? -1 : 1);
	}
	case 560: // verify an add: the object and the submap must exist
	    if (object(i(a[2])) == null)
		return answer(code, LibOvwException.OBJECT_NOT_FOUND, -1);
	    return answer(code, LibOvwException.SUBMAP_NOT_FOUND, (submap(i(a[3])) == null) ? -1 : 1);
	case 570: { // verify a connect: both endpoint objects must exist
	    OVwObjectInfo e1 = (OVwObjectInfo) a[1];
	    OVwObjectInfo e2 = (OVwObjectInfo) a[2];
	    if (e1 == null || e2 == null || object(e1.object_id) == null || object(e2.object_id) == null)
		return answer(code, LibOvwException.CONN_SYMBOL_END_NOT_FOUND, -1);
	    return answer(code, LibOvwException.SUBMAP_NOT_FOUND, (submap(i(a[5])) == null) ? -1 : 1);
	}
	case 575: { // verify deletes: the count of symbols that exist
	    OVwSymbolVerifyList l = (OVwSymbolVerifyList) a[1];
	    int n = 0;
	    for (int j = 0; l != null && j < l.count; j++)
		if (symbol(l.symbols[j].symbol_id) != null)
		    n++;
	    return answer(code, 0, n);
	}
	case 155: // busy
	    c.busy = (i(a[2]) != 0) ? (String) a[1] : null;
	    return answer(code, 0, 0);
	case 25: // begin and end map sync
	    c.syncDepth++;
	    return answer(code, 0, c.syncDepth);
	case 125:
	    if (c.syncDepth == 0)
		return answer(code, LibOvwException.NOT_PAUSED, -1);
	    c.syncDepth--;
	    return answer(code, 0, c.syncDepth);
	case 67: { // alerts on a symbol
	    OVwSymbolInfo s = symbol(i(a[1]));
	    if (s == null)
		return answer(code, LibOvwException.SYMBOL_NOT_FOUND, -1);
	    s.symbol_alert_type = (String) a[2];
	    s.symbol_alert_creating_app = (String) a[3];
	    s.symbol_alert_action_app = (String) a[4];
	    s.symbol_alert_action = (String) a[5];
	    return answer(code, 0, s.symbol_id);
	}
	case 103:
	case 517: { // the alert id is its symbol's id
	    OVwSymbolInfo s = symbol(i(a[1]));
	    if (s == null || s.symbol_alert_type == null)
		return answer(code, LibOvwException.SYMBOL_NOT_FOUND, -1);
	    if (code == 103)
		s.symbol_alert_type = null;
	    s.symbol_alert_text = (code == 517) ? (String) a[2] : null;
	    return answer(code, 0, 0);
	}
	case 10: // action and drop registrations
	case 1420:
	    ((code == 10) ? actions : drops).put(a[0], c);
	    return answer(code, 0, 0);
	case 360:
	case 1430:
	    if (((code == 360) ? actions : drops).remove(a[0]) == null)
		return answer(code, LibOvwException.CALLBACK_NOT_FOUND, -1);
	    return answer(code, 0, 0);
	case 1440: // verify a drop by its token
	    return answer(code, LibOvwException.NAME_NOT_FOUND,
			  dropTokens.removeElement(a[0]) ? 0 : -1);
	}
	System.out.println("stand-in: no session request " + code);
	return answer(code, LibOvwException.PERMISSION_DENIED, -1);
    }

    static OVwErrorList errorList(int count) {
	OVwErrorList errs = new OVwErrorList();
	errs.count = count;
	errs.errors = new int[count];
	errs.symbols = new int[count];
	return errs;
    }

    /**
     * The reply of a status call, and its events: the confirm event with what changed, and a
     * symbol change for each symbol whose status changed.
     */
    APiMsg statusReply(int code, OVwErrorList errs, Vector symbolsChanged, int confirm,
		       OVParameter what, Vector later) {
	int n = 0;
	for (int j = 0; j < errs.count; j++)
	    if (errs.errors[j] == 0)
		n++;
	errs.result = (n == 0 && errs.count > 0) ? -1 : n;
	if (n > 0) {
	    event(later, confirm, new Object[] {map, what});
	    for (int j = 0; j < symbolsChanged.size(); j++)
		symbolChanged(later, (OVwSymbolInfo) symbolsChanged.elementAt(j),
			      OVwSymbolInfo.ovwUpdateSymbolStatus);
	}
	return reply(code, (errs.result < 0) ? errs.errors[0] : 0, new Object[] {errs});
    }

    /**
     * Gives the object's status to its symbols whose status comes from the object; an unmanaged
     * object's symbols show Unmanaged.
     */
    void takeObjectStatus(Obj o, Vector changed) {
	Vector v = symbolsOfObject(o.id);
	for (int j = 0; j < v.size(); j++) {
	    OVwSymbolInfo s = (OVwSymbolInfo) v.elementAt(j);
	    if (s.status_source == OVwSymbolInfo.ovwObjectStatusSource) {
		s.symbol_status = o.managed ? o.status : OVwSymbolInfo.ovwUnmanagedStatus;
		changed.addElement(s);
	    }
	}
    }

    void symbolChanged(Vector later, OVwSymbolInfo s, int flags) {
	OVwSymbolUpdateList l = new OVwSymbolUpdateList();
	l.count = 1;
	l.symbols = new OVwSymbolUpdateInfo[] {new OVwSymbolUpdateInfo()};
	l.symbols[0].symbol_info = s;
	l.symbols[0].modified_flags = flags;
	event(later, 11, new Object[] {map, l, Integer.valueOf(0)});
	Vector one = new Vector();
	one.addElement(s);
	if ((flags & OVwSymbolInfo.ovwUpdateSymbolHidden) != 0)
	    event(later, s.hidden ? 27 : 28, new Object[] {map, symbolList(one)});
	if ((flags & OVwSymbolInfo.ovwUpdateSymbolPosition) != 0)
	    event(later, 9, new Object[] {map, s, Integer.valueOf(0)});
    }

    /**
     * Changes a submap as the flags say: 1 name, 4 flags, 8 background, 16 and 32 add and remove
     * context, 0x40 policy.
     */
    void modifySubmap(OVwSubmapInfo s, OVwSubmapInfo v, int flags, Vector later) {
	if ((flags & 1) != 0) s.submap_name = v.submap_name;
	if ((flags & 4) != 0) s.submap_flags = v.submap_flags;
	if ((flags & 8) != 0) s.bg_graphics = v.bg_graphics;
	if ((flags & 0x40) != 0) s.submap_policy = v.submap_policy;
	if ((flags & (16 | 32)) != 0) {
	    Vector ctx = new Vector();
	    for (int j = 0; s.submap_context.strings != null && j < s.submap_context.strings.length; j++)
		ctx.addElement(s.submap_context.strings[j]);
	    for (int j = 0; v.submap_context.strings != null && j < v.submap_context.strings.length; j++) {
		ctx.removeElement(v.submap_context.strings[j]);
		if ((flags & 16) != 0)
		    ctx.addElement(v.submap_context.strings[j]);
	    }
	    s.submap_context.strings = new String[ctx.size()];
	    ctx.copyInto(s.submap_context.strings);
	}
	OVwSubmapUpdateList l = new OVwSubmapUpdateList();
	l.count = 1;
	l.submaps = new OVwSubmapUpdateInfo[] {new OVwSubmapUpdateInfo()};
	l.submaps[0].submap_info = s;
	l.submaps[0].modified_flags = flags;
	event(later, 10, new Object[] {map, l, Integer.valueOf(0)});
    }

    /**
     * Adds the submap under its parent object; returns 0 or the error.
     */
    int createSubmap(OVwSubmapInfo s, Vector later) {
	if (s.parent_object_id != 0 && object(s.parent_object_id) == null)
	    return LibOvwException.PARENT_OBJECT_NOT_FOUND;
	if (childSubmap(s.parent_object_id) != 0)
	    return LibOvwException.SUBMAP_EXISTS;
	if (s.layout_style < 0 || s.layout_style > 6)
	    return LibOvwException.SUBMAP_INVALID_LAYOUT;
	s.submap_id = newId(0);
	submaps.addElement(s);
	linkChild(s.parent_object_id);
	Vector made = new Vector();
	made.addElement(s);
	event(later, 8, new Object[] {map, submapList(made), Integer.valueOf(0)});
	return 0;
    }

    /**
     * Makes the symbol a create record asks for, or sets the record's error and returns null.
     */
    OVwSymbolInfo createSymbol(OVwSymbolCreateInfo ci) {
	int objectId = ci.object_id;
	if (ci.object_name_style != OVwSymbolCreateInfo.ovwObjectIdValue) {
	    Obj o = findObject(ci.object_name.field_id, ci.object_name.field_val);
	    objectId = (o == null) ? 0 : o.id;
	}
	OVwSymbolInfo e1 = symbol(ci.endpoint1);
	OVwSymbolInfo e2 = symbol(ci.endpoint2);
	int submapId = (ci.submap_name_style == OVwSymbolCreateInfo.ovwSubmapIdValue) ? ci.id
	    : (ci.submap_name_style == OVwSymbolCreateInfo.ovwSubmapParentIdValue) ? childSubmap(ci.id)
	    : (e1 != null) ? e1.submap_id : 0;
	ci.error = 0;
	if (object(objectId) == null)
	    ci.error = LibOvwException.OBJECT_NOT_FOUND;
	else if (ci.symbol_variety == OVwSymbolInfo.ovwConnSymbol && (e1 == null || e2 == null))
	    ci.error = LibOvwException.CONN_SYMBOL_END_NOT_FOUND;
	else if (ci.symbol_variety == OVwSymbolInfo.ovwConnSymbol && e1 == e2)
	    ci.error = LibOvwException.CONN_SYMBOL_BOTH_ENDS_SAME;
	else if (ci.symbol_variety == OVwSymbolInfo.ovwConnSymbol && e1.submap_id != e2.submap_id)
	    ci.error = LibOvwException.CONN_SYMBOL_ENDS_DIFFERENT_SUBMAPS;
	else if (submap(submapId) == null)
	    ci.error = LibOvwException.SUBMAP_NOT_FOUND;
	else if (ci.symbol_variety != OVwSymbolInfo.ovwIconSymbol
		 && ci.symbol_variety != OVwSymbolInfo.ovwConnSymbol)
	    ci.error = LibOvwException.SYMBOL_INVALID_VARIETY;
	if (ci.error != 0)
	    return null;
	OVwSymbolInfo s = new OVwSymbolInfo();
	s.symbol_id = newId(0);
	s.submap_id = submapId;
	s.object.object_id = objectId;
	s.object.child_submap_id = childSubmap(objectId);
	s.symbol_label = ci.label;
	s.symbol_status = ci.status;
	s.status_source = ci.status_source;
	s.plane = OVwSymbolInfo.ovwAppPlane;
	s.symbol_type = ci.symbol_type;
	s.symbol_variety = ci.symbol_variety;
	if (s.isIcon()) {
	    s.behavior = OVwSymbolInfo.ovwSymbolExplodable;
	    if (ci.position != null)
		s.position = ci.position;
	} else {
	    s.endpoint1_id = e1.symbol_id;
	    s.endpoint2_id = e2.symbol_id;
	}
	s.text_annotation = ci.text_annotation;
	if (ci.object_comments != null)
	    object(objectId).comments = ci.object_comments;
	symbols.addElement(s);
	return s;
    }

    /**
     * Removes the symbol and the connections that end at it, adding each to gone.
     */
    void deleteSymbol(OVwSymbolInfo s, Vector gone) {
	symbols.removeElement(s);
	gone.addElement(s);
	for (int j = symbols.size() - 1; j >= 0; j--) {
	    OVwSymbolInfo c = (OVwSymbolInfo) symbols.elementAt(j);
	    if (c.isConn() && (c.endpoint1_id == s.symbol_id || c.endpoint2_id == s.symbol_id)) {
		symbols.removeElement(c);
		gone.addElement(c);
	    }
	}
    }

    // *****************************************************************
    // DATABASE REQUESTS
    // *****************************************************************

    APiMsg handleDb(Client c, int code, Object[] a) {
	switch (code) {
	case 2000:
	    if (!"openview".equals(a[0]))
		return answer(code, LibOvwException.OVWDB_OPEN_FAILED, -1);
	    return answer(code, 0, 0);
	case 2025:
	    return answer(code, LibOvwException.FIELD_NOT_FOUND, field(i(a[1])));
	case 2030: { // fields with all the filter's flags
	    Vector v = new Vector();
	    for (int j = 0; j < fields.size(); j++) {
		OVwFieldInfo fi = (OVwFieldInfo) fields.elementAt(j);
		if ((fi.field_flags & i(a[1])) == i(a[1]))
		    v.addElement(fi);
	    }
	    OVwFieldList l = new OVwFieldList();
	    l.count = v.size();
	    l.field_list = new OVwFieldInfo[l.count];
	    v.copyInto(l.field_list);
	    return answer(code, 0, l);
	}
	case 2035: {
	    OVwFieldInfo fi = field((String) a[1]);
	    return answer(code, LibOvwException.FIELD_NOT_FOUND, (fi == null) ? -1 : fi.field_id);
	}
	case 2040: {
	    OVwFieldInfo fi = field(i(a[1]));
	    return answer(code, LibOvwException.FIELD_NOT_FOUND, (fi == null) ? null : fi.field_name);
	}
	case 2045:
	case 2050:
	case 2055: {
	    OVwFieldInfo fi = field(i(a[1]));
	    if (fi == null || fi.field_type != OVwFieldValue.ovwEnumField)
		return reply(code, LibOvwException.FIELD_NOT_FOUND,
			     new Object[] {(code == 2050) ? (Object) Integer.valueOf(-1) : null});
	    Vector names = enumList(fi.field_id);
	    if (code == 2050)
		return answer(code, LibOvwException.NAME_NOT_FOUND, names.indexOf(a[2]));
	    if (code == 2055) {
		int n = i(a[2]);
		return answer(code, LibOvwException.INDEX_OUT_OF_RANGE,
			      (n >= 0 && n < names.size()) ? names.elementAt(n) : null);
	    }
	    OVwEnumConstants l = new OVwEnumConstants();
	    l.count = names.size();
	    l.names = new String[l.count];
	    names.copyInto(l.names);
	    return answer(code, 0, l);
	}
	case 2065: // field values of an object
	case 2070:
	case 2075:
	case 2080:
	case 2085:
	case 2090:
	    return getValue(code, object(i(a[1])), field(i(a[2])));
	case 2095:
	case 2100:
	case 2105: {
	    Obj o = object(i(a[1]));
	    int flag = (code == 2095) ? LibOvw.ovwCapabilityField
		: (code == 2100) ? LibOvw.ovwNameField : 0;
	    return answer(code, LibOvwException.OBJECT_NOT_FOUND,
			  (o == null) ? null : bindings(o, flag));
	}
	case 2110: { // object by the value of a name field
	    OVwFieldInfo fi = field(i(a[1]));
	    if (fi == null || (fi.field_flags & LibOvw.ovwNameField) == 0)
		return answer(code, LibOvwException.FIELD_NOT_NAME, -1);
	    Obj o = findObject(fi.field_name, (String) a[2]);
	    return answer(code, LibOvwException.OBJECT_NOT_FOUND, (o == null) ? -1 : o.id);
	}
	case 2120:
	case 2125: { // objects with the value, or with all the values
	    OVwFieldBindList l = null;
	    if (code == 2125) {
		l = (OVwFieldBindList) a[1];
	    } else if (a[1] != null) {
		l = new OVwFieldBindList();
		l.count = 1;
		l.fields = new OVwFieldBinding[] {(OVwFieldBinding) a[1]};
	    }
	    Vector v = new Vector();
	    for (Enumeration e = objects.elements(); e.hasMoreElements(); ) {
		Obj o = (Obj) e.nextElement();
		if (matches(o, l))
		    v.addElement(Integer.valueOf(o.id));
	    }
	    return answer(code, 0, idList(v));
	}
	case 2130: { // one field of several objects
	    Vector ids = ids((OVwObjectIdList) a[1]);
	    OVwObjectFieldList l = new OVwObjectFieldList();
	    l.count = ids.size();
	    l.objects = new OVwObjectField[l.count];
	    for (int j = 0; j < l.count; j++) {
		Obj o = object(i(ids.elementAt(j)));
		OVwFieldValue v = (o == null) ? null : value(o, i(a[2]));
		if (v == null)
		    return answer(code, LibOvwException.FIELD_VALUE_NULL, (Object) null);
		l.objects[j] = new OVwObjectField();
		l.objects[j].object_id = o.id;
		l.objects[j].field_val = v;
	    }
	    return answer(code, 0, l);
	}
	case 2135: {
	    Obj o = object(i(a[0]));
	    if (o == null)
		return answer(code, LibOvwException.OBJECT_NOT_FOUND, -1);
	    if (!symbolsOfObject(o.id).isEmpty())
		return answer(code, LibOvwException.UNABLE_TO_DELETE_OBJECT, -1);
	    objects.remove(Integer.valueOf(o.id));
	    return answer(code, 0, 0);
	}
	case 2150:
	case 2160: {
	    Obj o = findObject((code == 2150) ? "Selection Name" : "IP Hostname", (String) a[1]);
	    return answer(code, LibOvwException.OBJECT_NOT_FOUND, (o == null) ? -1 : o.id);
	}
	case 2155:
	case 2165: {
	    Obj o = object(i(a[1]));
	    String s = (o == null) ? null
		: getString(o, (code == 2155) ? "Selection Name" : "IP Hostname");
	    return answer(code, (o == null) ? LibOvwException.OBJECT_NOT_FOUND
			  : LibOvwException.FIELD_VALUE_NULL, s);
	}
	case 2190: { // create an object, with a name field value or none
	    OVwFieldBinding b = (OVwFieldBinding) a[0];
	    if (b != null) {
		OVwFieldInfo fi = field(b.field_id);
		if (fi == null || (fi.field_flags & LibOvw.ovwNameField) == 0)
		    return answer(code, LibOvwException.FIELD_NOT_NAME, -1);
		if (findObject(b.field_id, b.field_val) != null)
		    return answer(code, LibOvwException.FIELD_PROTECTED_VALUE, -1);
	    }
	    Obj o = newObject(0);
	    if (b != null)
		o.values.put(Integer.valueOf(b.field_id), b.field_val);
	    if (getString(o, "Selection Name") == null)
		setString(o, "Selection Name", uniqueName("Object"));
	    return answer(code, 0, o.id);
	}
	case 2195:
	case 2200: {
	    String name = (String) a[0];
	    String fieldName = (code == 2195) ? "Selection Name" : "IP Hostname";
	    if (name == null)
		return answer(code, LibOvwException.OBJECT_NULL_NAME, -1);
	    if (findObject(fieldName, name) != null)
		return answer(code, LibOvwException.FIELD_PROTECTED_VALUE, -1);
	    Obj o = newObject(0);
	    setString(o, fieldName, name);
	    if (code == 2200)
		setString(o, "Selection Name", uniqueName(name));
	    return answer(code, 0, o.id);
	}
	case 2205: { // create a field
	    if (field((String) a[0]) != null)
		return answer(code, LibOvwException.FIELD_EXISTS, -1);
	    if (i(a[1]) < 1 || i(a[1]) > 4)
		return answer(code, LibOvwException.FIELD_INVALID_TYPE, -1);
	    return answer(code, 0, addField(0, (String) a[0], i(a[1]), i(a[2])).field_id);
	}
	case 2210: {
	    OVwFieldInfo fi = field(i(a[0]));
	    if (fi == null)
		return answer(code, LibOvwException.FIELD_NOT_FOUND, -1);
	    for (Enumeration e = objects.elements(); e.hasMoreElements(); )
		if (value((Obj) e.nextElement(), fi.field_id) != null)
		    return answer(code, LibOvwException.UNABLE_TO_DELETE_FIELD, -1);
	    fields.removeElement(fi);
	    enums.remove(Integer.valueOf(fi.field_id));
	    return answer(code, 0, 0);
	}
	case 2215:
	case 2220: { // set or append enum constants
	    OVwFieldInfo fi = field(i(a[0]));
	    if (fi == null || fi.field_type != OVwFieldValue.ovwEnumField)
		return answer(code, LibOvwException.FIELD_INVALID_TYPE, -1);
	    Vector names = enumList(fi.field_id);
	    if (code == 2215 && !names.isEmpty())
		return answer(code, LibOvwException.CONSTANTS_ALREADY_DEFINED, -1);
	    OVwEnumConstants l = (OVwEnumConstants) a[1];
	    for (int j = 0; j < l.count; j++)
		names.addElement(l.names[j]);
	    return answer(code, 0, names.size());
	}
	case 2225: // set a field value
	case 2230:
	case 2235:
	case 2240:
	case 2245:
	case 2250:
	case 2255:
	case 2260:
	    return setValue(code, a);
	case 2265: { // a selection name no object has yet
	    if (a[0] != null && i(a[0]) != 0 && object(i(a[0])) == null)
		return answer(code, LibOvwException.PARENT_OBJECT_NOT_FOUND, (Object) null);
	    return answer(code, LibOvwException.OBJECT_NULL_NAME,
			  (a[1] == null) ? null : uniqueName((String) a[1]));
	}
	case 2270:
	case 2271: { // unset values; the result is the count unset, 0 on failure
	    Obj o = object(i(a[0]));
	    if (o == null)
		return reply(code, LibOvwException.OBJECT_NOT_FOUND, new Object[] {Integer.valueOf(0)});
	    Vector ids = new Vector();
	    if (code == 2270) {
		ids.addElement(a[1]);
	    } else {
		OVwFieldIdList l = (OVwFieldIdList) a[1];
		for (int j = 0; j < l.count; j++)
		    ids.addElement(Integer.valueOf(l.field_ids[j]));
	    }
	    int n = 0;
	    for (int j = 0; j < ids.size(); j++)
		if (o.values.remove(ids.elementAt(j)) != null)
		    n++;
	    return reply(code, (n == 0) ? LibOvwException.FIELD_VALUE_NULL : 0,
			 new Object[] {Integer.valueOf(n)});
	}
	}
	System.out.println("stand-in: no database request " + code);
	return answer(code, LibOvwException.PERMISSION_DENIED, -1);
    }

    String uniqueName(String name) {
	String n = name;
	for (int k = 1; findObject("Selection Name", n) != null; k++)
	    n = name + "#" + k;
	return n;
    }

    /**
     * The typed getters: 2065 the value, 2070 int, 2075 bool, 2080 string, 2085 enum index, 2090
     * enum name.
     */
    APiMsg getValue(int code, Obj o, OVwFieldInfo fi) {
	boolean asInt = (code == 2070 || code == 2075 || code == 2085);
	int error = 0;
	OVwFieldValue v = null;
	if (o == null)
	    error = LibOvwException.OBJECT_NOT_FOUND;
	else if (fi == null)
	    error = LibOvwException.FIELD_NOT_FOUND;
	else if ((v = value(o, fi.field_id)) == null)
	    error = LibOvwException.FIELD_VALUE_NULL;
	else if (code != 2065 && (v.is_list || v.field_type != wanted(code)))
	    error = LibOvwException.FIELD_TYPE_MISMATCH;
	if (error != 0)
	    return reply(code, error, new Object[] {asInt ? (Object) Integer.valueOf(-1) : null});
	switch (code) {
	case 2065: return answer(code, 0, v);
	case 2070: return answer(code, 0, v.int_val);
	case 2075: return answer(code, 0, v.bool_val ? 1 : 0);
	case 2080: return answer(code, 0, v.string_val);
	case 2085: return answer(code, 0, v.enum_val);
	}
	return answer(code, LibOvwException.INDEX_OUT_OF_RANGE,
		      (String) enumList(fi.field_id).elementAt(v.enum_val));
    }

    static int wanted(int code) {
	switch (code) {
	case 2070: case 2230: return OVwFieldValue.ovwIntField;
	case 2075: case 2235: return OVwFieldValue.ovwBooleanField;
	case 2080: case 2240: case 2255: case 2260: return OVwFieldValue.ovwStringField;
	}
	return OVwFieldValue.ovwEnumField;
    }

    /**
     * The setters: 2225 a whole value, 2230 int, 2235 bool, 2240 string, 2245 enum index, 2250
     * enum name, 2255 selection name, 2260 hostname.
     */
    APiMsg setValue(int code, Object[] a) {
	Obj o = object(i(a[0]));
	OVwFieldInfo fi = (code == 2255) ? field("Selection Name")
	    : (code == 2260) ? field("IP Hostname") : field(i(a[1]));
	Object arg = (code == 2255 || code == 2260) ? a[1] : a[2];
	if (o == null)
	    return answer(code, LibOvwException.OBJECT_NOT_FOUND, -1);
	if (fi == null)
	    return answer(code, LibOvwException.FIELD_NOT_FOUND, -1);
	OVwFieldValue v;
	if (code == 2225) {
	    v = (OVwFieldValue) arg;
	    if (v == null)
		return answer(code, LibOvwException.FIELD_VALUE_NULL, -1);
	    if (v.field_type != fi.field_type
		|| v.is_list != ((fi.field_flags & LibOvw.ovwListField) != 0))
		return answer(code, LibOvwException.FIELD_TYPE_MISMATCH, -1);
	} else {
	    if (fi.field_type != wanted(code) || (fi.field_flags & LibOvw.ovwListField) != 0)
		return answer(code, LibOvwException.FIELD_TYPE_MISMATCH, -1);
	    v = new OVwFieldValue();
	    v.field_type = fi.field_type;
	    switch (code) {
	    case 2230: v.int_val = i(arg); break;
	    case 2235: v.bool_val = i(arg) != 0; break;
	    case 2245: v.enum_val = i(arg); break;
	    case 2250: v.enum_val = enumList(fi.field_id).indexOf(arg); break;
	    default: v.string_val = (String) arg; break;
	    }
	}
	if (fi.field_type == OVwFieldValue.ovwEnumField && !v.is_list
	    && (v.enum_val < 0 || v.enum_val >= enumList(fi.field_id).size()))
	    return answer(code, LibOvwException.INDEX_OUT_OF_RANGE, -1);
	if ((fi.field_flags & LibOvw.ovwNameField) != 0) {
	    Obj other = findObject(fi.field_id, v);
	    if (other != null && other != o)
		return answer(code, LibOvwException.FIELD_PROTECTED_VALUE, -1);
	}
	o.values.put(Integer.valueOf(fi.field_id), v);
	return answer(code, 0, 0);
    }

    // *****************************************************************
    // OPERATOR COMMANDS
    // *****************************************************************

    /**
     * Carries out one operator command and says what it did.
     */
    public String command(String line) {
	StringTokenizer t = new StringTokenizer(line);
	String verb = t.nextToken();
	Vector later = new Vector();
	synchronized (this) {
	    if (verb.equals("close")) { // close the map for a backup
		closed = true;
		event(later, 4, new Object[] {map, Integer.valueOf(0), Integer.valueOf(7)});
	    } else if (verb.equals("open")) {
		closed = false;
		OVwFieldBindList none = new OVwFieldBindList();
		none.fields = new OVwFieldBinding[0];
		event(later, 3, new Object[] {map, none, Integer.valueOf(0)});
	    } else if (verb.equals("end")) {
		event(later, 0, new Object[] {Boolean.FALSE});
	    } else if ((verb.equals("action") || verb.equals("drop")) && t.hasMoreTokens()) {
		String name = t.nextToken();
		Client c = (Client) (verb.equals("action") ? actions : drops).get(name);
		if (c == null)
		    return "no application registered " + verb + " " + name;
		OVwMsg ev;
		if (verb.equals("action")) {
		    ev = new OVwMsg(1);
		    Object[] args = {name, name, idList(c.selected), Integer.valueOf(0),
				     new StringVectorParm(), map, Integer.valueOf(0)};
		    for (int j = 0; j < args.length; j++)
			put(ev, args[j]);
		} else {
		    OVwSymbolIdList ids = new OVwSymbolIdList();
		    ids.count = t.countTokens();
		    ids.symbol_ids = new int[ids.count];
		    for (int j = 0; j < ids.count; j++)
			ids.symbol_ids[j] = Integer.parseInt(t.nextToken());
		    Integer token = Integer.valueOf(nextToken++);
		    dropTokens.addElement(token);
		    ev = new OVwMsg(2);
		    Object[] args = {name, ids, Integer.valueOf(0), Integer.valueOf(0),
				     Integer.valueOf(0), map, token};
		    for (int j = 0; j < args.length; j++)
			put(ev, args[j]);
		}
		c.ch.sendMsg(ev);
	    } else {
		return "unknown command: " + line;
	    }
	}
	for (int i = 0; i < later.size(); i++)
	    ((Runnable) later.elementAt(i)).run();
	return "done: " + line;
    }
}
