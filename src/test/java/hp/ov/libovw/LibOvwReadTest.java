/*
 * Checks the LibOvw read and database calls against the sample map served by StandInSession, each
 * test with a fresh server and one session named "test". The asserted counts, ids, names and field
 * values all come from that sample map file, so editing the map means updating these numbers.
 * Tests cover session setup and its failure codes, submap and symbol listing, locating and
 * selection, field reads and writes, object creation and lookup, and the error each kind of
 * unknown id raises. Expected failures are checked by catching LibOvwException and comparing
 * getError.
 */
package hp.ov.libovw;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The library's reading and database calls against the server stand-in.
 */
class LibOvwReadTest {
    StandInSession standIn;
    LibOvw ovw;
    OVwMapInfo map;

    @BeforeEach
    void open() throws Exception {
	standIn = new StandInSession();
	ovw = standIn.open("test");
	map = ovw.OVwGetMapInfo();
    }

    @AfterEach
    void close() throws Exception {
	ovw.OVwDone();
	standIn.stop();
    }

    @Test
    void sessionOpensAndCloses() throws Exception {
	assertEquals("default", map.map_name);
	// OVwServer reports the loopback address the session connected through, and OVwGetAppName the
	// name given at init.
	assertEquals("127.0.0.1", ovw.OVwServer());
	assertEquals("test", ovw.OVwGetAppName());
	// A second OVwInitSession on an instance that already has a session fails with
	// ALREADY_INITIALIZED.
	LibOvwException again = assertThrows(LibOvwException.class,
	    () -> ovw.OVwInitSession("test", standIn.address(), standIn.server.dbPort()));
	assertEquals(LibOvwException.ALREADY_INITIALIZED, again.getError());
	// After OVwDone the instance has no map and name lookups return 0 rather than an id, until
	// OVwDbInit opens a database subsession again.
	ovw.OVwDone();
	assertNull(ovw.OVwGetMapInfo());
	assertEquals(0, ovw.OVwDbFieldNameToFieldId("IP Address"));
	// A database subsession of its own, after OVwDbDone or on a new instance.
	ovw.OVwDbInit("127.0.0.1", "test", standIn.server.dbPort());
	assertTrue(ovw.OVwDbFieldNameToFieldId("IP Address") > 0);
	ovw.OVwDbDone();
	LibOvw db = new LibOvw();
	db.OVwDbInit("127.0.0.1", "test", standIn.server.dbPort());
	assertTrue(db.OVwDbFieldNameToFieldId("IP Address") > 0);
	db.OVwDbDone();
	// The number after the colon is an offset from LibOvw.OVW_SESSION_PORT, as
	// StandInSession.address builds it, so offset 1 aims at a port other than the server's and
	// fails with OVW_NOT_RUNNING.
	LibOvwException wrongPort = assertThrows(LibOvwException.class,
	    () -> new LibOvw().OVwInitSession("test", "127.0.0.1:1", standIn.server.dbPort()));
	assertEquals(LibOvwException.OVW_NOT_RUNNING, wrongPort.getError());
	// Binding port 0 and closing it yields a local port nothing listens on, so with the right
	// session address the database port alone fails, with OVWDB_NOT_AVAILABLE.
	java.net.ServerSocket free = new java.net.ServerSocket(0);
	int closedPort = free.getLocalPort();
	free.close();
	LibOvwException noDb = assertThrows(LibOvwException.class,
	    () -> new LibOvw().OVwInitSession("test", standIn.address(), closedPort));
	assertEquals(LibOvwException.OVWDB_NOT_AVAILABLE, noDb.getError());
    }

    @Test
    void readsTheMap() {
	OVwSubmapInfo root = ovw.OVwGetSubmapInfo(map, map.root_submap_id);
	assertEquals("Root", root.submap_name);
	// Submap 3 has layout style 5; the filter "2" lists two submaps and a null filter all seven.
	assertEquals(5, ovw.OVwGetSubmapInfo(map, 3).layout_style);
	assertEquals(2, ovw.OVwListSubmaps(map, "2", 0, null).count);
	assertEquals(7, ovw.OVwListSubmaps(map, null, 0, null).count);

	OVwSymbolIdList syms = new OVwSymbolIdList();
	syms.count = 1;
	syms.symbol_ids = new int[] {100};
	// Loading by symbol: symbol 100 leads to submap 2, acknowledged with 0, while symbol 120 gets
	// SUBMAP_NOT_FOUND in its acknowledgement rather than an exception.
	OVwSubmapLoadAckList acks = ovw.OVwLoadSubmaps(map, syms, 0, 1);
	assertEquals(2, acks.submaps[0].submap);
	assertEquals(0, acks.submaps[0].acknowledgement);
	syms.symbol_ids[0] = 120;
	assertEquals(LibOvwException.SUBMAP_NOT_FOUND,
		     ovw.OVwLoadSubmaps(map, syms, 0, 1).submaps[0].acknowledgement);
	OVwSubmapIdList unload = new OVwSubmapIdList();
	unload.count = 1;
	unload.submap_ids = new int[] {2};
	// Unloading submap 2 succeeds once; unloading it again reports SUBMAP_NOT_FOUND in the
	// acknowledgement.
	assertEquals(0, ovw.OVwUnloadSubmaps(map, unload).submaps[0].acknowledgement);
	assertEquals(LibOvwException.SUBMAP_NOT_FOUND,
		     ovw.OVwUnloadSubmaps(map, unload).submaps[0].acknowledgement);

	// Displaying submap 4 makes it the single open submap, and closing it leaves none open.
	ovw.OVwDisplaySubmap(map, 4);
	OVwSubmapList open = ovw.OVwListOpenSubmaps(map, null);
	assertEquals(1, open.count);
	assertEquals("15.2.112 Segment", open.submaps[0].submap_name);
	ovw.OVwCloseSubmap(map, 4);
	assertEquals(0, ovw.OVwListOpenSubmaps(map, null).count);
    }

    @Test
    void readsSymbolsAndObjects() {
	OVwSymbolInfo internet = ovw.OVwGetSymbolInfo(map, 100);
	assertEquals("Cloud:IP Internet", internet.symbol_type);
	assertEquals(2, internet.object.child_submap_id);
	assertEquals(100, internet.position.x);

	// Root submap 1 holds five symbols across all planes and none on the user plane; submap 4
	// listed with plane argument 7 has a hidden symbol at index 3.
	OVwSymbolList root = ovw.OVwListSymbols(map, 1, OVwSymbolInfo.ovwAllPlanes, null);
	assertEquals(5, root.count);
	assertEquals(0, ovw.OVwListSymbols(map, 1, OVwSymbolInfo.ovwUserPlane, null).count);
	OVwSymbolList segment = ovw.OVwListSymbols(map, 4, 7, null);
	assertTrue(segment.symbols[3].hidden);

	assertEquals(2, ovw.OVwGetSymbolsByObject(map, 20).count);
	// The connection looked up between 11 and 10 is a meta connection whose first end is symbol
	// 100.
	OVwSymbolInfo conn = ovw.OVwGetConnSymbol(map, 11, 10);
	assertTrue(conn.isMetaConn());
	assertEquals(100, conn.endpoint1_id);

	OVwSymbolTypeList types = ovw.OVwListSymbolTypes();
	assertTrue(java.util.Arrays.asList(types.sym_types).contains("Computer:Workstation"));
	OVwFieldBindList caps = ovw.OVwListSymbolTypeCaps("Connector:Router");
	assertEquals(3, caps.count);

	// Object 22 owns submap 5, and the map holds 31 objects in all.
	assertEquals(5, ovw.OVwGetObjectInfo(map, 22).child_submap_id);
	assertEquals(31, ovw.OVwListObjectsOnMap(map, null).count);
    }

    @Test
    void locatesSelectsAndHighlights() {
	// Object results have type 0; hostA is object 30 under parent 21, and Internet sits at parent
	// 0.
	OVwLocateResultInfoList byName = ovw.OVwLocateBySelectionName(map, "hostA", true);
	assertEquals(0, byName.items[0].type);
	assertEquals(30, byName.items[0].object_result.object_id);
	assertEquals(21, byName.items[0].object_result.submap_parent_id);
	assertEquals(0, ovw.OVwLocateBySelectionName(map, "Internet", true)
		     .items[0].object_result.submap_parent_id);

	// Label search gives symbol results, type 1, two of them for gw1, the first on object 20.
	OVwLocateResultInfoList byLabel = ovw.OVwLocateBySymbolLabel(map, "gw1");
	assertEquals(2, byLabel.count);
	assertEquals(1, byLabel.items[0].type);
	assertEquals(20, byLabel.items[0].symbol_result.object_id);
	assertEquals(3, ovw.OVwLocateBySymbolStatus(map, 4).count);
	assertEquals(4, ovw.OVwLocateBySymbolType(map, "Computer:Server").count);
	// Field 6 bound to enum value 1 matches four entries.
	OVwFieldBindList attr = new OVwFieldBindList();
	attr.count = 1;
	attr.fields = new OVwFieldBinding[] {new OVwFieldBinding()};
	attr.fields[0].field_id = 6;
	attr.fields[0].field_val.field_type = OVwFieldValue.ovwEnumField;
	attr.fields[0].field_val.enum_val = 1;
	assertEquals(4, ovw.OVwLocateByAttribute(map, attr, 0).count);
	assertEquals(0, ovw.OVwLocateByComment(map, ".*").count);
	assertEquals(0, ovw.OVwReturnLocateResults(map, 1, "f", null));

	OVwObjectIdList objs = new OVwObjectIdList();
	objs.count = 2;
	objs.object_ids = new int[] {30, 40};
	// OVwSelectObjects returns the number selected; filtering by "4" leaves only object 30, and
	// OVwSelectObject on 30 with 1 leaves only 40 selected.
	assertEquals(2, ovw.OVwSelectObjects(map, objs, 0));
	assertEquals(2, ovw.OVwGetSelections(map, null).count);
	OVwObjectIdList onSegment = ovw.OVwGetSelections(map, "4");
	assertArrayEquals(new int[] {30}, onSegment.object_ids);
	assertEquals(1, ovw.OVwSelectObject(map, 30, 1));
	assertArrayEquals(new int[] {40}, ovw.OVwGetSelections(map, null).object_ids);
	assertEquals(1, ovw.OVwHighlightObject(map, 31, 1));
	// One unknown id in the list, 999, makes the call throw OBJECT_NOT_FOUND.
	objs.object_ids = new int[] {30, 999};
	LibOvwException e = assertThrows(LibOvwException.class,
	    () -> ovw.OVwSelectObjects(map, objs, 0));
	assertEquals(LibOvwException.OBJECT_NOT_FOUND, e.getError());
    }

    @Test
    void readsAndWritesFields() {
	int ip = ovw.OVwDbFieldNameToFieldId("IP Address");
	assertEquals("IP Address", ovw.OVwDbFieldIdToFieldName(ip));
	assertEquals(OVwFieldValue.ovwStringField, ovw.OVwDbGetFieldInfo(ip).field_type);
	// Two name fields and three capability fields exist in the sample database.
	assertEquals(2, ovw.OVwDbListFields(LibOvw.ovwNameField).count);
	assertEquals(3, ovw.OVwDbListFields(LibOvw.ovwCapabilityField).count);

	int vendor = ovw.OVwDbFieldNameToFieldId("vendor");
	// The vendor enum has four constants, Cisco at 2 and Sun at 3, and object 20's vendor is
	// Cisco.
	assertEquals(4, ovw.OVwDbGetEnumConstants(vendor).count);
	assertEquals(2, ovw.OVwDbGetEnumValue(vendor, "Cisco"));
	assertEquals("Sun", ovw.OVwDbGetEnumName(vendor, 3));
	assertEquals("Cisco", ovw.OVwDbGetFieldEnumByName(20, vendor));
	assertEquals(2, ovw.OVwDbGetFieldEnumByValue(20, vendor));
	assertEquals(2, ovw.OVwDbGetFieldIntegerValue(20, 7));
	assertEquals(1, ovw.OVwDbGetFieldBooleanValue(20, 5));
	assertEquals(0, ovw.OVwDbGetFieldBooleanValue(30, 5));
	assertEquals("15.2.112.10", ovw.OVwDbGetFieldStringValue(30, ip));
	// Field 8 on object 20 is a list of strings whose second entry is gw1-a; the same value object
	// is edited and written to object 30 further down.
	OVwFieldValue aliases = ovw.OVwDbGetFieldValue(20, 8);
	assertEquals("gw1-a", aliases.list_val.list[1].string_val);
	assertEquals(8, ovw.OVwDbGetFieldValues(20).count);
	assertEquals(2, ovw.OVwDbGetNameFieldValues(20).count);
	assertEquals(3, ovw.OVwDbGetCapabilityFieldValues(20).count);

	// Each setter is checked by reading the value back with the matching getter.
	ovw.OVwDbSetFieldIntegerValue(30, 7, 4);
	ovw.OVwDbSetFieldBooleanValue(30, 5, 1);
	ovw.OVwDbSetFieldStringValue(30, ip, "10.1.1.1");
	ovw.OVwDbSetFieldEnumByValue(31, vendor, 2);
	ovw.OVwDbSetFieldEnumByName(32, vendor, "Sun");
	aliases.list_val.list[0].string_val = "gate";
	ovw.OVwDbSetFieldValue(30, 8, aliases);
	assertEquals(4, ovw.OVwDbGetFieldIntegerValue(30, 7));
	assertEquals(1, ovw.OVwDbGetFieldBooleanValue(30, 5));
	assertEquals("10.1.1.1", ovw.OVwDbGetFieldStringValue(30, ip));
	assertEquals("Cisco", ovw.OVwDbGetFieldEnumByName(31, vendor));
	assertEquals(3, ovw.OVwDbGetFieldEnumByValue(32, vendor));
	assertEquals("gate", ovw.OVwDbGetFieldValue(30, 8).list_val.list[0].string_val);
	// Unsetting returns 1, after which both reading the field and unsetting it again throw.
	assertEquals(1, ovw.OVwDbUnsetFieldValue(30, 7));
	assertThrows(LibOvwException.class, () -> ovw.OVwDbGetFieldIntegerValue(30, 7));
	assertThrows(LibOvwException.class, () -> ovw.OVwDbUnsetFieldValue(30, 7));

	// The new enum field gets slow and fast, and appending adds faster after them, so it is named
	// by index 2.
	int speed = ovw.OVwDbCreateField("speed", OVwFieldValue.ovwEnumField, LibOvw.ovwGeneralField);
	OVwEnumConstants c = new OVwEnumConstants();
	c.count = 2;
	c.names = new String[] {"slow", "fast"};
	ovw.OVwDbSetEnumConstants(speed, c);
	c.count = 1;
	c.names = new String[] {"faster"};
	ovw.OVwDbAppendEnumConstants(speed, c);
	assertEquals("faster", ovw.OVwDbGetEnumName(speed, 2));
	ovw.OVwDbDeleteField(speed);
	LibOvwException gone = assertThrows(LibOvwException.class,
	    () -> ovw.OVwDbFieldNameToFieldId("speed"));
	assertEquals(LibOvwException.FIELD_NOT_FOUND, gone.getError());
	// Writing an integer into the string-typed IP Address field fails with FIELD_TYPE_MISMATCH.
	LibOvwException mismatch = assertThrows(LibOvwException.class,
	    () -> ovw.OVwDbSetFieldIntegerValue(30, ip, 1));
	assertEquals(LibOvwException.FIELD_TYPE_MISMATCH, mismatch.getError());
    }

    @Test
    void createsFindsAndDeletesObjects() {
	int printer = ovw.OVwDbCreateObjectBySelectionName("printer");
	assertEquals(printer, ovw.OVwDbSelectionNameToObjectId("printer"));
	// An object made by hostname also answers with that hostname as its selection name.
	int lp = ovw.OVwDbCreateObjectByHostname("lp.example.com");
	assertEquals("lp.example.com", ovw.OVwDbObjectIdToHostname(lp));
	assertEquals(lp, ovw.OVwDbHostnameToObjectId("lp.example.com"));
	assertEquals("lp.example.com", ovw.OVwDbObjectIdToSelectionName(lp));
	// For hostA the unique name returned is hostA#1, and name type 2 with hostA.example.com
	// resolves to object 30.
	assertEquals("hostA#1", ovw.OVwDbGetUniqObjectName(0, "hostA"));
	assertEquals(30, ovw.OVwDbNameToObjectId(2, "hostA.example.com"));
	ovw.OVwDbSetSelectionName(printer, "laser");
	ovw.OVwDbSetHostname(printer, "laser.example.com");
	assertEquals("laser.example.com", ovw.OVwDbObjectIdToHostname(printer));

	OVwFieldBinding name = new OVwFieldBinding();
	name.field_id = 1;
	name.field_val.field_type = OVwFieldValue.ovwStringField;
	name.field_val.string_val = "scanner";
	// The binding sets field 1 to "scanner", and the new object is then found by that selection
	// name.
	int scanner = ovw.OVwDbCreateObject(name);
	assertEquals(scanner, ovw.OVwDbSelectionNameToObjectId("scanner"));

	OVwFieldValue sun = new OVwFieldValue();
	sun.field_type = OVwFieldValue.ovwEnumField;
	sun.enum_val = 3;
	OVwFieldBinding bySun = new OVwFieldBinding();
	bySun.field_id = 6;
	bySun.field_val = sun;
	// Field 6 with enum value 3 matches two objects.
	assertEquals(2, ovw.OVwDbListObjectsByFieldValue(bySun).count);
	OVwObjectIdList ids = new OVwObjectIdList();
	ids.count = 2;
	ids.object_ids = new int[] {30, 31};
	// Field 3 is read for objects 30 and 31 in that order, so entry 1 is object 31's value.
	OVwObjectFieldList values = ovw.OVwDbGetFieldValuesByObjects(ids, 3);
	assertEquals("15.2.112.11", values.objects[1].field_val.string_val);

	// After the delete, the selection name laser set earlier no longer resolves; deleting object
	// 30 fails with UNABLE_TO_DELETE_OBJECT.
	ovw.OVwDbDeleteObject(printer);
	LibOvwException e = assertThrows(LibOvwException.class,
	    () -> ovw.OVwDbSelectionNameToObjectId("laser"));
	assertEquals(LibOvwException.OBJECT_NOT_FOUND, e.getError());
	LibOvwException onMap = assertThrows(LibOvwException.class, () -> ovw.OVwDbDeleteObject(30));
	assertEquals(LibOvwException.UNABLE_TO_DELETE_OBJECT, onMap.getError());
    }

    @Test
    void unknownIdsThrowTheirErrors() {
	// Each lookup uses the unknown id 77 or an unknown name, and each kind of id maps to its own
	// error code.
	assertEquals(LibOvwException.SUBMAP_NOT_FOUND,
		     assertThrows(LibOvwException.class, () -> ovw.OVwGetSubmapInfo(map, 77)).getError());
	assertEquals(LibOvwException.SYMBOL_NOT_FOUND,
		     assertThrows(LibOvwException.class, () -> ovw.OVwGetSymbolInfo(map, 77)).getError());
	assertEquals(LibOvwException.OBJECT_NOT_FOUND,
		     assertThrows(LibOvwException.class, () -> ovw.OVwDbObjectIdToSelectionName(77)).getError());
	assertEquals(LibOvwException.FIELD_NOT_FOUND,
		     assertThrows(LibOvwException.class, () -> ovw.OVwDbGetFieldValue(30, 77)).getError());
	assertEquals(LibOvwException.OBJECT_NOT_FOUND,
		     assertThrows(LibOvwException.class, () -> ovw.OVwLocateBySelectionName(map, "nobody", true)).getError());
    }
}
