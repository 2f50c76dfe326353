/*
 * Exercises the LibOvw calls that alter the map by opening two library sessions on one
 * StandInSession: actor makes each change and watcher checks what the server broadcasts. Watcher
 * registers a Recorder for mask -1L, which has every bit set. Recorder callbacks push tagged
 * arrays onto a blocking queue, and next takes them in arrival order with a five-second wait, so
 * each test must consume events in exactly the order the server sends them. Each test gets a new
 * server with the sample map from open and shuts both sessions and the server down in close.
 */
package hp.ov.libovw;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The library's calls that change the map, against the server stand-in, and the events another
 * session receives for them.
 */
class LibOvwChangeTest {
    StandInSession standIn;
    LibOvw actor;
    LibOvw watcher;
    OVwMapInfo map;
    /**
     * Filled by Recorder on the callback side and drained by next on the test thread; each entry
     * starts with a tag string followed by the values the test inspects.
     */
    LinkedBlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

    /** Records each event it is given with its arguments. */
    class Recorder extends OVwEventAdapter {
	public void OVwEndSessionCB(boolean quiet) { events.add(new Object[] {"end", quiet}); }
	/**
	 * Besides recording the reason, acknowledges the close through watcher with OVwAckMapClose
	 * from inside the callback.
	 */
	public void OVwMapCloseCB(OVwMapInfo m, int a, int reason) {
	    events.add(new Object[] {"close", reason});
	    watcher.OVwAckMapClose(m, 0);
	}
	public void OVwMapOpenCB(OVwMapInfo m, OVwFieldBindList f, int r) { events.add(new Object[] {"open"}); }
	public void OVwConfirmCreateSymbolsCB(OVwMapInfo m, OVwSymbolList l, int r) { events.add(new Object[] {"createSymbols", l}); }
	public void OVwConfirmDeleteSymbolsCB(OVwMapInfo m, OVwSymbolList l, int r) { events.add(new Object[] {"deleteSymbols", l}); }
	public void OVwConfirmCreateSubmapsCB(OVwMapInfo m, OVwSubmapList l, int r) { events.add(new Object[] {"createSubmaps", l}); }
	public void OVwConfirmDeleteSubmapsCB(OVwMapInfo m, OVwSubmapList l, int r) { events.add(new Object[] {"deleteSubmaps", l}); }
	/**
	 * Only the first entry of the update list is kept, so tests see one changed symbol or submap
	 * per event.
	 */
	public void OVwSymbolChangeCB(OVwMapInfo m, OVwSymbolUpdateList l, int r) { events.add(new Object[] {"symbolChange", l.symbols[0]}); }
	public void OVwSubmapChangeCB(OVwMapInfo m, OVwSubmapUpdateList l, int r) { events.add(new Object[] {"submapChange", l.submaps[0]}); }
	public void OVwConfirmMoveSymbolCB(OVwMapInfo m, OVwSymbolInfo s, int r) { events.add(new Object[] {"move", s}); }
	public void OVwConfirmObjectStatusChangeCB(OVwMapInfo m, OVwObjectList l) { events.add(new Object[] {"objectStatus", l}); }
	public void OVwConfirmUnmanageObjectsCB(OVwMapInfo m, OVwObjectList l) { events.add(new Object[] {"unmanage", l}); }
	public void OVwConfirmManageObjectsCB(OVwMapInfo m, OVwObjectList l) { events.add(new Object[] {"manage", l}); }
	public void OVwConfirmHideSymbolsCB(OVwMapInfo m, OVwSymbolList l) { events.add(new Object[] {"hide", l}); }
	public void OVwAddActionCB(String label, String path, OVwObjectIdList o, int n, StringVectorParm p, OVwMapInfo m, int r) {
	    events.add(new Object[] {"action", label, o});
	}
	public void OVwDropCB(String msg, OVwSymbolIdList ids, int x, int y, int t, OVwMapInfo m, int token) {
	    // Answers the drop with OVwVerifyDrop on the token it was given and records that call's
	    // return value beside the symbol ids.
	    events.add(new Object[] {"drop", ids, watcher.OVwVerifyDrop(token, true, "test")});
	}
    }

    @BeforeEach
    void open() throws Exception {
	standIn = new StandInSession();
	actor = standIn.open("actor");
	watcher = standIn.open("watcher");
	map = actor.OVwGetMapInfo();
	// With every mask bit set, this one Recorder receives every event kind the tests wait for.
	watcher.OVwAddCallback(-1L, new Recorder());
	watcher.OVwGetMapInfo();
    }

    @AfterEach
    void close() throws Exception {
	actor.OVwDone();
	watcher.OVwDone();
	standIn.stop();
    }

    /**
     * Fails if nothing arrives within five seconds or the tag differs from kind, so an unexpected
     * extra event makes the next call to next fail.
     */
    Object[] next(String kind) throws Exception {
	Object[] e = events.poll(5, TimeUnit.SECONDS);
	assertNotNull(e, "no event " + kind);
	assertEquals(kind, e[0]);
	return e;
    }

    @Test
    void changesSubmaps() throws Exception {
	int printer = actor.OVwDbCreateObjectBySelectionName("printer");
	int sym = actor.OVwCreateSymbol(map, 1, printer, "Computer:Printer", "printer", 2, 3, null, 0);
	next("createSymbols");
	// Created with the printer as parent object, the submap reports that object as
	// parent_object_id, and the printer symbol's object now names the submap as its
	// child_submap_id.
	int sub = actor.OVwCreateSubmap(map, 1, printer, 0, "Printers", 0, 0);
	OVwSubmapList made = (OVwSubmapList) next("createSubmaps")[1];
	assertEquals(printer, made.submaps[0].parent_object_id);
	assertEquals(sub, actor.OVwGetSymbolInfo(map, sym).object.child_submap_id);

	actor.OVwSetSubmapName(map, sub, "Print room");
	OVwSubmapUpdateInfo named = (OVwSubmapUpdateInfo) next("submapChange")[1];
	// Renaming reports modified_flags 1 and the new name; setting the background graphic reports
	// modified_flags 8.
	assertEquals(1, named.modified_flags);
	assertEquals("Print room", named.submap_info.submap_name);
	actor.OVwSetBackgroundGraphic(map, sub, "/backgrounds/floor.gif");
	assertEquals(8, ((OVwSubmapUpdateInfo) next("submapChange")[1]).modified_flags);
	StringVectorParm ctx = new StringVectorParm();
	ctx.strings = new String[] {"isNode"};
	// Adding context sends a submapChange whose content is not checked; the context is read back
	// through OVwGetSubmapInfo instead.
	actor.OVwAddSubmapContext(map, sub, ctx);
	next("submapChange");
	assertArrayEquals(new String[] {"isNode"}, actor.OVwGetSubmapInfo(map, sub).submap_context.strings);

	OVwSubmapCreateList list = new OVwSubmapCreateList();
	list.count = 1;
	list.submaps = new OVwSubmapCreateInfo[] {new OVwSubmapCreateInfo()};
	list.submaps[0].submap_info.parent_object_id = printer;
	list.submaps[0].submap_info.submap_name = "again";
	// The printer object already has a child submap, so a second one for the same parent fails
	// with SUBMAP_EXISTS; no event is queued, since the next event taken must be deleteSubmaps.
	LibOvwException twice = assertThrows(LibOvwException.class, () -> actor.OVwCreateSubmaps(map, list));
	assertEquals(LibOvwException.SUBMAP_EXISTS, twice.getError());

	actor.OVwDeleteSubmap(map, sub);
	assertEquals(sub, ((OVwSubmapList) next("deleteSubmaps")[1]).submaps[0].submap_id);
	// Deleting the submap resets the parent symbol's child_submap_id to 0, and reading the submap
	// afterwards throws.
	assertEquals(0, actor.OVwGetSymbolInfo(map, sym).object.child_submap_id);
	assertThrows(LibOvwException.class, () -> actor.OVwGetSubmapInfo(map, sub));
    }

    @Test
    void changesSymbols() throws Exception {
	OVwSymbolPosition at = new OVwSymbolPosition();
	at.placement = 1;
	at.x = 10;
	// Created with the arguments 21 and 33, the symbol is reported on submap 4 of the sample map;
	// at holds placement 1 and x 10 and is reused later for the move.
	int icon = actor.OVwCreateComponentSymbol(map, 21, 33, "Computer:Workstation", "hostD-2", 2, 3, at, 0);
	OVwSymbolList made = (OVwSymbolList) next("createSymbols")[1];
	assertEquals(4, made.symbols[0].submap_id);
	// The connection joins icon and symbol 124; deleting icon later removes this connection as
	// well.
	int conn = actor.OVwCreateConnSymbol(map, 23, icon, 124, "Connection:Generic", "", 2, 3, 0);
	next("createSymbols");

	actor.OVwSetSymbolLabel(map, icon, "renamed");
	OVwSymbolUpdateInfo label = (OVwSymbolUpdateInfo) next("symbolChange")[1];
	assertEquals(OVwSymbolInfo.ovwUpdateSymbolLabel, label.modified_flags);
	assertEquals("renamed", label.symbol_info.symbol_label);
	actor.OVwSetSymbolType(map, icon, "Computer:Server", 0);
	// Each setter produces one symbolChange whose modified_flags tell the change apart: 0x200 for
	// the type, 0x400 for the position and 0x800 for the behavior.
	assertEquals(0x200, ((OVwSymbolUpdateInfo) next("symbolChange")[1]).modified_flags);
	at.x = 50;
	actor.OVwSetSymbolPosition(map, icon, at);
	assertEquals(0x400, ((OVwSymbolUpdateInfo) next("symbolChange")[1]).modified_flags);
	// A position change is followed by a separate move event carrying the new x of 50.
	assertEquals(50, ((OVwSymbolInfo) next("move")[1]).position.x);
	actor.OVwSetSymbolBehavior(map, icon, 2, "app", "act", null);
	assertEquals(0x800, ((OVwSymbolUpdateInfo) next("symbolChange")[1]).modified_flags);
	// The app and alert calls queue no event, since the next event taken is the hidden change;
	// their effects are read back instead, first the apps list holding the session's name and then
	// an empty list.
	actor.OVwSetSymbolApp(map, icon);
	assertArrayEquals(new String[] {"actor"}, actor.OVwGetSymbolInfo(map, icon).apps.strings);
	actor.OVwClearSymbolApp(map, icon);
	assertEquals(0, actor.OVwGetSymbolInfo(map, icon).apps.strings.length);
	int alert = actor.OVwCreateSymbolAlert(map, icon, "type", "src", "create", "close", 0);
	actor.OVwSetSymbolAlertText(map, alert, "look", 0);
	assertEquals("look", actor.OVwGetSymbolInfo(map, icon).symbol_alert_text);
	actor.OVwDeleteSymbolAlert(map, alert);

	OVwSymbolUpdateInfo hide = new OVwSymbolUpdateInfo();
	hide.symbol_info = actor.OVwGetSymbolInfo(map, icon);
	hide.symbol_info.hidden = true;
	hide.modified_flags = OVwSymbolInfo.ovwUpdateSymbolHidden;
	// Hiding goes through OVwModifySymbol with the current info, hidden set and only
	// ovwUpdateSymbolHidden in the flags; it returns as modified_flags 0x100 followed by a hide
	// event.
	actor.OVwModifySymbol(map, hide);
	assertEquals(0x100, ((OVwSymbolUpdateInfo) next("symbolChange")[1]).modified_flags);
	next("hide");

	actor.OVwDeleteSymbol(map, icon);
	// The delete event lists two symbols, icon first and then the connection attached to it.
	OVwSymbolList gone = (OVwSymbolList) next("deleteSymbols")[1];
	assertEquals(2, gone.count);
	assertEquals(conn, gone.symbols[1].symbol_id);
	LibOvwException e = assertThrows(LibOvwException.class,
	    () -> actor.OVwCreateConnSymbol(map, 23, 120, 130, "Connection:Generic", "", 2, 3, 0));
	// Symbols 120 and 130 as ends make the create fail with CONN_SYMBOL_ENDS_DIFFERENT_SUBMAPS.
	assertEquals(LibOvwException.CONN_SYMBOL_ENDS_DIFFERENT_SUBMAPS, e.getError());
    }

    @Test
    void setsStatusAndManagement() throws Exception {
	actor.OVwSetStatusOnSymbol(map, 120, OVwSymbolInfo.ovwCriticalStatus);
	OVwSymbolUpdateInfo sym = (OVwSymbolUpdateInfo) next("symbolChange")[1];
	// A status set on one symbol reports modified_flags 0x20 and carries the new status.
	assertEquals(0x20, sym.modified_flags);
	assertEquals(OVwSymbolInfo.ovwCriticalStatus, sym.symbol_info.symbol_status);

	// Setting status on object 20 sends one objectStatus event and then one symbolChange per
	// symbol of that object, two in the sample map, after which symbol 124 also shows major
	// status.
	actor.OVwSetStatusOnObject(map, 20, OVwSymbolInfo.ovwMajorStatus);
	assertEquals(20, ((OVwObjectList) next("objectStatus")[1]).objects[0].object_id);
	assertEquals(OVwSymbolInfo.ovwMajorStatus,
		     ((OVwSymbolUpdateInfo) next("symbolChange")[1]).symbol_info.symbol_status);
	next("symbolChange");
	assertEquals(OVwSymbolInfo.ovwMajorStatus, actor.OVwGetSymbolInfo(map, 124).symbol_status);

	// Unmanaging object 30 sends unmanage then a symbolChange with unmanaged status; while
	// unmanaged, status changes on it fail, and managing it again sends manage then normal status.
	actor.OVwUnmanageObject(map, 30);
	next("unmanage");
	assertEquals(OVwSymbolInfo.ovwUnmanagedStatus,
		     ((OVwSymbolUpdateInfo) next("symbolChange")[1]).symbol_info.symbol_status);
	LibOvwException unmanaged = assertThrows(LibOvwException.class,
	    () -> actor.OVwSetStatusOnObject(map, 30, OVwSymbolInfo.ovwNormalStatus));
	assertEquals(LibOvwException.OBJECT_UNMANAGED, unmanaged.getError());
	actor.OVwManageObject(map, 30);
	next("manage");
	assertEquals(OVwSymbolInfo.ovwNormalStatus,
		     ((OVwSymbolUpdateInfo) next("symbolChange")[1]).symbol_info.symbol_status);
	LibOvwException bad = assertThrows(LibOvwException.class,
	    () -> actor.OVwSetStatusOnSymbol(map, 120, 99));
	// A status value of 99 is refused with SYMBOL_INVALID_STATUS.
	assertEquals(LibOvwException.SYMBOL_INVALID_STATUS, bad.getError());
    }

    @Test
    void eventsReachTheSessionsThatAskForThem() throws Exception {
	// server.command drives the server directly; "close" gives the watcher a map close with reason
	// 7, which Recorder acknowledges, and "open" brings an open event.
	standIn.server.command("close");
	assertEquals(7, next("close")[1]);
	standIn.server.command("open");
	next("open");

	// Action callbacks are registered by name; after the watcher selects object 30, the ping
	// action's object list holds that selection.
	watcher.OVwAddActionCallback("ping", new Recorder());
	watcher.OVwSelectObject(map, 30, 0);
	standIn.server.command("action ping");
	Object[] action = next("action");
	assertEquals("ping", action[1]);
	assertArrayEquals(new int[] {30}, ((OVwObjectIdList) action[2]).object_ids);
	watcher.OVwAddDropCallback("bin", new Recorder());
	// The command names the registered drop target "bin" and symbols 120 and 121; drop[2] is the 0
	// that OVwVerifyDrop returned inside the callback.
	standIn.server.command("drop bin 120 121");
	Object[] drop = next("drop");
	assertArrayEquals(new int[] {120, 121}, ((OVwSymbolIdList) drop[1]).symbol_ids);
	assertEquals(0, drop[2]);
	watcher.OVwRemoveActionCallback("ping");
	// With ping removed, the server's reply to the same command begins with "no application".
	assertTrue(standIn.server.command("action ping").startsWith("no application"));

	watcher.OVwRemoveCallback(OVwEvents.ovwSymbolChangeMask);
	// With the symbol change mask removed, relabelling 120 reaches watcher as nothing, so the next
	// event is the end, delivered with quiet false.
	actor.OVwSetSymbolLabel(map, 120, "quiet");
	standIn.server.command("end");
	assertEquals(false, next("end")[1]);
    }

    @Test
    void keepsConfigurationAndChecks() throws Exception {
	OVwFieldBindList config = new OVwFieldBindList();
	config.count = 1;
	config.fields = new OVwFieldBinding[] {new OVwFieldBinding()};
	config.fields[0].field_id = 7;
	config.fields[0].field_val.field_type = OVwFieldValue.ovwIntField;
	config.fields[0].field_val.int_val = 3;
	actor.OVwSetAppConfigValues(map, config);
	// Values set by actor are read back under its application name "actor"; an unknown name gives
	// an empty list.
	assertEquals(3, watcher.OVwGetAppConfigValues(map, "actor").fields[0].field_val.int_val);
	assertEquals(0, watcher.OVwGetAppConfigValues(map, "other").count);

	// The verify calls return 1 on the sample map, while OVwVerifyAdd with 77 where 4 was passed
	// fails with SUBMAP_NOT_FOUND.
	assertEquals(1, actor.OVwVerifyAppConfigChange(map, config, 0, "m"));
	assertEquals(1, actor.OVwVerifyAdd(map, config, 30, 4, "m"));
	assertEquals(LibOvwException.SUBMAP_NOT_FOUND,
		     assertThrows(LibOvwException.class, () -> actor.OVwVerifyAdd(map, config, 30, 77, "m")).getError());
	OVwObjectInfo a = new OVwObjectInfo();
	a.object_id = 30;
	OVwObjectInfo b = new OVwObjectInfo();
	b.object_id = 31;
	assertEquals(1, actor.OVwVerifyConnect(map, a, b, config, 1, 4, "m"));
	assertEquals(1, actor.OVwVerifyDescribeChange(map, a, config, 0, "m"));
	OVwSymbolVerifyList verify = new OVwSymbolVerifyList();
	verify.count = 2;
	verify.symbols = new OVwSymbolVerify[] {new OVwSymbolVerify(), new OVwSymbolVerify()};
	verify.symbols[0].symbol_id = 120;
	verify.symbols[1].symbol_id = 999;
	// The list mixes the known symbol 120 with 999, and the check still returns 1.
	assertEquals(1, actor.OVwVerifyDeleteSymbol(map, verify));

	assertEquals(0, actor.OVwBusy(map, "working", 1));
	// Begin returns 1 and the matching end 0; a second end with no open begin throws.
	assertEquals(1, actor.OVwBeginMapSync(map));
	assertEquals(0, actor.OVwEndMapSync(map));
	assertThrows(LibOvwException.class, () -> actor.OVwEndMapSync(map));
	// A token that no drop event handed out is refused by OVwVerifyDrop.
	assertThrows(LibOvwException.class, () -> actor.OVwVerifyDrop(12345, true, "m"));
    }
}
