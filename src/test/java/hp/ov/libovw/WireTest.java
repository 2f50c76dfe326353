/*
 * Sends APiMsg and OVwMsg messages between an AsyncMsgChannel client and a StandInChannel accepted
 * on a loopback ServerSocket, with no LibOvw session involved. Each test gets a fresh connection
 * from connect and closes both ends and the listener afterwards. Parameters are read back in the
 * order they were set. The tests check that strings, nulls, pointer structures and nested lists
 * keep their values, that frame length does not mix messages up, and that the Dispatcher routes an
 * event to the handler registered for its mask.
 */
package hp.ov.libovw;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Messages through the library's own channel classes over a loopback socket.
 */
class WireTest {
    ServerSocket listen;
    AsyncMsgChannel client;
    StandInChannel server;

    @BeforeEach
    void connect() throws Exception {
	// A backlog of 1 lets the client's call complete before accept takes the connection.
	listen = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	client = new AsyncMsgChannel();
	client.call("127.0.0.1", listen.getLocalPort());
	server = new StandInChannel(listen.accept());
    }

    @AfterEach
    void close() throws Exception {
	client.shutdown();
	server.shutdown();
	listen.close();
    }

    @Test
    void requestAndReplyKeepEveryParameter() throws Exception {
	OVwMapInfo map = new OVwMapInfo();
	map.map_name = "Ärger-map";
	map.root_submap_id = 7;
	OVwSymbolIdList ids = new OVwSymbolIdList();
	ids.count = 2;
	ids.symbol_ids = new int[] {3, 4};
	StringVectorParm sv = new StringVectorParm();
	sv.strings = new String[] {"a", null};
	// Request 340 mixes every parameter kind: pointer structures, a long, an int, a string and a
	// null string, a string vector with a null entry, and two null pointers of different structure
	// types.
	APiMsg req = new APiMsg(340);
	req.setPointerParameter(map);
	req.setLongParameter(-5);
	req.setIntParameter(6);
	req.setParameter("filter");
	req.setParameter((String) null);
	req.setPointerParameter(ids);
	req.setNullPointerParameter(new OVwFieldBinding());
	req.setParameter(sv);
	req.setNullPointerParameter(new OVwLocateResultObject());
	req.send(client);

	// nextFrame reads the frame before receive decodes it; the server side then also reports the
	// client's version as 6.1.
	server.nextFrame();
	APiMsg got = new APiMsg();
	got.receive(server);
	assertEquals(340, got.id());
	assertEquals(6, server.peerMajorVersion());
	assertEquals(1, server.peerMinorVersion());
	OVwMapInfo gotMap = (OVwMapInfo) got.getFirstParameter();
	assertEquals("Ärger-map", gotMap.map_name);
	assertEquals(7, gotMap.root_submap_id);
	assertEquals(-5, got.getNextIntParameter());
	assertEquals(6, got.getNextIntParameter());
	assertEquals("filter", got.getNextParameter());
	assertNull(got.getNextParameter());
	assertArrayEquals(new int[] {3, 4}, ((OVwSymbolIdList) got.getNextParameter()).symbol_ids);
	// The null pointer at index 6 still carries its pointee type, read from parms directly, while
	// getNextParameter gives null for it.
	assertEquals(BaseMsg.P_OVwFieldBinding, ((PointerParm) got.parms.elementAt(6)).pointeeType);
	assertNull(got.getNextParameter());
	assertArrayEquals(new String[] {"a", null}, ((StringVectorParm) got.getNextParameter()).strings);
	assertNotEquals(BaseMsg.P_unsigned_long64, ((PointerParm) got.parms.elementAt(8)).pointeeType);

	OVwSymbolInfo sym = new OVwSymbolInfo();
	sym.symbol_id = 11;
	sym.symbol_label = "router";
	sym.symbol_variety = OVwSymbolInfo.ovwIconSymbol;
	sym.position.placement = 1;
	sym.position.x = 40;
	sym.exec_targets = new int[] {9};
	sym.text_annotation = "note";
	OVwSymbolInfo conn = new OVwSymbolInfo();
	conn.symbol_variety = OVwSymbolInfo.ovwConnSymbol;
	conn.endpoint2_id = 12;
	conn.is_meta_conn = true;
	OVwSymbolList syms = new OVwSymbolList();
	syms.count = 2;
	syms.symbols = new OVwSymbolInfo[] {sym, conn};
	OVwSubmapInfo sub = new OVwSubmapInfo();
	sub.submap_name = "Internet";
	sub.layout_on = true;
	sub.submap_context.strings = new String[] {"ctx"};
	OVwFieldValue list = new OVwFieldValue();
	list.field_type = OVwFieldValue.ovwStringField;
	list.is_list = true;
	list.list_val = new OVwListFieldValue();
	list.list_val.count = 1;
	list.list_val.list = new OVwListFieldEntry[] {new OVwListFieldEntry()};
	list.list_val.list[0].string_val = "x";
	list.list_val.list[0].selected = true;
	OVwFieldBindList binds = new OVwFieldBindList();
	binds.count = 1;
	binds.fields = new OVwFieldBinding[] {new OVwFieldBinding()};
	binds.fields[0].field_id = 20;
	binds.fields[0].field_val.field_type = OVwFieldValue.ovwBooleanField;
	binds.fields[0].field_val.bool_val = true;
	OVwLocateResultInfo loc = new OVwLocateResultInfo();
	loc.object_result.submap_parent_id = 33;
	OVwLocateResultInfoList locs = new OVwLocateResultInfoList();
	locs.count = 1;
	locs.items = new OVwLocateResultInfo[] {loc};
	// The reply nests lists, a submap with context strings, a list-valued field and locate
	// results, decoded on the client by getResponse.
	APiMsg reply = new APiMsg(340);
	reply.setIntParameter(0);
	reply.setParameter("srv");
	reply.setParameter(syms);
	reply.setPointerParameter(sub);
	reply.setParameter(list);
	reply.setParameter(binds);
	reply.setPointerParameter(locs);
	reply.setNullPointerParameter(new OVwSubmapList());
	server.sendMsg(reply);

	APiMsg answer = new APiMsg(340);
	answer.getResponse(client);
	assertEquals(0, answer.getFirstIntParameter());
	assertEquals("srv", answer.getNextParameter());
	OVwSymbolList gotSyms = (OVwSymbolList) answer.getNextParameter();
	assertEquals("router", gotSyms.symbols[0].symbol_label);
	assertEquals(40, gotSyms.symbols[0].position.x);
	assertArrayEquals(new int[] {9}, gotSyms.symbols[0].exec_targets);
	assertEquals("note", gotSyms.symbols[0].text_annotation);
	assertEquals(12, gotSyms.symbols[1].endpoint2_id);
	assertTrue(gotSyms.symbols[1].isMetaConn());
	OVwSubmapInfo gotSub = (OVwSubmapInfo) answer.getNextParameter();
	assertEquals("Internet", gotSub.submap_name);
	assertTrue(gotSub.layout_on);
	assertEquals("ctx", gotSub.submap_context.strings[0]);
	OVwFieldValue gotList = (OVwFieldValue) answer.getNextParameter();
	assertEquals("x", gotList.list_val.list[0].string_val);
	assertTrue(gotList.list_val.list[0].selected);
	assertTrue(((OVwFieldBindList) answer.getNextParameter()).fields[0].field_val.bool_val);
	OVwLocateResultInfoList gotLocs = (OVwLocateResultInfoList) answer.getNextParameter();
	assertEquals(33, gotLocs.items[0].object_result.submap_parent_id);
	// The null OVwSubmapList pointer comes back as null.
	assertNull(answer.getNextParameter());
    }

    @Test
    @Timeout(20)
    void framesOfAnyLengthKeepTheMessagesApart() throws Exception {
	// A request longer than the output buffer still goes out as one frame.
	server.sock.setSoTimeout(5000);
	char[] big = new char[20000];
	java.util.Arrays.fill(big, 'x');
	APiMsg req = new APiMsg(340);
	req.setParameter(new String(big));
	// The int after the long string checks that decoding resumes right after it.
	req.setIntParameter(3);
	req.send(client);
	server.nextFrame();
	APiMsg got = new APiMsg();
	got.receive(server);
	assertEquals(new String(big), got.getFirstParameter());
	assertEquals(3, got.getNextIntParameter());

	// An empty frame before a reply is skipped.
	server.sock.getOutputStream().write(new byte[4]);
	// The four zero bytes go straight onto the socket ahead of this reply, and getResponse must
	// still return the int 9.
	APiMsg reply = new APiMsg(340);
	reply.setIntParameter(9);
	server.sendMsg(reply);
	APiMsg answer = new APiMsg(340);
	answer.getResponse(client);
	assertEquals(9, answer.getFirstIntParameter());
    }

    @Test
    void eventReachesItsCallbackThroughTheDispatcher() throws Exception {
	// seen doubles as the lock the handler notifies and the test waits on.
	final Object[] seen = new Object[3];
	Dispatcher dispatcher = new Dispatcher(client);
	dispatcher.setEventHandler(OVwEvents.ovwMapCloseMask, new OVwEventAdapter() {
	    public void OVwMapCloseCB(OVwMapInfo map, int a, int reason) {
		synchronized (seen) {
		    seen[0] = map.map_name;
		    seen[1] = Integer.valueOf(reason);
		    seen.notifyAll();
		}
	    }
	});
	dispatcher.start();
	OVwMapInfo map = new OVwMapInfo();
	map.map_name = "default";
	// The message with id 5 goes first; the recorded values must come from the id 4 message, whose
	// parameters are the map, 0 and the reason 7.
	OVwMsg other = new OVwMsg(4 + 1);
	other.setPointerParameter(map);
	server.sendMsg(other);
	OVwMsg ev = new OVwMsg(4);
	ev.setPointerParameter(map);
	ev.setIntParameter(0);
	ev.setIntParameter(7);
	server.sendMsg(ev);
	synchronized (seen) {
	    // Waits only while nothing is recorded, so a notify that came earlier is not missed, and
	    // gives up after five seconds.
	    if (seen[0] == null)
		seen.wait(5000);
	}
	dispatcher.stop();
	assertEquals("default", seen[0]);
	assertEquals(7, seen[1]);
    }
}
