/*
 * Prints a stack trace when an asserted condition is false, without throwing.
 */
package hp.ov.jovw;

public class Debug {
	public static boolean DEBUG = false;


	public static final void assert_(boolean expr) {
		if (!expr) {
			Throwable t = new Throwable("Assertion failed");
			t.printStackTrace();
		}
	}

};
