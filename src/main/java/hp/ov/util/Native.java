package hp.ov.util;

/**
 * Loads a native library of the platform, such as "ovutil", from java.library.path.
 */
public class Native
{
    public Native(String name)
    {
	System.loadLibrary(name);
    }
}
