/*
 * Looks up localised message strings and falls back to the caller's default. The bundle is chosen
 * once, on the first call, from the Session locale or the JVM default, and later calls share it.
 */
package hp.ov.util;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

public class MsgHandler
{
    private static ResourceBundle rb=null;
    private static boolean initialized=false;

    // init and get the appropriate resource bundle
    public static String getString(String rs, String defaultValue)
    {
        String value;
        Locale locale=null;

        // If Class.forName cannot find Session, the caught exception leads to the JVM default
        // locale.
        if(!initialized) {
            try {
                Class.forName("hp.ov.session.Session");
                locale=Session.getLocale();
                if(locale == null)
                    locale=Locale.getDefault();
            }
            catch(Exception e) {
                if(locale == null)
                    locale=Locale.getDefault();
            }

            // English locales keep rb null, so every lookup returns the default text; a bundle
            // that fails to load does the same.
            if(!(locale.getLanguage()).equals("en")) {
                try {
                    rb=ResourceBundle.getBundle("hp.ov.util.utilRes",locale);
                }
                catch(Exception e1) {
                    rb=null;
                }
            }
            else {
                rb=null;
            }

            initialized=true;
        }

        // A key missing from the bundle also yields defaultValue.
        if(rb != null) {
            try {
                value=rb.getString(rs);
            }
            catch(Exception e) {
                value=defaultValue;
            }
        }
        else {
            value=defaultValue;
        }

        return value;
    }
}
