/*
 * Exercises the native-backed helpers of hp.ov.util. It covers sending a signal to a child
 * process, reading the install and class paths, and printing in the locale's encoding through a
 * child JVM that runs this class's main. It also drives the process-manager protocol by writing
 * commands into the pipe that OVSPMD_PIPE names and watching the SpmdClient callbacks through a
 * queue.
 */
package hp.ov.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The native helpers of hp.ov.util on the stand-in native library (settings in the pom:
 * OV_INSTALL_DIR=/opt/ov-test, OVSPMD_PIPE in target/).
 */
class NativeHelpersTest {
    /** Prints its arguments through ConvertCharsetNative, for a child process. */
    public static void main(String[] args) {
	// args[0] goes to standard output and args[1] to standard error, and printsInTheLocaleEncoding
	// reads both streams.
	ConvertCharsetNative.printStdout(args[0]);
	ConvertCharsetNative.printStderr(args[1]);
    }

    @Test
    void sendsASignalToAChildProcess() throws Exception {
	Process child = new ProcessBuilder("sleep", "30").start();
	assertTrue(JavaSignals.sendSignalToProcess(15, (int) child.pid()));
	assertTrue(child.waitFor(5, TimeUnit.SECONDS));
	// On Unix, Java reports a process ended by signal 15 as exit value 128 + 15 = 143; a process
	// id that is not running gives false.
	assertEquals(128 + 15, child.exitValue());
	assertFalse(JavaSignals.sendSignalToProcess(15, 999999));
    }

    @Test
    void answersInstallPaths() {
	assertEquals(System.getProperty("java.home"), JavaPathInfo.getJrePath());
	assertEquals(System.getProperty("java.class.path"), JavaPathInfo.getClassPath());
	assertTrue(JavaPathInfo.getCompleteClassPath().startsWith(System.getProperty("java.class.path") + ":"));
	assertEquals("/opt/ov-test/bin", JavaPathInfo.getBinPath());
	assertEquals("/opt/ov-test/share/conf", JavaPathInfo.getShareConfPath());
	assertEquals("/opt/ov-test/www/htdocs", JavaPathInfo.getHtdocsPath());
	assertEquals("/opt/ov-test/www/etc", JavaPathInfo.getEtcShareWWW());
    }

    @Test
    void printsInTheLocaleEncoding() throws Exception {
	ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
	    "-cp", System.getProperty("java.class.path"),
	    "-Djava.library.path=" + System.getProperty("java.library.path"),
	    NativeHelpersTest.class.getName(), "Gr\u00fc\u00dfe", "fehler");
	// Sets the child's locale to UTF-8, so the umlauts come out as UTF-8 bytes with nothing
	// appended.
	pb.environment().put("LC_ALL", "C.UTF-8");
	Process p = pb.start();
	byte[] out = p.getInputStream().readAllBytes();
	byte[] err = p.getErrorStream().readAllBytes();
	p.waitFor();
	assertArrayEquals("Gr\u00fc\u00dfe".getBytes("UTF-8"), out);
	assertEquals("fehler", new String(err, "UTF-8"));
    }

    /** An Spmd that counts its acknowledgements. */
    static class CountingSpmd extends SpmdNative {
	int acks = 0;
	CountingSpmd(SpmdClient c) {
	    super(c, "test", null, true);
	}
	public int acknowledgePauseRequest(boolean ack) {
	    acks++;
	    return super.acknowledgePauseRequest(ack);
	}
    }

    @Test
    void runsUnderTheProcessManager() throws Exception {
	LinkedBlockingQueue<String> told = new LinkedBlockingQueue<String>();
	// A one-element array lets the client's callbacks reach the Spmd, which is built after the
	// client.
	final CountingSpmd[] spmd = new CountingSpmd[1];
	SpmdClient client = new SpmdClient() {
	    public void logSpmdMessage(String m) { told.add("log " + m.replaceAll(" +", " ")); }
	    public void pauseExecutionForBackup() {
		told.add("pause");
		// Two threads report readiness, matching pauseCount(2); each thread adds "resumed" once
		// its readyForPause call returns.
		for (int i = 0; i < 2; i++)
		    new Thread(() -> { spmd[0].readyForPause(); told.add("resumed"); }).start();
	    }
	    public void communicationFailure() { told.add("failure"); }
	    public void halt() { told.add("halt"); }
	};
	spmd[0] = new CountingSpmd(client);
	spmd[0].pauseCount(2);
	spmd[0].start();
	FileOutputStream pipe = new FileOutputStream(System.getenv("OVSPMD_PIPE"));
	pipe.write("pause\n".getBytes());
	pipe.flush();
	assertEquals("pause", told.poll(5, TimeUnit.SECONDS));
	// Gives the readiness threads time to run; together the two of them lead to one
	// acknowledgement.
	Thread.sleep(300);
	assertEquals(1, spmd[0].acks);
	// The next backup counts its readyForPause calls from zero.
	pipe.write("resume\npause\n".getBytes());
	pipe.flush();
	java.util.List<String> after = new java.util.ArrayList<String>();
	// Four callbacks arrive in no fixed order: the resume log line, the two "resumed" entries of
	// the first backup and the new "pause".
	for (int i = 0; i < 4; i++)
	    after.add(told.poll(5, TimeUnit.SECONDS));
	assertTrue(after.contains("pause"), after.toString());
	Thread.sleep(300);
	assertEquals(2, spmd[0].acks);
	pipe.write("resume\nhalt\nstop\n".getBytes());
	pipe.flush();
	after.clear();
	// Five callbacks arrive: the resume log, two "resumed" entries, "halt" and the READY_TO_STOP
	// log; halt must come before the stop log, and none of them adds an acknowledgement.
	for (int i = 0; i < 5; i++)
	    after.add(told.poll(5, TimeUnit.SECONDS));
	assertEquals("log Spmd RESUMING_AFTER_BACKUP", after.get(0));
	assertEquals(2, java.util.Collections.frequency(after, "resumed"));
	assertTrue(after.indexOf("halt") < after.indexOf("log Spmd READY_TO_STOP"), after.toString());
	assertEquals(2, spmd[0].acks);
	// Once the dispatch thread has ended, detach returns at once.
	Thread.sleep(300);
	// Runs on its own thread with a 5-second join, so a detach that hangs fails the test instead
	// of blocking it.
	Thread detach = new Thread(() -> spmd[0].detach());
	detach.start();
	detach.join(5000);
	assertFalse(detach.isAlive());
	pipe.close();
    }
}
