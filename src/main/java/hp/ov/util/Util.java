package hp.ov.util;

import java.awt.Component;
import java.awt.Frame;

public class Util
{
    /**
     * The Frame that holds the component, or null.
     */
    public static Frame getFrame(Component c)
    {
	while (c != null && !(c instanceof Frame))
	    c = c.getParent();
	return (Frame) c;
    }

    /**
     * Replaces every occurrence of each name with its value, the names taken in array order.
     */
    public static String translate(String s, String[] names, String[] values)
    {
	for (int i = 0; i < names.length; i++) {
	    StringBuffer out = new StringBuffer();
	    int from = 0;
	    int at;
	    while ((at = s.indexOf(names[i], from)) >= 0) {
		out.append(s.substring(from, at)).append(values[i]);
		from = at + names[i].length();
	    }
	    s = out.append(s.substring(from)).toString();
	}
	return s;
    }
}
