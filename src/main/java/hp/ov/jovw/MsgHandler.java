/*
 * Looks up localized strings by key and falls back to the caller's default text. The locale is
 * fixed on the first call, from Session or else the JVM default. English locales use no bundle;
 * other locales load jovwRes.
 */
package hp.ov.jovw;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

// contains Highlevel Java calls for finding the localized string for a given key

public class MsgHandler {
    static private ResourceBundle res = null;
    static private boolean inited = false;

    static public String getString(String key, String def) {
	String result;
        if(!inited) {
	    Locale locale = null;
	    try {
	      Class c = Class.forName("hp.ov.session.Session");
	      locale = Session.getLocale();
	      if (locale == null) {
	        locale = Locale.getDefault();
	      }
	    } catch (Exception e) {
	      if (locale == null) {
		locale = Locale.getDefault();
	      }
	    }
	    if(!locale.getLanguage().equals("en")) {
		try {
		    res = ResourceBundle.getBundle("hp.ov.jovw.jovwRes",locale);
		} 
		catch (Exception e) { 
		    res = null; 
		}
	    }
	    else {
		res = null;
	    }

	    // Set even when loading the bundle failed, so the load is never retried and every later
	    // call returns def.
	    inited = true;
	}

	if( res == null)
	    return def;
	else {
	    try { result = res.getString(key); }
	    catch(Exception e) { result = def; }
	}

	return result;
    }
}
