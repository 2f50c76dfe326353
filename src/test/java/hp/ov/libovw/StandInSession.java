package hp.ov.libovw;

/**
 * Test helper: a server stand-in on free loopback ports with the sample map, and library
 * sessions connected to it.
 */
class StandInSession {
    static final String MAP = "stubs/data/sample.map";

    OVwServerStandIn server;

    StandInSession() throws Exception {
	server = new OVwServerStandIn(MAP);
	server.start(0, 0);
    }

    String address() {
	return "127.0.0.1:" + (server.sessionPort() - LibOvw.OVW_SESSION_PORT);
    }

    LibOvw open(String app) {
	LibOvw ovw = new LibOvw();
	ovw.OVwInitSession(app, address(), server.dbPort());
	return ovw;
    }

    void stop() throws Exception {
	server.stop();
    }
}
