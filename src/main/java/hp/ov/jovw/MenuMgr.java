package hp.ov.jovw;

import hp.ov.util.ActionWindow;
import hp.ov.util.ImageButton;
import hp.ov.util.InfoDialog;
import hp.ov.util.Util;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The MenuMgr class is the manager for all menus created for a submap view.
 *
 */
class MenuMgr implements ActionListener {
    /** The root of the pulldown menu structure. */
    MenuEntry rootPullDown;
    /** The root of the popup menu structure. */
    MenuEntry rootPopUp;
    /** The root of the toolbar structure. */
    MenuEntry rootToolBar;

    /**
     * One parsed line of the menu registration data. Which fields are filled depends on the line
     * type. Menus and popup menus get a children Vector, and plain items leave it null.
     */
    class MenuEntry {
	public String label;
	public boolean isMenu;
	public boolean isPopup;
	public String action;
	public Vector children;
	public int precedence;
	public String context;
	public String application;
	public String accelerator;
	public String mnemonic;
	public String target;

	/**
	 * Popup entries act only on the object last right-clicked, which createPopup stores in
	 * popupObject. Other entries act on the frame's current selection.
	 */
	public Vector getSelectedObjects(SubmapFrame frame) {
	    if (isPopup) {
		Vector vector = new Vector(1);
		vector.addElement(new Integer(popupObject));
		return vector;
	    }
	    else {
		return frame.getSelectedObjects();
	    }
	}

	public String toString() {
	    return "MenuEntry label: " + label + " action: " + action + " isMenu: " + isMenu;
	}
    }

    class Action {
	public String name;
	public String app; 
	public String selectionRule;
	public String displayString;
	public int minSelected;
	public int maxSelected;
	public String url;
	public ActionWindow actionWindow;
	public Vector nameFields;
    }


    abstract class Function {
	abstract void invoke(SubmapFrame frame, MenuEntry entry);
    }

    class ActionFunction extends Function {
	void invoke(SubmapFrame frame, MenuEntry entry) {
	    // Takes the text after the first space as the action name, so "action ping" gives "ping".
	    // Without a space, indexOf gives -1 and the whole string is used. The key is application +
	    // name with no separator, matching how loadData stores each Action.
	    String actionName = entry.action.substring(entry.action.indexOf(' ') + 1);
	    Action action = ((Action) actions.get(entry.application + actionName));
	    Vector nameFields = action.nameFields;

	    Vector v = entry.getSelectedObjects(frame);
	    int nSelections = v.size();

	    // The minimum is checked first. A negative maxSelected means there is no upper limit.
	    if (action.minSelected > nSelections) {
		Object[] arguments = { new Integer(action.minSelected) };
		MessageFormat mf = new MessageFormat(MsgHandler.getString("18", "{0} symbol(s) minimum must be selected."));
		String msgString = mf.format(arguments);

		InfoDialog infoDialog = new InfoDialog(new Frame(), MsgHandler.getString("15", "Error"), msgString);
		infoDialog.setVisible(true);
		return;
	    }
	    else if (action.maxSelected >= 0 && nSelections > action.maxSelected) {
		Object[] arguments = { new Integer(action.maxSelected) };
		MessageFormat mf = new MessageFormat(MsgHandler.getString("19", "{0} symbol(s) maximum must be selected."));
		String msgString = mf.format(arguments);

		InfoDialog infoDialog = new InfoDialog(new Frame(), MsgHandler.getString("15", "Error"), msgString);
		infoDialog.setVisible(true);
		return;
	    }

	    // Use the node name of the symbol rather than the object's
	    // Selection Name field when passing the object to the action.
	    // This is a special case for some IP actions in the submap menus.

	    boolean useNodeName = false;
	    String doNodeName[] = { "locateRoute", "ping", "rping", "demandPoll", "capsPoll" };
	    for (int i = 0; i < doNodeName.length; ++i) {
		if (doNodeName[i].equals(actionName)) {
		    useNodeName = true;
		    break;
		}
	    }

	    // Construct our variable replacement. Add $OVwSelectionX for
	    // 1..MAX_DISCRETE object names.
	    // Using this will allow the action to receive discrete values
	    // rather than figuring out how to parse out the simple values 
	    // from a compound.

	    String staticNames[] = { "$OVwAppName", "$OVwMenuItem", "$OVwActionID",
		 "$OVwWebServer", "$OVwServer", "$OVwSessionID", "$OVwNumSelections",
		 "$OVwSelections" };
	    // Caps only the discrete slots. With 13 selections, $OVwSelection1..10 get the first 10
	    // names, while $OVwSelections and $OVwNumSelections still cover all 13.
	    int theNSelections = (nSelections > MAX_DISCRETE) ? MAX_DISCRETE : nSelections;
	    // Eight static names plus MAX_DISCRETE slots, 18 in all. Slots 8..17 hold the
	    // per-selection values.
	    String replaceNames[] = new String[staticNames.length + MAX_DISCRETE];
	    String replaceValues[] = new String[staticNames.length + MAX_DISCRETE];

	    // Store our static data first,
	    // then add our optional dynamic fields.

	    for (int i = 0; i < staticNames.length; i++) {
		replaceNames[i] = staticNames[i];
	    }
	    for (int i = 1; i <= MAX_DISCRETE; i++) {
		// The discrete names are stored from the end: $OVwSelection1 at index 17 and
		// $OVwSelection10 at index 8. Names that share a prefix therefore come earlier when
		// longer: $OVwSelections at 7, $OVwSelection10 ahead of $OVwSelection1. Keep that order if
		// the arrays are rearranged.
		replaceNames[replaceNames.length - i] = "$OVwSelection" + i;
	    }

	    replaceValues[0] = entry.application;
	    replaceValues[1] = entry.label;
	    replaceValues[2] = action.name;
	    replaceValues[3] = Jovw.jovw.makeCgiUrl("/").getHost();	// WebServer hostname
	    replaceValues[4] = Jovw.map.getServer();
	    replaceValues[5] = Jovw.map.getSessionId();
	    replaceValues[6] = Integer.toString(v.size());		// Number of symbols selected

	    // Here loop over the symbols, setting the list of
	    // names using a StringBuffer.

	    replaceValues[7] = null;
	    StringBuffer selections = new StringBuffer("");
	    int selectionNameField = Jovw.map.fieldNameToId("Selection Name");

	    for (int i = 0; i < nSelections; i++) {
		String name = null;
		Integer obid = (Integer) v.elementAt(i);
		// Precedence is: the action's own name fields, then the node name for the listed IP
		// actions, then the Selection Name field.
		if (nameFields != null) {
		    name = Jovw.map.ovwObjectIdToName(obid, nameFields, true);
		}
		else if (useNodeName) {
		    name = Jovw.map.nnmOvwIdToNodeName(obid);
		}
		else {
		    name = Jovw.map.getFieldValue(obid, selectionNameField).string_val;
		}
		if (name == null) {
		    name = "UNKNOWN";
		}
		// Quotes names containing a space so the space-joined list can still be split into names.
		// Encoding happens afterwards, so the quotes are encoded too.
		if (name.indexOf(SPACE) >= 0) {
		    name = QUOTE + name + QUOTE;
		}

		if (i != 0) { // not first element?    
		    selections.append(" ");
		}

		selections.append(name);

		// Store this name if it is one of the
		// first MAX_DISCRETE names.

		if (i < theNSelections) {
		    // Uses the same reverse mapping as the names, so selection i pairs with
		    // $OVwSelection(i+1). Unused slots stay null and become "" below.
		    replaceValues[replaceValues.length - (i + 1)] = name;
		}
	    }

	    // Store the names we've built
	    // in the replaceValues array.

	    replaceValues[7] = selections.toString();

	    // URL encode any non-null strings before substituting
	    // them into a URL; missing strings become empty.
	    //
	    // URLEncoder.encode() will encode special characters
	    // like SPACE and OVwSelectionName field strings will
	    // also likely have SPACE or COMMA embedded.

	    for (int i = 0; i < replaceNames.length; i++) {
		if (replaceValues[i] != null) {
		    // Encoding runs after the list is joined, so the separating spaces are encoded along
		    // with the names.
		    replaceValues[i] = URLEncoder.encode(replaceValues[i]);
		}
		else {
		    replaceValues[i] = "";
		}
		if (Debug.DEBUG) {
		    System.out.println("Action: map '" + replaceNames[i] + "' to '" + replaceValues[i] + "'");
		}
	    }

	    // Make the full URL by substituting the above variable values.

	    String url = Util.translate(action.url, replaceNames, replaceValues);

	    if (Debug.DEBUG) {
		System.out.println("Launching: " + url);
	    }

	    // Call up the action.

	    action.actionWindow.start(url);
	}
    }

    MenuMgr() {
	registerFunctions();

	busyCursor = new Cursor(Cursor.WAIT_CURSOR);
    }

    Hashtable menuEntries = new Hashtable(); // Hashtable of MenuEntry
    Hashtable actions = new Hashtable(); // Hashtable of Action
    Hashtable functions = new Hashtable(); // Hashtable of Function

    SubmapFrame popupFrame;	// frame for popup menu item
    int popupObject;		// object for popup menu item
    Symbol popupSymbol;		// Symbol of popup menu item
    SymbolVector popupSymbolPath;// The SymbolVector to a popup symbol
    Object popupSource;		// Source of popup
    Cursor busyCursor;

    protected static final char QUOTE	 = '\'';
    protected static final char DOUBLEQUOTE = '"';
    protected static final char COMMA	 = ',';
    protected static final char SPACE	 = ' ';

    protected static final int MAX_DISCRETE = 10;

    /**
     * Load the definitions from the menu registration service.
     *
     */
    public void loadData () {
	String cgiString = "/OvCgi/jovwreg.exe?menus";

	if (Debug.DEBUG) System.out.println("in loadData for URL " + cgiString);

	InputStream stream      = null;

	try {
	    stream = Jovw.jovw.makeCgiUrl(cgiString).openStream();
	    // Once any popup line is read, this stays 1 for the rest of the file. Every later "}" then
	    // pops the popup stack, so pulldown blocks must come before popup lines.
	    int whichMenu           = 0; // 0 == regular menu,
				     	 	 // 1 == popup menu.

	    // The first item on the stack ends up being the root entry...
	    Stack stackBarMenu      = new Stack();
	    Stack stackPopupMenu    = new Stack();

	    MenuEntry rootBarMenu   = new MenuEntry();
	    rootBarMenu.children    = new Vector();
	    // The roots are published before parsing starts. If parsing stops on an exception, the
	    // menus keep whatever was read up to that point.
	    rootPullDown(rootBarMenu);
	    stackBarMenu.push(rootBarMenu);

	    MenuEntry rootPopupMenu = new MenuEntry();
	    rootPopupMenu.children  = new Vector();
	    rootPopUp(rootPopupMenu);
	    stackPopupMenu.push(rootPopupMenu);

	    MenuEntry rootToolbarMenu = new MenuEntry();
	    rootToolbarMenu.children  = new Vector();
	    // Toolbar buttons have no nesting, so this root is never pushed on a stack and all buttons
	    // are added to it directly.
	    rootToolBar(rootToolbarMenu);

	    // Force reading as UTF8 data
	    InputStreamReader isr = new InputStreamReader(stream, "UTF8");
	    
	    StreamTokenizer st = new StreamTokenizer(new BufferedReader(isr, 16000));

	    // Bypass commented lines.
	    st.eolIsSignificant(true);
	    st.commentChar('#');

	    // Making '}' a word character delivers it as TT_WORD with sval "}", which the word branch
	    // below handles. Otherwise it would come back as a single ordinary character.
	    st.wordChars('}', '}'); // For an end token: '}'
	    // With ':' and '/' as word characters, an unquoted URL path is read as one word.
	    st.wordChars(':', ':'); // For URL tokens
	    st.wordChars('/', '/'); // For URL tokens
	    st.wordChars('_', '_'); // For Action Names
	    st.wordChars('@', '@'); // For bitmap in toolbar

	    /*
	     * Now parse this data file:
	     *
	     * Note: the nextToken() functions used in each case block are
	     * necessary to bypass the comma, quoted string or number token
	     * separators in the file.
	     */
loop:
	    for ( ; ; ) {
		switch (st.nextToken()) {

		case StreamTokenizer.TT_EOF:
		    break loop;

		case StreamTokenizer.TT_WORD:

		    String sval = st.sval;

		    if (sval.equals("Menu")) { // Pulldown Menu

			MenuEntry menuEntry = new MenuEntry();

			// Fields are read positionally, one token each. The precedence field must be numeric,
			// because nval only holds the number of a numeric token.
			st.nextToken(); menuEntry.precedence = (int) st.nval;
			st.nextToken(); menuEntry.label      = st.sval;
			st.nextToken(); menuEntry.mnemonic   = st.sval;
			st.nextToken(); menuEntry.accelerator = st.sval;
			st.nextToken(); menuEntry.context    = st.sval;
					  menuEntry.children   = new Vector();
					  menuEntry.isMenu     = true;
				
			if (Debug.DEBUG) System.out.println(menuEntry);

			// Add myself to the last menu entrys children
			((MenuEntry) stackBarMenu.peek()).children.addElement(menuEntry);

			// Add myself to the stack
			stackBarMenu.push(menuEntry);
		    }  
		    else if (sval.equals("}")) {

			if (whichMenu == 1) {
				stackPopupMenu.pop();
			}
			else {
				stackBarMenu.pop();
			}
		    }     
		    else if (sval.equals("MenuItem")) { // Pulldown Menu Itm
			MenuEntry menuEntry = new MenuEntry();

			st.nextToken(); menuEntry.precedence   = (int) st.nval;
			st.nextToken(); menuEntry.label        = st.sval;
			st.nextToken(); menuEntry.mnemonic     = st.sval;
			st.nextToken(); menuEntry.accelerator  = st.sval;
			st.nextToken(); menuEntry.context      = st.sval;
			st.nextToken(); menuEntry.action       = st.sval;
			st.nextToken(); menuEntry.application  = st.sval;
					  menuEntry.isMenu     = false;
				
			if (Debug.DEBUG) System.out.println(menuEntry);

			// Add myself to the last menu entrys children
			((MenuEntry) stackBarMenu.peek()).children.addElement(menuEntry);
		    }     
		    else if (sval.equals("ToolbarButton")) { // Toolbar Button
			MenuEntry menuEntry = new MenuEntry();

			st.nextToken(); menuEntry.precedence   = (int) st.nval;
			st.nextToken(); menuEntry.label        = st.sval;
			st.nextToken(); menuEntry.context      = st.sval;
			st.nextToken(); menuEntry.action       = st.sval;
			st.nextToken(); menuEntry.application  = st.sval;
					  menuEntry.isMenu     = false;
				
			if (Debug.DEBUG) System.out.println(menuEntry);

			// Add myself
			rootToolbarMenu.children.addElement(menuEntry);
		    }     
		    else if (sval.equals("PopupItem")) { // Popup Menu Item
			whichMenu = 1;
			MenuEntry menuEntry = new MenuEntry();

			st.nextToken(); menuEntry.precedence = (int) st.nval;
			st.nextToken(); menuEntry.label      = st.sval;
			st.nextToken(); menuEntry.context    = st.sval;
			st.nextToken(); menuEntry.action     = st.sval;
			st.nextToken(); menuEntry.application = st.sval;
			st.nextToken(); menuEntry.target     = st.sval;
					  menuEntry.isMenu   = false;
					  menuEntry.isPopup  = true;
				
			if (Debug.DEBUG) System.out.println(menuEntry);

			// Add myself to the last menu entrys children
			((MenuEntry) stackPopupMenu.peek()).children.addElement(menuEntry);
		    }     
		    else if (sval.equals("PopupMenu")) { // Popup Menu Item
			whichMenu = 1;
			MenuEntry menuEntry = new MenuEntry();

			st.nextToken(); menuEntry.precedence	= (int) st.nval;
			st.nextToken(); menuEntry.label      	= st.sval;
			st.nextToken(); menuEntry.context    	= st.sval;
			st.nextToken(); menuEntry.action     	= st.sval;
			st.nextToken(); menuEntry.target     	= st.sval;
			                menuEntry.children  	= new Vector();
			                menuEntry.isMenu  	= true;
				        menuEntry.isPopup 	= true;
				
			if (Debug.DEBUG) System.out.println(menuEntry);

			// Add myself to the last menu entrys children
			((MenuEntry) stackPopupMenu.peek()).children.addElement(menuEntry);

			// Add myself to the stack
			stackPopupMenu.push(menuEntry);
		    }     
		    else if (sval.equals("Action")) { // Action

			Action action = new Action();

			st.nextToken(); action.name = st.sval;
			st.nextToken(); action.app = st.sval;

			// The action is stored before its remaining fields are read. A later line with the
			// same application and name replaces it.
			actions.put(action.app + action.name, action);

			st.nextToken(); action.selectionRule = st.sval;
			st.nextToken(); action.displayString = st.sval;
			st.nextToken(); action.minSelected = (int) st.nval;
			st.nextToken(); action.maxSelected = (int) st.nval;
			st.nextToken(); action.url	  = st.sval;

			ActionWindow actionWindow = new ActionWindow(Jovw.jovw);

			st.nextToken(); actionWindow.setName(st.sval);
			st.nextToken(); actionWindow.setType(st.sval);
			st.nextToken(); actionWindow.setToolbar(st.sval);
			st.nextToken(); actionWindow.setLocation(st.sval);
			st.nextToken(); actionWindow.setStatus(st.sval);
			st.nextToken(); actionWindow.setScrollbars(st.sval);
			st.nextToken(); actionWindow.setResizable(st.sval);
			// Width and height are optional numbers. A non-numeric token in either position is
			// consumed without setting anything; the end of the line ends the action.
			if (st.nextToken() == StreamTokenizer.TT_NUMBER)
			    actionWindow.setWidth((int) st.nval);
			if (st.ttype != StreamTokenizer.TT_EOL && st.nextToken() == StreamTokenizer.TT_NUMBER)
			    actionWindow.setHeight((int) st.nval);
				
			action.actionWindow = actionWindow;

			if (Debug.DEBUG) System.out.println(action);

			//
			// The rest of the line lists the quoted name fields.
			// Capture each one and store them in a Vector.
			//
			Vector nameFields = null;
			for (int token = (st.ttype == StreamTokenizer.TT_EOL) ? st.ttype : st.nextToken();
				token != StreamTokenizer.TT_EOL &&
					 token != StreamTokenizer.TT_EOF;
					 token = st.nextToken()) { // get the fields
			    // Quoted tokens report the quote character as their type. Only those are taken as
			    // name fields, and unquoted tokens are skipped. With no quoted fields, nameFields
			    // stays null and the Selection Name field is used instead.
			    if ((token == QUOTE) || (token == DOUBLEQUOTE)) {
				if (nameFields == null) {
				    nameFields = new Vector();
				}
				nameFields.addElement(st.sval);
			    }
			}
			action.nameFields = nameFields;
			if (Debug.DEBUG) {
			    System.out.println(action.app + ":" + action.name + " NameFields(" +
							       nameFields + ")");
			}
		    }

		    // Consume tokens until the EOL or EOF explicitly,
		    // so the next pass starts on a new line.
		    while (st.ttype != StreamTokenizer.TT_EOL &&
			   st.ttype != StreamTokenizer.TT_EOF) {
			st.nextToken(); // Consume the token I'm sitting on
		    }

		    break;
		}
	    }

	    stream.close();
	} catch (Exception e) {
	    // Any parse or I/O error ends loading here, and the stream is closed.
	    System.out.println("Menu parsing exception: "+e.toString());
	    try { if (stream != null) stream.close(); } catch (Exception x) {}
	}
    }

    /**
     * Recursive creation of menu children
     *
     * @param menu Menu to create children for
     * @param menuEntry menu data from the registration service
     * @return void
     */
    private void createChildren (Menu menu, MenuEntry menuEntry) {
	for (Enumeration menusWanted = menuEntry.children.elements(); menusWanted.hasMoreElements(); ) {
	    MenuEntry child = (MenuEntry) menusWanted.nextElement();
	    
	    // Cascades with no children are left out entirely. This applies to popup menus as well,
	    // since createPopup also builds through this method.
	    if (child.isMenu) {
		// It's a cascade, process the children only
		// if there are some available...

		if (child.children.size() > 0) {
		    Menu menuChild = new Menu(child.label);
		    menu.add(menuChild);
				
		    addToHash(menuChild, child);
				
		    createChildren(menuChild, child);
		} 
	    }
	    else if (child.action.equals("separator")) {
		// It's a separator
		menu.addSeparator();
	    }
	    else {
		// It's a regular ole subordinate pulldown menu item
		MenuItem menuItem = new MenuItem(child.label);
		menuItem.addActionListener(this);
		menu.add(menuItem);

		// The item-to-entry mapping is what lets actionPerformed find the entry behind the event
		// source.
		addToHash(menuItem, child);
	    }
	}
    }

    /**
     * Populate a MenuBar
     *
     * @param bar MenuBar
     * @return void
     */
    public void createPullDown (MenuBar bar) {
	
	if (rootPullDown == null) return;

	for (Enumeration menusWanted = rootPullDown.children.elements(); menusWanted.hasMoreElements(); ) {
	    MenuEntry child = (MenuEntry) menusWanted.nextElement();

	    // Only cascades are placed on the bar. A top-level MenuItem line is parsed but never
	    // shown.
	    if (child.isMenu) {
		// It's a cascade

		// Don't create a cascade if it has no children!
		if (child.children.size() > 0) {

		    Menu menu = new Menu(child.label);

		    bar.add(menu);

		    //
		    // Check to see if this is the "Help" menu.
		    // If it is, then we'll flag it as such.
		    //
		    if (child.label.equals("Help")) {
			bar.setHelpMenu(menu);
		    }

		    addToHash(menu, child);

		    createChildren(menu, child);
		} 
	    }
	}
    }

    /**
     * Displays image error dialog
     *
     * @return void
     */
    private void displayToolbarButtonImageLoadErrorDialog (String url) {
	String title = MsgHandler.getString("15", "Error");
	String message = MsgHandler.getString("16", "Loading of the toolbar button graphic failed.\n");

	// Append the URL of the image that failed to load
	message += url;

	InfoDialog infoDialog = new InfoDialog(new Frame(), title, message);
	infoDialog.setVisible(true);
    }
	
    /**
     * Populate a Panel with the toolbar buttons.
     *
     * @param toolBar Panel
     * @return void
     */
    public void createToolBar (Panel toolBar) {
	
	if (rootToolBar == null) return;

	if (rootToolBar.children == null) {
	    if (Debug.DEBUG) System.out.println("createToolBar(): rootToolBar.children is null");
	    return;
	}

	if (rootToolBar.children.elements() == null) {
	    if (Debug.DEBUG) System.out.println("createToolBar(): rootToolBar.children.elements() is null");
	    return;
	}

	for (Enumeration itemsWanted = rootToolBar.children.elements(); itemsWanted.hasMoreElements(); ) {
	    Component  button = null;
	    boolean    tryImage = false;
	    boolean    imageFailedToLoad = false;
	    URL        imageUrl = null;
	    MenuEntry  toolBarItem = (MenuEntry) itemsWanted.nextElement();
	    
	    if ((toolBarItem.action == null) || (toolBarItem.label == null)) {
		// internal error.
		if (Debug.DEBUG) System.out.println("internal error: unexpected null.");
		continue;
	    }

	    if (toolBarItem.action.equals("separator")) {
		// It's a separator: use an empty Canvas as a spacer.
		Component separator = new Canvas();
		separator.setSize(12, 12);
		toolBar.add(separator);

		continue;
	    }

	    // Create either a Button or ImageButton depending
	    // on whether or not we have an image from the server.
	    // If the Action Label starts with "@"
	    // then create an ImageButton.
	    // IOTW: use a fixed URL to get an icon from:
	    //
	    //    /OvDocs/bitmaps/OK.gif
	    //
	    // for the toolBarItem.label:
	    //
	    //    "@OK.gif"

	    if (toolBarItem.label.startsWith("@")) {
		tryImage = true;

		String relativePath = "/OvDocs/bitmaps/" + toolBarItem.label.substring(1);

		// Build the image URL through the CGI URL helper.
		imageUrl = Jovw.jovw.makeCgiUrl(relativePath);
	    }

	    if (tryImage) {
		// We're trying for an image, but it may fail
		// if the server icon doesn't exist, we will
		// fallback to using the label anyway...
		
		if (Debug.DEBUG) System.out.println("loading button image from " + imageUrl);

		Image  image = Jovw.jovw.getImage(imageUrl);
		// The image button keeps the "@" in its label.
		ImageButton imageButton = new ImageButton(image, toolBarItem.label);
		imageButton.addActionListener(this);
		button = imageButton;

		MediaTracker  tracker = new MediaTracker(Jovw.jovw);
		tracker.addImage(image, 0);
		try {
		    //
		    // Wait here (and block if necessary) until
		    // the image load completes.
		    //
		    tracker.waitForID(0);
		  
		    //
		    // What was the final status of the tracked image?
		    //
		    int state = tracker.statusID(0, false);
		    //
		    // Did the image encounter an error or cause an abort?
		    // If so, report it and fall back to a text label.
		    //
		    if (((state & MediaTracker.ERRORED) != 0) ||
			((state & MediaTracker.ABORTED) != 0)) {
			displayToolbarButtonImageLoadErrorDialog(imageUrl.toString());

			// fall back to text label instead of icon
			imageFailedToLoad = true;
		    } else {
			//
			// Our image got loaded and is
			// ready to be displayed.
			//
			if ((state & MediaTracker.COMPLETE) != 0) {
			    if (Debug.DEBUG) System.out.println("loaded toolbar button image for " +
							  toolBarItem.label +
							  " successfully!");
			}	
		    }
		} catch (InterruptedException e) {
		    //
		    // Waiting for the image was interrupted
		    //
		    displayToolbarButtonImageLoadErrorDialog(imageUrl.toString());
		    // fall back to text label instead of icon
		    imageFailedToLoad = true;
		}
	    }

	    // If we have no Image or our Image failed to load,
	    // make a simple Button.
	    if ((!tryImage) || imageFailedToLoad) {
		if (Debug.DEBUG) System.out.println("creating text button for " +
					      toolBarItem.label);
		// Strip the leading "@" from the label
		// of a failed image button.
		Button button2 = new Button(((imageFailedToLoad) ? 
					     (toolBarItem.label.substring(1)) :
					     (toolBarItem.label)));

		button2.addActionListener(this);
		button = button2;
	    }

	    // Registers whichever component was finally built. A failed image button is dropped and
	    // never registered.
	    addToHash(button, toolBarItem);

	    toolBar.add(button);
	}
    }

    /**
     * Create a context pop-up menu.
     *
     * @param symbol Symbol the mouse was clicked on
     * @param panel Component to create popup on
     * @param xPosition pixel offset (x) for menu pop-up
     * @param yPosition pixel offset (y) for menu pop-up
     * @param source source of the popup
     * @param symbolPath SymbolVector to the popup symbol
     * @return void
     */
    public void createPopup (Symbol symbol, Component panel, int xPosition, int yPosition, Object source, SymbolVector symbolPath) {

	//
	// Walk up the parent chain of the component the event
	// happened over until we reach the enclosing SubmapFrame.
	//

	Component current = panel;
	// The search starts at the panel's parent. If no SubmapFrame is found, popupFrame keeps its
	// value from the previous popup.
	while ((current = current.getParent()) != null) {
	    if (current instanceof SubmapFrame) {
		//
		// We've found our parent!!!
		//
		popupFrame = (SubmapFrame) current;
		break;
	    }
	}

	popupSymbol = symbol;
	// This must be set before the menu is shown, because popup entries read popupObject when an
	// item is chosen.
	popupObject = symbol.object();
	popupSource = source;
	popupSymbolPath = symbolPath;

	Object[] arguments = { symbol.label() };
	MessageFormat mf = new MessageFormat(MsgHandler.getString("17", "Symbol: {0}"));
	String headerString = mf.format(arguments);
	
	PopupMenu popup = new PopupMenu(symbol.label());
	// The header item has no listener and no entry in the hash, so choosing it runs nothing.
	popup.add(headerString);
	// show() needs the popup to be attached to a component, so it is added to the panel first.
	panel.add(popup);
	
	createChildren(popup, rootPopUp);

	popup.show(panel, xPosition, yPosition);
    }

    /**
     * Assign root PullDown Data
     *
     * @param root Root Data
     * @return void
     */
    public final void rootPullDown(MenuEntry root) { rootPullDown = root; }

    /**
     * Assign root ToolBar Data
     *
     * @param root Root Data
     * @return void
     */
    public final void rootToolBar(MenuEntry root) { rootToolBar = root; }

    /**
     * Assign root PopUp Data
     *
     * @param root Root Data
     * @return void
     */
    public final void rootPopUp(MenuEntry root) { rootPopUp = root; }

    /**
     * Associate a menu element with its MenuEntry
     *
     * @param object Menu element
     * @param menuEntry Menu data
     * @return void
     */
    public final void addToHash(Object object, MenuEntry menuEntry) { menuEntries.put(object, menuEntry); }

    /**
     * Find a menu element's menu data
     *
     * @param object Menu element
     * @return MenuEntry menu data
     */
    public final MenuEntry findInHash(Object object) { return (MenuEntry) menuEntries.get(object); }

    /**
     * Find the menu bar associated with this menu component
     *
     * @param menuComponent Menu Component
     * @return MenuBar menu bar
     */
    private MenuBar getMenuBar(MenuComponent menuComponent) {

	// Returns null for a component that is not under a MenuBar, such as a popup item.
	MenuComponent mc = menuComponent;
	if (mc instanceof MenuBar) {
	    return (MenuBar) mc;
	}

	for (; ; ) {
	    mc =  (MenuComponent) mc.getParent();
	    if (mc == null) return null;
	    if (mc instanceof MenuBar) {
		return (MenuBar) mc;
	    }
	}
    }

    public void actionPerformed(ActionEvent event) {

	SubmapFrame frame = null;
	MenuEntry menuEntry = findInHash(event.getSource());

	Object eventSource = event.getSource();
	// Toolbar buttons find their frame from the component. Popup items use the frame saved by
	// createPopup, and pulldown items use the frame that owns their MenuBar.
	if ((eventSource instanceof Button) ||
	    (eventSource instanceof ImageButton)) {
	    frame = Jovw.jovw.getFrame((Component) event.getSource());
	}
	else if (eventSource instanceof MenuItem) {
	    if (menuEntry.isPopup) {
		frame = popupFrame;
	    }
	    else {
		MenuBar bar = getMenuBar((MenuComponent) eventSource);
		if (bar != null) {
		    frame = Jovw.jovw.getFrame(bar);
		}
	    }
	} 

	// Get the top level function name.
	// Without a space, the whole action is the name.
	int i = menuEntry.action.indexOf(' ');
	String functionName;
	if (i == -1)
		functionName = menuEntry.action;
	else
		functionName = menuEntry.action.substring(0, i);

	Function function = (Function) functions.get(functionName);

	if (function == null) {
	    System.out.println("Invalid function name: " + menuEntry.action);
	    return;
	}

	// A frame is required here. The busy cursor is shown only while the function runs.
	Cursor save = frame.getCursor();
	frame.setCursor(busyCursor);
	function.invoke(frame, menuEntry);
	frame.setCursor(save);
    }

    /*
     * Register the callbacks for the menu function names.
     */
    private void registerFunctions()
    {
	functions.put("close_smap", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		Jovw.jovw.closeFrame(frame);
	    }
	});

	functions.put("exit", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		Jovw.jovw.jovw_destroy();
	    }
	});

	functions.put("view_graph", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		frame.useGraph();
	    }
	});

	functions.put("view_table", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		frame.useTable();
	    }
	});

	functions.put("show_panner", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		frame.showPanner();
	    }
	});

	// The submapFrame will manage finding the applet (or creating it
	// if necessary) and making it visible.
	functions.put("custom_view", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		// Extract the applet class to load
		// from the remainder of the menuEntry.action string
		// and call the showApplet() method created for this purpose.
		final int classIdx = menuEntry.action.indexOf(' ');
		// Everything after the first space is passed on as the applet class name.
		frame.showApplet(menuEntry.action.substring(classIdx + 1 /* skip past ' ' */)); 
	    }
	});

	functions.put("obj_desc", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		Vector v = menuEntry.getSelectedObjects(frame);
		int nSelections = v.size();

		if (nSelections < 1) {
		    InfoDialog infoDialog = new InfoDialog(new Frame(), MsgHandler.getString("2", "Informational"), MsgHandler.getString("51", "At least 1 symbol must be selected."));
		    infoDialog.setVisible(true);
		    return;
		}

		ObjProp objProp;
		// Opens a separate properties window for each selected object.
		for (int i = 0; i < v.size(); i++) {
		    objProp = new ObjProp(frame, Jovw.map);
		    objProp.setVisible(true);
		    objProp.getObjInfo((Integer) v.elementAt(i));
		}
	    }
	});

	functions.put("new_window", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		Jovw.jovw.copyFrame(frame);
	    }
	});

	functions.put("open_symbol", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		// Acts on the symbol, source and path saved by the most recent createPopup.
		frame.activate(popupSymbol, false, MenuMgr.this.popupSource, MenuMgr.this.popupSymbolPath);
	    }
	});

	functions.put("goto_root", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		frame.changeToRoot();
	    }
	});

	functions.put("goto_levelAbove", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		frame.changeToLevelAbove();
	    }
	});

	functions.put("about", new Function() {
	    void invoke(SubmapFrame frame, MenuEntry menuEntry)
	    {
		String sessionID = Jovw.map.getSessionId();
		Object[] arguments = { new String(sessionID) };
		MessageFormat mf = new MessageFormat(MsgHandler.getString("66", "Example OpenView NNM Release B.06.10\nCopyright(c) 1990-1998 Example Corp., All Rights Reserved.\nLicensing Terms: /OvDocs/ReleaseNotes/C/LICENSE.TXT\n \nSession ID: {0}"));
		String msgString = mf.format(arguments);

		InfoDialog infoDialog = new InfoDialog(new Frame(), MsgHandler.getString("2", "Informational"), msgString);
		infoDialog.setVisible(true);
	    }
	});

	// Entries whose action starts with "action " come here. The Action itself is looked up by
	// application plus name.
	functions.put("action", new ActionFunction());
    }
}
