/*
 * Both public methods pass a stream number, 1 or 2, to the native print, and every call runs under
 * the one class lock.
 */
package hp.ov.util;

public class ConvertCharsetNative {
    static {
        new Native("ovutil");
    }

    static public synchronized void printStdout(String s) {
        print(1, s);
    }
    static public synchronized void printStderr(String s) {
        print(2, s);
    }

    private static native synchronized void print(int stream, String s);
}
