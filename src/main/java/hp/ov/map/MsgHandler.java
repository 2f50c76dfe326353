package hp.ov.map;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A class encapsulating messages. Internally uses the
 * <code>hp.ov.map.mapRes</code> resource bundle to internationalize
 * the messages; when no bundle applies, the default message is
 * returned.
 *
 */
public class MsgHandler {
    private static ResourceBundle rb = null;
    private static boolean initialized = false;


    /**
     * Accesses the specified key message in the resource bundle,
     * according to the locale of the user session, if it exists.
     *
     * @param key The key to seek for
     *
     * @param defaultMsg The default message to return, if the
     * associated message is not found in the resource bundle
     */
    public static String getString(String key, String defaultMsg) {
	// The locale and bundle are resolved only on the first call. Later calls reuse them even if
	// the session locale changes.
	if (!initialized) {
	    // Use the session locale, or the default Java Locale
	    Locale loc = null;
	    try {
		// If the session class cannot be loaded, the exception is caught and the default Java
		// locale is used.
		Class.forName("hp.ov.session.Session");
		loc = Session.getLocale();
		if (loc == null) loc = Locale.getDefault();
	    } catch (Exception ex) {
		if (loc == null) loc = Locale.getDefault();
	    }
	    // English needs no bundle
	    if (!loc.getLanguage().equals("en")) {
		try {
		    // Load the file according to the locale
		    rb = java.util.ResourceBundle.getBundle("hp.ov.map.mapRes",
							    loc);
		} catch (Exception ex) {
		    rb = null;
		}
	    } else
		rb = null;
	    initialized = true;
	}

	// No resource bundle was found or language was 'en'
	if (rb == null) return defaultMsg;

	String ret = null;
	try {
	    // A key missing from the bundle throws, so the default message is returned instead.
	    ret =  rb.getString(key);
	} catch (Exception ex) {
	     ret = defaultMsg;
	}
	return ret;
    }
}
