/*
 * Compile-time debug flag and an assertion helper that prints a stack trace instead of throwing.
 */
package hp.ov.libovw;

class Debug {
    static final boolean DEBUG = false;
    static final void assert_(boolean condition) {
	if (!condition) {
	    new Throwable("Assertion failed").printStackTrace();
	}
    }
}
