package hp.ov.session;

import java.applet.Applet;
import java.util.Locale;

/**
 * The user's web session: its locale and the Java character converter for the strings of the map
 * server, taken from the applet's parameters "Locale" (language_COUNTRY, e.g. de_DE) and
 * "JavaConverter" (a Java charset name). They are kept for the whole program.
 */
public class Session {
    private static Locale locale = null;
    private static String javaConverter = null;

    public Session(Applet applet) throws NoSessionException {
	String loc = applet.getParameter("Locale");
	String conv = applet.getParameter("JavaConverter");
	if (loc == null && conv == null)
	    throw new NoSessionException();
	if (loc != null) {
	    int i = loc.indexOf('_');
	    if (i < 0)
		locale = new Locale(loc);
	    else
		locale = new Locale(loc.substring(0, i), loc.substring(i + 1));
	}
	if (conv != null)
	    javaConverter = conv;
    }

    /**
     * The session's locale, or the JVM's default when no session set one.
     */
    public static Locale getLocale() {
	if (locale == null)
	    return Locale.getDefault();
	return locale;
    }

    /**
     * The session's Java charset name, or null when no session set one.
     */
    public static String getJavaConverter() {
	return javaConverter;
    }
}
