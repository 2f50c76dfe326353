/*
 * Debug switch and an assertion that prints, not throws, on failure.
 */
package hp.ov.map;

public class Debug {

  public static final boolean DEBUG = false;

  public static final void assert_(boolean flag) {
    if (!flag)
	new Throwable("Assertion failed").printStackTrace();
  }

}
