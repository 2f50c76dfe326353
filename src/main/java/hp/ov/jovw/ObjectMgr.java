/*
 * Loads the application enrollment data from the jovwreg CGI in loadData and answers queries from
 * it: application names, display labels for raw field names, and per-application lists of
 * displayable fields. The response is read as line-oriented keyword records. App starts an
 * application, Enroll sets the mode, Rule records are kept under the current application only in
 * Describe or Add_Describe mode, Field records attach to the most recent rule, and FieldString
 * adds a label mapping. getFields builds its list from those rules and caches it in the
 * Application, so loadData must run first.
 */
package hp.ov.jovw;

import hp.ov.libovw.OVwFieldInfo;
import hp.ov.libovw.OVwFieldList;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class ObjectMgr
{

	/**
	 * One field entry of a Rule, read from a Field record.
	 */
	class Field
	{
		String label;
		boolean noDisplay;
		boolean immediateVerify;
	}

	class Rule
	{
		String expr1, expr2;
		int scale;
		boolean initialVerify;
		int helpType;
		String helpName;

		Vector fields = new Vector();
	}

	/**
	 * One enrolled application, with its describe rules and the field list getFields builds from
	 * them.
	 */
	class Application
	{
		String name;
		Vector describeRules = new Vector();
		OVwFieldList fieldListCache;
	}

	/**
	 * Applications keyed by name; a repeated App name replaces the earlier entry.
	 */
	Hashtable apps = new Hashtable();
	/**
	 * Raw field name to display label, filled from FieldString records.
	 */
	Hashtable displayStringTable = new Hashtable();

	public void loadData()
	{
		InputStreamReader isr = null;
		String url = "/OvCgi/jovwreg.exe?enroll";
		StreamTokenizer st = null;

		if (Debug.DEBUG) System.out.println("in loadData for URL "+url);
		InputStream is = null;

		try
		{
			Application app = null;
			String mode = null;
			Rule rule = null;
			Field field = null;

			is = Jovw.jovw.makeCgiUrl(url).openStream();
			isr = new InputStreamReader(is, "UTF8");
			BufferedReader bis = new BufferedReader(isr, 4000);
			st = new StreamTokenizer(bis);
			// End-of-line is reported so the rest of each record can be skipped. '#' starts a
			// comment, and the extra word characters let '}', ':', '/', '_' and '@' appear inside
			// word tokens.
			st.eolIsSignificant(true);
			st.commentChar('#');
			st.wordChars('}', '}');
			st.wordChars(':', ':');
			st.wordChars('/', '/');
			st.wordChars('_', '_');
			st.wordChars('@', '@');
			while (true)
			{
				int token = st.nextToken();
				if (token == StreamTokenizer.TT_EOF)
					break;
				// Only a word token can start a record; any other token is passed over.
				if (token != StreamTokenizer.TT_WORD)
					continue;
				String value = st.sval;
				if (value.equals("App"))
				{
					app = new Application();
					st.nextToken();
					app.name = st.sval;
					apps.put(st.sval,app);
				}
				else if (value.equals("Enroll"))
				{
					st.nextToken();
					mode = st.sval;
				}
				else if (value.equals("Rule"))
				{
					rule = new Rule();
					st.nextToken();
					rule.expr1 = st.sval;
					st.nextToken();
					rule.expr2 = st.sval;
					st.nextToken();
					// Number tokens are read from nval, and a 0 sets initialVerify; the same 0
					// test sets noDisplay and immediateVerify for Field records.
					rule.scale = (int)st.nval;
					st.nextToken();
					rule.initialVerify = ((int)st.nval == 0);
					st.nextToken();
					rule.helpType = (int)st.nval;
					st.nextToken();
					rule.helpName  = st.sval;

					// Rules under any other mode are parsed but not stored.
					if(mode.equals("Describe") || mode.equals("Add_Describe"))
						app.describeRules.addElement(rule);
				}
				else if (value.equals("}"))
				{
					// end of a block, nothing to do
				}
				else if (value.equals("Field"))
				{
					field = new Field();
					st.nextToken();
					field.label = st.sval;
					st.nextToken();
					field.noDisplay = ((int)st.nval == 0);
					st.nextToken();
					field.immediateVerify = ((int)st.nval == 0);

					// Nine further tokens of a Field record are skipped here; the line skip below
					// would discard any remaining ones anyway.
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();

					// The field goes to the most recently parsed Rule, even when that rule was not
					// stored.
					rule.fields.addElement(field);
				}
				else if (value.equals("FieldString"))
				{
					st.nextToken();
					String label = st.sval;
					st.nextToken();
					String sValue = st.sval;
					displayStringTable.put(label,sValue);
				}
				// Discards whatever is left of the record up to the end of the line.
				while (st.ttype != StreamTokenizer.TT_EOL && st.ttype != StreamTokenizer.TT_EOF)
				{
					st.nextToken();
				}
			}
			is.close();
		}
		catch (Exception e)
		{
			// On any error the message is printed and whatever was loaded up to that point is
			// kept.
			System.out.println("in loadData"+e.toString());
			try { if (is != null) is.close(); } catch (Exception x) {}
		}
	}

	/**
	 * Names come out in Hashtable enumeration order, not in the order the applications were read.
	 */
	public String[] getApplications()
	{
		int ii = 0;
		String[] appNames = new String[apps.size()];
		for(Enumeration appEnum = apps.elements(); appEnum.hasMoreElements(); ii++)
		{
			Application a = (Application)appEnum.nextElement();
			appNames[ii] = a.name;
		}
		return appNames;
	}

	public boolean valid(String appKey, int symbolId)
	{

		// Data is always treated as valid

		return true;
	}

	public String getDisplayString(String rawString)
	{
		String s = (String)displayStringTable.get(rawString);
		return (s == null) ? rawString : s;
	}


	/**
	 * The result depends only on appKey. Fields marked noDisplay are left out, and a label listed
	 * under several rules appears once, where it first occurs. Each field id comes from the map,
	 * and the list is cached in the Application and reused on later calls.
	 */
	public OVwFieldList getFields(String appKey, int symbolId)
	{
		Hashtable fieldsHash = new Hashtable();
		Vector fields = new Vector();

		Application a = (Application)apps.get(appKey);
		if(a.fieldListCache != null)
			return a.fieldListCache;

		Vector describeRules = a.describeRules;

		for(int ii=0; ii < describeRules.size(); ii++)
		{
			Rule r = (Rule)describeRules.elementAt(ii);
			for(int jj=0; jj < r.fields.size(); jj++)
			{
				Field f = (Field)r.fields.elementAt(jj);
				if(!f.noDisplay && !fieldsHash.containsKey(f.label))
				{
					OVwFieldInfo fi = new OVwFieldInfo();
					fi.field_name = f.label;
					fi.field_id = Jovw.map.fieldNameToId(fi.field_name);
					fields.addElement(fi);
					fieldsHash.put(f.label,fi);
				}
			}
		}
		OVwFieldList fl = new OVwFieldList();
		fl.count = fields.size();
		fl.field_list = new OVwFieldInfo[fields.size()];
		fields.copyInto(fl.field_list);

		// Keep a copy wedged into the Application
		a.fieldListCache = fl;

		return fl;
	}
}
