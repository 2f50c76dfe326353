/*
 * Runs one browser window that shows a single submap of the current map. A symbol tree fills the
 * left side, and the right side holds one swappable view (graph, table or applet holder), tracked
 * as `canvas`. The help text and status line sit at the bottom. Selections go into one shared list
 * that is mirrored into both the tree and the current view. The frame registers as a notify
 * listener for the submap it shows, keyed by `submapid`, so every change of that id must move the
 * registration, as `changeSubmap` and `activateLeaf` do. Map events keep the holding count, hidden
 * count and status tags current, and `updateStatusLabel` joins them into the status line.
 */
package hp.ov.jovw;

import hp.ov.libovw.OVwSubmapInfo;
import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.libovw.OVwSymbolList;
import hp.ov.libovw.OVwSymbolPosition;
import hp.ov.util.EtchedBorder;
import hp.ov.util.InfoDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Listens as a SubmapListener to the context choice, tree, graph and table. It is a SelectListener
 * for the tree, graph and table, and a NotifyListener for map events on the submap being shown.
 */
class SubmapFrame extends Frame implements SubmapListener, NotifyListener, SelectListener
{
 /**
  * Package-visible so the anonymous window listener and other classes in the package can reach the
  * application object.
  */
 Jovw		jovw;
 private	MenuBar		menuBar;
 private	MenuMgr  	menuMgr;
 private	Panel		contextAndTool;
 private	ContextChoice 	context;
 private 	SubmapTree 	tree;
 private 	SubmapTable	table;
 private 	SubmapGraph 	graph;
 private	AppletHolder	app;
 /**
  * The view currently on the right; it is always one of graph, table or app. Every swap reads its
  * path, hides and clears it, then loads the new view with that path.
  */
 private 	SubmapCanvas   	canvas;
 private	Panel		information;
 private	Label		helpMsg;
 private	Label		statusLabel;

 private	Panel			gridPanel;
 private	EtchedBorder		borderLeft;
 private	EtchedBorder		borderRight;
 /**
  * One constraints object is reused for the tree cell and for every right-side cell, so
  * `buildConstraints` rewrites each grid field before each add.
  */
 private        GridBagConstraints      constraints;
 private        GridBagLayout           gridbag;
 /**
  * The tree column gets weight 25 and the right column 75 out of 100. Both use the 100 total as
  * weighty, so both stretch to the full height.
  */
 private	static final int LEFT_RATIO = 25;
 private	static final int RIGHT_RATIO = 75;
 private        static final int RATIO_TOTAL = LEFT_RATIO + RIGHT_RATIO;

 /**
  * Id of the submap shown; any value of zero or less means no submap. That is why every clear,
  * load and listener call is guarded by `submapid > 0`.
  */
 private	int	submapid;
 private	MapData	map;
 private	Vector	selectionList;
 /**
  * The top-of-context symbol; `changeToRoot` returns to its child submap. It is re-picked from the
  * root submap when it is deleted.
  */
 private	Symbol	firstSymbol;	
 private	Symbol	contextSymbol;
 private	String	mapNameString;
 private	String  submapNameString;
 private	String	holdingString;
 private	String  hiddenString;
 private	String  submapStatusString;
 /**
  * Counts hidden icons on the submap, set by `setHiddenString` and then adjusted one by one by
  * SYMBOL_CHANGE events.
  */
 private	int	numHidden;
 /**
  * Kept equal to the size of `holdingList`, which holds Integer symbol ids. Both add and remove
  * check membership first, so an id is counted at most once.
  */
 private	int	numHolding;
 private	Vector	holdingList;
 private	Cursor	defaultCursor;
 private        Cursor busyCursor;

 /**
  * Builds the widgets and listeners only. Callers must then set the submap id, the symbols and the
  * status strings, choose a view and register the notify listener.
  */
 private SubmapFrame(Jovw appObj)
 {
 jovw = appObj;
 map = jovw.map;
 menuMgr = jovw.menuMgr;

 Image image = Jovw.jovw.getImage (Jovw.jovw.makeCgiUrl
		("/OvDocs/bitmaps/C/logo/ov.26.gif"));
 // Blocks until the icon has loaded. An error, an abort or an interrupt leaves image null, so the
 // window simply gets no icon.
 MediaTracker tt = new MediaTracker (appObj);

 tt.addImage (image, 0);
 try {
	tt.waitForID (0);
	int stat = tt.statusID (0, false);
	if (((stat & MediaTracker.ERRORED) != 0) ||
	    ((stat & MediaTracker.ABORTED) != 0))
	{
	    if (Debug.DEBUG)
		System.out.println("loaded icon image for window unsuccessfully!");
	    image = null;
	}
 }
 catch (InterruptedException ie) {
	if (Debug.DEBUG)
	    System.out.println("loaded icon image for window unsuccessfully!");
	image = null;
 }

 if (image != null)
	setIconImage(image);

 menuBar = new MenuBar ();
 setMenuBar (menuBar);
 menuMgr.createPullDown (menuBar);

 contextAndTool = new Panel();
 contextAndTool.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
 contextAndTool.setBackground(SystemColor.control);
 contextAndTool.setForeground(SystemColor.controlText);
 add(contextAndTool,"North");

 // create context list and add it to the component 
 context = new ContextChoice(jovw, this);
 context.init();
 context.addListener((SubmapListener) this);
 contextAndTool.add(context.getComponent());

 // create toolbar buttons
 Panel toolbarPanel = new Panel();
 toolbarPanel.setLayout (new FlowLayout(FlowLayout.LEFT, 4, 0));
 // An AWT component has only one parent, so this add moves the context choice out of
 // contextAndTool and into the toolbar row, ahead of the buttons.
 toolbarPanel.add (context.getComponent());
 menuMgr.createToolBar (toolbarPanel);
 contextAndTool.add (toolbarPanel);

 // create the tree component 
 tree = new SubmapTree(this, jovw);
 tree.addListener((SubmapListener) this);
 tree.addSelectListener(this);

 
 // create the graph canvas 
 graph = new SubmapGraph(this);
 graph.addListener((SubmapListener) this);
 graph.addSelectListener(this);
 // Starting the graph hidden is what lets the constructors' first `useGraph` call run its swap
 // path. With `canvas` already equal to graph, that first swap reads and clears the graph itself.
 graph.setVisible (false);
 canvas = graph;

 // create the table component
 table = new SubmapTable();
 table.addListener((SubmapListener) this);
 table.addSelectListener(this);
 table.setVisible (false);

 gridPanel = new Panel();
 gridbag = new GridBagLayout();
 constraints = new GridBagConstraints();

 gridPanel.setLayout(gridbag);

 // add the tree to the left side
 borderLeft = new EtchedBorder(tree.getComponent(), 2, 0, 0);
 buildConstraints(constraints, 0,0,1,1,LEFT_RATIO,RATIO_TOTAL);
 constraints.fill = GridBagConstraints.BOTH;
 constraints.anchor = GridBagConstraints.WEST;
 gridPanel.add(borderLeft,constraints);

 // Null until the first view is attached; `removeRightSide` skips null.
 borderRight = null;
 add (gridPanel,"Center");

 // The bottom bar splits help text and status in the same 25:75 ratio as the main area.
 information = new Panel();
 GridBagLayout infoBag = new GridBagLayout ();
 GridBagConstraints infoCons = new GridBagConstraints ();

 information.setLayout(infoBag);
 information.setBackground(SystemColor.control);
 information.setForeground(SystemColor.controlText);

 helpMsg = new Label();
 buildConstraints (infoCons, 0, 0, 1, 1, LEFT_RATIO, RATIO_TOTAL);
 infoCons.fill = GridBagConstraints.BOTH;
 infoCons.anchor = GridBagConstraints.WEST;
 information.add(helpMsg, infoCons);

 statusLabel = new Label();
 buildConstraints (infoCons, 1, 0, 1, 1, RIGHT_RATIO, RATIO_TOTAL);
 infoCons.fill = GridBagConstraints.BOTH;
 infoCons.anchor = GridBagConstraints.WEST;
 information.add(statusLabel, infoCons);
 add (information,"South");

 holdingList = new Vector();
 selectionList = new Vector();
 busyCursor = new Cursor(Frame.WAIT_CURSOR);
 // Captured before any busy period so `activate` can restore it afterwards.
 defaultCursor = this.getCursor();

 // Closing hands the frame to the application object instead of disposing it here.
 addWindowListener
 (new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
	jovw.closeFrame((SubmapFrame) e.getWindow());
      }
  }
 );

}

/**
 * Sets grid position, span and weights only; callers set fill and anchor afterwards. The int
 * weights widen to the double fields.
 */
private void buildConstraints(GridBagConstraints gbc, int gx, int gy,
			      int gw, int gh, int wx, int wy)
{
gbc.gridx = gx;
gbc.gridy = gy;
gbc.gridwidth = gw;
gbc.gridheight = gh;
gbc.weightx = wx;
gbc.weighty = wy;
}

/**
 * With objectId 0 the window opens at the first valid top-level symbol of the root submap. Any
 * other id rebuilds the tree path down to that object and fills in the symbols and submap from the
 * walk.
 */
SubmapFrame(Jovw appObj, int objectId)
{
 this(appObj);
 if (objectId == 0)
 {
   changeFirstSymbol(map.rootSubmapId());
   contextSymbol = firstSymbol;
   submapid = contextSymbol.childSubmap();
   tree.init(firstSymbol);
 }
 else
 {
   populateTreeForObject (objectId, null, true);
 }
 context.setChoice(contextSymbol.id());
 // A positive submap id means firstSymbol was found, so its label becomes the title.
 if (submapid > 0)
   setTitle(firstSymbol.label());
 else
    setTitle(" ");
 // After an object walk, firstSymbol is reset to the root-submap symbol the walk started from, so
 // `changeToRoot` goes back to the top of the path.
 if (objectId != 0)
   firstSymbol = contextSymbol;
 Submap smap = map.getSubmapInfo(submapid);
 mapNameString = map.mapName();
 updateStrings(smap);
 useGraph();

 // Registered only after `submapid` is final. `clear` removes the listener using the same field.
 map.notify.addNotifyListener(this, submapid);

}
 
/**
 * Leaves `borderRight` pointing at the removed border; the next `addRightSide` replaces it.
 */
private void removeRightSide()
{
 if (borderRight != null)
 {
   gridPanel.remove (borderRight);
   gridPanel.invalidate(); 
 }
}
  
/**
 * Validating right away lays out the new view before it is made visible.
 */
private void addRightSide(Component comp)
{
 borderRight = new EtchedBorder(comp, 2, 0, 0);
 buildConstraints(constraints, 2,0,1,1,RIGHT_RATIO,RATIO_TOTAL);
 constraints.fill = GridBagConstraints.BOTH;
 constraints.anchor = GridBagConstraints.WEST;
 gridPanel.add(borderRight,constraints);
 gridPanel.validate();
}

/**
 * Copies another frame's position in the map: tree, context, symbols, status strings and view
 * kind. The holding list is cloned so each frame updates its own count. The Symbol objects are
 * shared between the two frames.
 */
public SubmapFrame(Jovw appObj, SubmapFrame copy)	
 {
  this(appObj);
  submapid =  copy.submapid;
  context.copy(copy.context);
  tree.clone(copy.tree);
  contextSymbol = copy.contextSymbol;
  firstSymbol = copy.firstSymbol;
  submapid = copy.submapid;
  setTitle(copy.getTitle());
  mapNameString = new String (copy.mapNameString);
  submapNameString = new String (copy.submapNameString);
  holdingString = new String (copy.holdingString);
  hiddenString = new String (copy.hiddenString);
  submapStatusString = new String (copy.submapStatusString);
  numHidden = copy.numHidden;
  numHolding = copy.numHolding;
  holdingList = (Vector) (copy.holdingList.clone());
  numHidden = copy.numHidden;
  numHolding = copy.numHolding;
  updateStatusLabel();
  // A copy of a frame that shows the graph shows the graph. Any other view, including an applet,
  // comes up as the table.
  if (copy.canvas == copy.graph)
    useGraph();
  else
    useTable();
  map.notify.addNotifyListener(this, submapid);
}

 /**
  * The listener must be removed while `submapid` still holds the id it was registered under.
  */
 protected void clear()
 {
  map.notify.removeNotifyListener(this, submapid);
  canvas.clear();
  context.clear();
  tree.clear();
 }

 public void dispose()
 {
  clear();
  super.dispose();
 }

/**
 * Enables or disables every item directly in each pull-down. A submenu is itself a MenuItem, so it
 * is switched as a whole. Toolbar buttons are not touched.
 */
private void enableMenuItems(boolean val)
{
 int menuCount = menuBar.getMenuCount();
 Menu currentMenu;
 int itemCount;
 MenuItem currentItem;

 for (int i = 0; i < menuCount; i++)
 {
  currentMenu = menuBar.getMenu(i);
  itemCount = currentMenu.getItemCount();
  for (int j = 0; j < itemCount; j++)
  {
   currentItem = currentMenu.getItem(j);
   currentItem.setEnabled(val);
  }
 }
}

/**
 * Appends the paused text to the map name shown in the status line. `resume` rebuilds the name
 * from the map, so it does not strip the suffix.
 */
protected void pause() {

  StringBuffer sb = new StringBuffer(String.valueOf(mapNameString));
  sb.append (MsgHandler.getString ("39", " [Paused for backup] "));
  mapNameString = sb.toString();
  updateStatusLabel ();

  enableMenuItems(false);
}

protected void resume() {
  enableMenuItems(true);
  mapNameString = map.mapName();
  updateStatusLabel ();
}

/**
 * Does nothing if the graph is already showing. The path is read from the old view before it is
 * cleared, so the graph opens at the same place. Selections are reapplied to the new view only,
 * because the tree is unchanged. The strings are rebuilt because the Auto-Layout tag depends on
 * whether the table is showing.
 */
protected void useGraph()
 {
  SymbolVector sv = null;
  if (!graph.getComponent().isVisible())
  {
   sv = canvas.getPath();
   canvas.setVisible(false);
   removeRightSide();
   if (submapid > 0)
     canvas.clear();
   canvas = graph;
   if (submapid > 0)
     canvas.loadData(submapid, sv);
   addRightSide(graph.getComponent());
   canvas.setVisible (true);
   setSelections(false);
   if (submapid > 0)
   {
    Submap smap = Submap.find(submapid);
    updateStrings(smap);
   }
   else
   {
    updateStrings(null);
   }
   validate();
  }
}

/**
 * Same swap as `useGraph`, with the table as the target. The visibility test here is on the table
 * itself rather than on a component it returns.
 */
protected void useTable()
{
SymbolVector sv = null;
 if (!table.isVisible())
 {
  sv = canvas.getPath();
  canvas.setVisible(false);
  removeRightSide ();
  if (submapid > 0)
    canvas.clear();
  canvas = table;
  if (submapid > 0)
    canvas.loadData(submapid, sv);
  addRightSide(table);
  canvas.setVisible(true);
  setSelections(false);
  if (submapid > 0)
  {
    Submap smap = Submap.find(submapid);
    updateStrings(smap);
  }
  else
  {
    updateStrings(null);
  }
  validate ();
 }
}

/**
 * Unlike useGraph and useTable, this builds a new AppletHolder on each call, and replaces the view
 * with it unless its class could not be loaded.
 */
public void showApplet(String url)
{
  app = new AppletHolder(url);
  // When no applet is available the method returns before the current view is touched, so the old
  // view stays in place.
  if (app.getApplet() == null)
    return;

  // view application
  SymbolVector sv = canvas.getPath();
  canvas.setVisible(false);
  removeRightSide ();
  if (submapid > 0)
    canvas.clear();
  canvas = app;
  if (submapid > 0)
   canvas.loadData(submapid, sv);
  addRightSide(app.getApplet());
  canvas.setVisible(true);
  setSelections (false);
  if (submapid > 0)
  {
   Submap smap = Submap.find(submapid);
   updateStrings(smap);
  }
  else
  {
    updateStrings(null);
  }
  validate ();
}

/**
 * The panner is offered only while the graph is the visible view.
 */
protected void showPanner()
{
 if (graph.getComponent().isVisible())
   graph.showPanner();
}

/**
 * Records the symbol, then marks it in the view and in the tree. Vector does not reject
 * duplicates, so selecting the same symbol twice stores it twice, and one unselect removes only
 * one entry.
 */
public void select(Symbol obj)
{
 if (Debug.DEBUG)
	System.out.println("add symbol " + obj.label() + " to selection list");
 selectionList.addElement(obj);
 canvas.select(obj);
 tree.select(obj);
}

public void unselect(Symbol obj)
{
 if (Debug.DEBUG)
	System.out.println("remove symbol " + obj.label() + " from selection list");
 selectionList.removeElement(obj);
 canvas.unselect(obj);
 tree.unselect(obj);
}

public void unselectAll()
{
 Enumeration elem;
 // Iterates over a copy because `unselect` removes entries from selectionList inside the loop.
 elem = ((Vector)selectionList.clone()).elements();
 while(elem.hasMoreElements())
	unselect((Symbol)elem.nextElement());
}

/**
 * Stops listening to the current submap and marks the frame as having no submap, so a later
 * `changeSubmap` to a real id registers fresh. It does nothing when no submap is shown.
 */
public void activateLeaf()
{
 if (submapid > 0)
 {
   map.notify.removeNotifyListener(this, submapid);
   submapid = 0;
   updateStrings (null);
   setTitle(" ");
   canvas.clear();
 }
}

/**
 * Opens the child submap of a symbol. `toFrame` opens it in a new window; otherwise it replaces
 * this frame's submap and activates the symbol in the tree. A null symbol is ignored, and
 * executable symbols are refused with a dialog. The identical-submaps warning does not stop the
 * activation. When the symbol has no child submap, one is requested from the map; a zero result
 * shows an error dialog.
 */
public void activate(Symbol obj, boolean toFrame, Object source,
					SymbolVector symVect)
{
  
  if (obj == null)
    return;
  String errormsg = MsgHandler.getString ("15", "Error");
  if (obj.isExecutable())
  {
     String msg = MsgHandler.getString ("40", "Network Presenter does not support execution of symbols.\nYou must use ovw directly.");
     InfoDialog dlg = new InfoDialog (new Frame(), errormsg, msg);
     dlg.setVisible (true);
     return;
  }
  String warning = MsgHandler.getString ("78", "Warning");
  boolean recursion = false;
  if (symVect != null)
  {
    int len = symVect.size();
    if (obj.submapId() == obj.childSubmap())
      recursion = true;
  }
  if (recursion)
  {
    Object [] arguments = new Object [1];
    String msg = null;
    String str = obj.label();
    if (str == null) str = "";
    arguments [0] = str;
    msg =  MsgHandler.getString ("77", "The containing submap and child submap of symbol {0} are identical.");
    MessageFormat format = new MessageFormat (msg);
    msg = format.format (arguments);
    InfoDialog dlg = new InfoDialog (new Frame(), warning, msg);
    dlg.setVisible (true);
  }
  int submapchild = 0;
  // The busy cursor is set only after the early returns, so every path that sets it reaches the
  // reset at the end.
  setCursor (busyCursor);
  if ((submapchild = obj.childSubmap()) == 0)
  {
    if (Debug.DEBUG)
      System.out.println ("SubmapFrame.activate(): loading submap for symbol");
    submapchild = jovw.map.loadSubmap (obj, 0, 1);
  }
  if (submapchild != 0)
 {
   if (toFrame == true)	/* create new submap window */
	jovw.load(submapchild);
   else		/* change submap */
    {
	 changeSubmap(submapchild, symVect);
	 tree.makeActive(obj, true, source, symVect);
      setSelections(true);
    }
 }
 else
 {
 // There is no submap associated with it !!
    String msg = MsgHandler.getString ("41", "There is no submap associated with the indicated symbol.\nYou cannot create submaps in Network Presenter.\nYou must use ovw directly.");
    InfoDialog dlg = new InfoDialog (new Frame(), errormsg, msg);
    dlg.setVisible (true);
 }
  setCursor (defaultCursor);
}

/**
 * Collects each distinct object id behind the selected symbols, compared with Integer equality.
 * For example, selected symbols of objects 7, 7 and 9 give [7, 9].
 */
protected Vector getSelectedObjects()
{
Enumeration elem = selectionList.elements();
Vector selObjs = new Vector();
while (elem.hasMoreElements())
{
 Symbol s = (Symbol) elem.nextElement();
 Integer objID = new Integer(s.object());
 if (selObjs != null && !selObjs.contains(objID))
  selObjs.addElement(objID);
}
return selObjs;
}

/**
 * Makes the symbol both the context and the first symbol, then rebuilds the tree rooted at it.
 */
private void initializeContext(Symbol root)
{
 contextSymbol = root;
 firstSymbol = root;
 tree.clear();
 tree.init(firstSymbol);
}

/**
 * The setInTree flag is false after view swaps, where the tree already shows the selection, and
 * true after submap changes that reset the tree.
 */
private void setSelections(boolean setInTree)
{
 if (!selectionList.isEmpty())
 {
  Enumeration elem;
  for(elem = selectionList.elements(); elem.hasMoreElements();)
  {
   Symbol sel = (Symbol) elem.nextElement();
   if (setInTree)
	tree.setSelection(sel);
   canvas.select(sel);
  }
 }
}

/**
 * A symbol without a child submap leaves the frame with no submap; otherwise its child submap is
 * shown. When a submap is shown, the tree then moves to the first instance of the symbol. When
 * none is shown, the title is blanked, because `changeSubmap` was not called.
 */
protected void changeContext(Symbol selectedItem)
{
/* If we selected a top-level symbol, make this symbol the first symbol 
 * and delete the page */
 if(selectedItem.childSubmap() == 0)
   activateLeaf();
 else
   changeSubmap(selectedItem.childSubmap(), null);

 initializeContext(selectedItem);
 firstSymbol = selectedItem; 
 if (submapid > 0)
   tree.navigateToFirstInstance(firstSymbol);
 else
    setTitle (" ");
 setSelections(true);
}

/**
 * Shows the parent submap instead of the symbol's own child submap. When that parent exists, the
 * tree is filled from the parent's object downward, starting at the new context symbol, without
 * selecting anything.
 */
protected void changeContext(Symbol contextSymbol, int parentSubmapID, Symbol parentSymbol)
{
 if(parentSubmapID == 0)
   activateLeaf();
 else
   changeSubmap(parentSubmapID, null);

 this.contextSymbol = contextSymbol;
 this.firstSymbol = contextSymbol;
 initializeContext(this.contextSymbol);
 Submap smap = parentSubmapID == 0 ? null : map.getSubmapInfo(parentSubmapID);

 if (smap != null)
   //try finding parent of new context within submap
   populateTreeForObject(smap.parentObject(), contextSymbol, false);
 setSelections(true);
}

// NotifyListener method
public void submapEventOccured(NotifyEvent e)
{
// The symbol delete, create and move cases keep the holding area current. A symbol is held when it
// is an icon, not hidden and not positioned. SYMBOL_DELETE also picks a new first symbol when it
// concerns the current one.
switch (e.getId())
{
 // Deleting the first symbol re-picks it from the root submap, which can leave it null when no
 // valid symbol remains.
 case NotifyEvent.SYMBOL_DELETE:
  Symbol visited = e.symbol;

  if (firstSymbol.id() == visited.id())
    changeFirstSymbol(map.rootSubmapId());

  // Only a symbol that could have been in the holding area is removed; absent ids are ignored by
  // `removeSymbolFromHolding` anyway.
  if (visited.isIcon() && !visited.isHidden() && visited.isNotPositioned())
  {
   removeSymbolFromHolding(visited.id());
  }
  break;

 case NotifyEvent.SYMBOL_CREATE:
  visited = e.symbol;
  if (visited.isIcon() && !visited.isHidden() && visited.isNotPositioned())
 {
   addSymbolToHolding(visited.id());
  }
  break;

 case NotifyEvent.SYMBOL_MOVE:
  visited = e.symbol;
  // A move that gives the symbol a position takes it out of the holding area.
  if (visited.isIcon() && !visited.isHidden() && !visited.isNotPositioned())
  {
   removeSymbolFromHolding(visited.id());
  }
  break;

 case NotifyEvent.SYMBOL_CHANGE:
  {
   // Change events are read from the raw symbol info and the flags mask rather than from
   // `e.symbol`.
   int mask = e.symbolUpdate.modified_flags;
   OVwSymbolInfo actInfo = e.symbolUpdate.symbol_info;
   OVwSymbolPosition pos = actInfo.position;

   boolean moved, hidden;

   // These say which attributes this update touched; `actInfo.hidden` and `pos` give the new
   // values.
   moved = !((mask & OVwSymbolInfo.ovwUpdateSymbolPosition) == 0);
   hidden = !((mask & OVwSymbolInfo.ovwUpdateSymbolHidden) == 0);

   if (actInfo.isIcon())
   {
    if (hidden)
    {
     // The hidden count is adjusted by one from the count `setHiddenString` made. For example, 2
     // hidden and one shown again gives 1 and "[Hidden: 1]"; reaching 0 clears the text.
     if (actInfo.hidden) {
       numHidden++;
       removeSymbolFromHolding(actInfo.symbol_id);
     }
     else {
      numHidden--;
      // can also be moved at the same time
      if (!moved && pos.placement == OVwSymbolPosition.ovwNoPosition)
        addSymbolToHolding(actInfo.symbol_id);
     }
     if (numHidden > 0)
     {
      Object [] arguments = new Object [1];
      arguments[0] = new Integer(numHidden);
      MessageFormat format = new MessageFormat (MsgHandler.getString ("44", "[Hidden: {0}]"));
      hiddenString = format.format (arguments);
     }
     else	
       hiddenString = "";
     updateStatusLabel();
    }
    // For a visible symbol that moved, the new placement decides: no position puts it in the
    // holding area (ignored if already there), anything else takes it out.
    if (moved && !actInfo.hidden)
    {
     if (pos.placement == OVwSymbolPosition.ovwNoPosition)
      addSymbolToHolding(actInfo.symbol_id);
     else
      removeSymbolFromHolding(actInfo.symbol_id);
    }  
   }
  }
  break;

 case NotifyEvent.SUBMAP_CHANGE:
  {
   int mask = e.submapUpdate.modified_flags;
   OVwSubmapInfo mapInfo = e.submapUpdate.submap_info;
   // The name bit updates both the window title and the status line. The two other bits recompute
   // the status tags from the Submap looked up by id.
   if ((mask & 1) != 0)
   {
    submapNameString = mapInfo.submap_name;
    setTitle(submapNameString);
    updateStatusLabel();
   }
   if ((mask & 4) != 0)
   {
    Submap smap = Submap.find(mapInfo.submap_id);
    submapStatusString = setSubmapStatusString(smap);
    updateStatusLabel();
   }
   if ((mask & 0x40) != 0)
   {
    Submap smap = Submap.find(mapInfo.submap_id);
    submapStatusString = setSubmapStatusString(smap);
    updateStatusLabel();
   }
  }
  break;

  case NotifyEvent.SUBMAP_DELETE:
  {
   // Acts only when the deleted submap is the one shown. If the first symbol's child submap was
   // deleted, a new first symbol is picked; if none exists, the user is told and the application
   // is destroyed. Otherwise the frame moves to the first symbol's child submap, which also drops
   // the listener for the deleted id.
   if (e.submapId == submapid)
   {
    if (firstSymbol.childSubmap() == e.submapId)
    {
     changeFirstSymbol(map.rootSubmapId());
     if (firstSymbol == null)
     {
      String msg = MsgHandler.getString ("58", "The top of context submap was deleted. \nThere is nothing to display because either there are no \nsymbols on the root submap or symbols on \nthe root submap do not have child submaps.\nTherefore, the Network Presenter has exited.");
      String title = MsgHandler.getString ("2", "Informational");
      InfoDialog dlg = new InfoDialog (new Frame(), title, msg);
      dlg.setVisible (true);
      Jovw.jovw.jovw_destroy();
      return;
     }
    }
    String msg = MsgHandler.getString ("43", "Since the submap being viewed was deleted in ovw, the top of context submap is displayed instead.");
    String title = MsgHandler.getString ("2", "Informational");
    InfoDialog dlg = new InfoDialog (new Frame(), title, msg);
    dlg.setVisible (true);
    changeSubmap(firstSymbol.childSubmap(), null);
    tree.makeActive(firstSymbol, true, null, null);
    setSelections(true);
   }

  }
  break;

 default:
  break;
}

}

/**
 * Ids not in the list are ignored, so the counter stays equal to the list size. For example, a
 * count of 1 falls to 0 and the holding text becomes empty.
 */
private void removeSymbolFromHolding(int symbolid)
{
  Integer symbolObject = new Integer(symbolid);
 if (holdingList.contains(symbolObject))
 {
  numHolding--;
  holdingList.removeElement(symbolObject);
  if (numHolding > 0)
  {
   Object [] arguments = new Object [1];
   arguments[0] = new Integer(numHolding);
   MessageFormat format = new MessageFormat (MsgHandler.getString ("45", " HoldingArea({0})"));
   holdingString = format.format (arguments);
  }
  else
    holdingString = "";
   // update the status
   updateStatusLabel();
 }
}

/**
 * A duplicate id returns early, so it is neither counted nor listed twice.
 */
private void addSymbolToHolding(int symbolid)
{
 Integer symbolObject = new Integer(symbolid);
 if (holdingList.contains(symbolObject))
 {
  return;
 }
 numHolding++;
 holdingList.addElement(symbolObject);
  Object [] arguments = new Object [1];
  arguments[0] = new Integer(numHolding);
  MessageFormat format = new MessageFormat (MsgHandler.getString ("45", " HoldingArea({0})"));
  holdingString = format.format (arguments);
  updateStatusLabel();
}

/**
 * Rebuilds the holding list and count from scratch from the symbols on the submap and returns the
 * text; the caller stores it. A null or empty symbol table leaves the count at 0 and returns "".
 */
private String setHoldingString(Submap smap)
{
 numHolding = 0;
 holdingList.removeAllElements();
 Hashtable h = map.getSymbolsOnSubmap(smap.id());
 if (h != null && !h.isEmpty())
 {
  Enumeration elem = h.elements();
  while (elem.hasMoreElements())
  {
   Symbol s = (Symbol) elem.nextElement();
   if (s.isIcon() && !s.isHidden() && s.isNotPositioned())
   {
    numHolding++;
    holdingList.addElement(new Integer(s.id()));
   }
  }
  if (numHolding > 0)
  {
   Object [] arguments = new Object [1];
   arguments [0] = new Integer(numHolding);
   MessageFormat format = new MessageFormat (MsgHandler.getString ("46", " Holding Area ({0})"));
   return (format.format (arguments));
  }
  else
    return ("");
 }
 else
   return ("");
}

/**
 * Counts hidden icons whether or not they are positioned, and returns "" when none are hidden or
 * the submap has no symbols.
 */
private String setHiddenString(Submap smap)
{ 
 numHidden = 0;
 Hashtable h = map.getSymbolsOnSubmap(smap.id());
 if (h != null && !h.isEmpty())
 {
  Enumeration elem = h.elements();
  while (elem.hasMoreElements())
  {
   Symbol s = (Symbol) elem.nextElement();
   if (s.isIcon() && s.isHidden())
	numHidden++;
   }
   if (numHidden > 0)
   {
    Object [] arguments = new Object [1];
    arguments [0] = new Integer(numHidden);
    MessageFormat format = new MessageFormat (MsgHandler.getString ("44", "[Hidden: {0}]"));
    return (format.format (arguments));
   }
   else
    return ("");
 }
  else
    return ("");
}

/**
 * Tags are appended in a fixed order with no separators. The Auto-Layout tag is left out while the
 * table is the view, which is why each view swap rebuilds the strings.
 */
private String setSubmapStatusString(Submap smap)
{
String str = "";
 if ((smap.submapFlags() & 0x100) != 0)
  str += MsgHandler.getString ("47", "[Transient]");
 if (smap.submapPolicy() == 3)
  str += MsgHandler.getString ("48", "[Meta-Conn]");
 if (smap.layoutOn() && canvas != table)
  str += MsgHandler.getString ("49", "[Auto-Layout]");
 return str;
}

/**
 * String concatenation prints a null part as the text null. The constructors therefore fill every
 * part through `updateStrings` or by copying before the first call.
 */
private void updateStatusLabel()
{
 statusLabel.setText(mapNameString + "                     " +
 submapNameString +  "     " + holdingString + "  " +
 hiddenString + " " + submapStatusString);
}

/**
 * A null submap shows the no-submap message and clears the counts text. Otherwise the name and all
 * three derived strings are rebuilt; this also resets the holding list.
 */
private void updateStrings(Submap smap)
{
 if (smap == null)
 {
	submapNameString = MsgHandler.getString ("64", "[There is no submap associated with the symbol]");
	holdingString = "";
	hiddenString = "";
	submapStatusString = "";
 }
 else
 {
	submapNameString = smap.name();
	holdingString = setHoldingString(smap);
	hiddenString = setHiddenString(smap);
	submapStatusString = setSubmapStatusString(smap);
 }
 updateStatusLabel();
}

/**
 * Accepts icon or meta-connection symbols that are not executable; topLevel also rejects hidden
 * ones. For example, a hidden icon passes with topLevel false and fails with true.
 */
protected static boolean isValidContext(Symbol sym, boolean topLevel)
 {
  boolean result = ((sym.isIcon() || sym.isMetaConn()) && !sym.isExecutable());
  if (result && topLevel)
    result = !sym.isHidden();
  return result;
 }

/**
 * Counterpart of isValidContext for raw symbol info. Executable symbols are excluded.
 */
protected static boolean isValidContextInfo(OVwSymbolInfo symInfo, boolean topLevel)
 {
  boolean result = ((symInfo.isIcon() || symInfo.isMetaConn()) &&
                    (symInfo.behavior != OVwSymbolInfo.ovwSymbolExecutable));
  if (result && topLevel)
    result = !symInfo.hidden;
  return result;
 }

/**
 * Returns null rather than an empty vector when nothing qualifies. The order follows Hashtable
 * enumeration, so index 0 is not picked by label or id.
 */
protected SymbolVector getContextSymbolsFromRootSubmap(boolean topLevel)
 {
  Hashtable symbolHash;
  Enumeration elem;
  Symbol sym;
  SymbolVector returnSV = null;

  symbolHash = map.getSymbolsOnSubmap(map.rootSubmapId());
  if(symbolHash == null || symbolHash.isEmpty())
    return returnSV;

  for(elem = symbolHash.elements(); elem.hasMoreElements();)
  {
   sym = (Symbol) elem.nextElement();
   if (isValidContext(sym, topLevel))
   {
    if (returnSV == null)
      returnSV = new SymbolVector();
    returnSV.addSymbol(sym);
   }
  }
  return (returnSV);
 }

/**
 * Sets firstSymbol to the first valid, non-hidden symbol on the root submap, or to null when there
 * is none.
 */
private void changeFirstSymbol(int submapID)
{
 SymbolVector sv;
 firstSymbol = null;
 // set the first symbol now
 sv = getContextSymbolsFromRootSubmap(true);
 if (sv != null && !sv.isEmpty())
   firstSymbol = sv.symbolAt(0);
}

/**
 * Example: moving from 12 to 15 drops the listener for 12, clears the view, adds the listener for
 * 15, rebuilds the strings and title, then loads 15 along path sv. When the id is the same, only
 * the strings and title are refreshed and the view is not reloaded. A missing Submap still clears
 * the view.
 */
protected void changeSubmap(int id, SymbolVector sv)
 {
  boolean change = id == submapid ? false : true;

  if (Debug.DEBUG)
    System.out.println("!! SubmapFrame.changeSubmap(" + id +
	(change ? "[change]" : "[same]") + ")");

  if (submapid > 0 && change)
   map.notify.removeNotifyListener(this, submapid);

  Submap smap = map.getSubmapInfo(id);
  
  if(smap == null || (submapid > 0 && change))
    canvas.clear();

  submapid = id;

  if (submapid > 0 && change)
   map.notify.addNotifyListener(this, submapid);

  updateStrings(smap);
  setTitle(submapNameString);
  if (submapid > 0 && change)
   canvas.loadData(submapid, sv);
 }

/**
 * Does nothing when the first symbol's child submap is already shown.
 */
protected void changeToRoot()
 {
  int submapkey = getFirstSymbol().childSubmap();
  if(submapkey != submapid) {
   changeSubmap(submapkey, null);
   tree.makeActive(getFirstSymbol(), true, this, null);
   setSelections(true);
  }
 }

/**
 * A negative parent row means the cursor is at the top level, so nothing happens. Otherwise the
 * parent row's child submap is shown along that row's path, and the tree cursor moves to it.
 */
protected void changeToLevelAbove()
{
int cursorrow = tree.getLocationCursorRow();
int parentrow = tree.getParentRowOfRow(cursorrow);
if(parentrow >= 0)
 {
  Symbol sym1 = tree.getSymbolAtRow(parentrow);
  int submapkey = sym1.childSubmap();
  changeSubmap(submapkey, tree.getRowPathVector(parentrow));
  tree.scrollToRow(parentrow);
  tree.navigateToRow(parentrow);
  // sets the roots location cursor and makes it active
  setSelections(true);
 }
}

protected Symbol getContextSymbol()
{
 return contextSymbol;
}

protected int getSubmapId()
{
return submapid;
}

protected SubmapTree getTree()
{
return tree;
}

protected SubmapCanvas getCanvas()
{
return canvas;
}

protected Panel getContextAndTool ()
 {
  return contextAndTool;
 }

public MenuBar getMenuBar()
{
  return menuBar;
}

protected Symbol getFirstSymbol()
{
 return firstSymbol;
}

public Jovw GetApplet()
{
return jovw;
}

protected Vector getSelectionList()
{
 return selectionList;
}

protected void updateHelpText(String text)
{
 helpMsg.setText(text);
}

// Note: If the object the user is looking for is very far down, it could take a long time to 
// traverse the parent path of the object and then make all the submaps
private void populateTreeForObject(int objectLookingFor, Symbol sym1, boolean findFirstInstance)
{
 // Each step pushes the current object, then reads its "Selection Name" field and asks the map for
 // the object tied to that name. A zero id or a missing name ends the walk. For example, a chain
 // 30, 20, 10 pushes 30, 20, 10 and later pops 10 first, so the walk runs from outermost to
 // innermost.
 Stack traversal = new Stack();
 int selname = map.fieldNameToId("Selection Name");
 int objectid = 0;
 int parentsubmapid = 0;
 int childsubmapid;
 Symbol parentSymbol = null;

 // Reconstruct path from root to symbol
 for (objectid = objectLookingFor; objectid != 0;)
 {
  traversal.push(new Integer (objectid));
  String selname_val = map.getFieldValue(objectid, selname).string_val;
  if(selname_val == null)
    break;
  objectid = map.getObjectForSelectionName(selname_val, true);
  }

 // The top level must be an icon so we can easily expand the tree	
 objectid = ((Integer) traversal.pop()).intValue();
 // Without a start symbol, the outermost object's symbol on the root submap becomes the first and
 // context symbol, and the tree is rooted there. With several matches the last one wins; with
 // none, firstSymbol keeps its earlier value.
 if (sym1 == null)
 {
  childsubmapid = map.rootSubmapId();
  OVwSymbolList symlist = map.getSymbolsByObject(objectid);
  int n = 0;
  for (n = 0; n < symlist.count; n++)
  {
   if (symlist.symbols[n].submap_id == childsubmapid)
   {
    firstSymbol = new Symbol(symlist.symbols[n]);
    contextSymbol = firstSymbol;
    childsubmapid = firstSymbol.childSubmap();
    tree.init(firstSymbol);
   }
  }
 }
 else
   childsubmapid = sym1.childSubmap();
 // Each pass finds the next object's symbol on the current child submap, loading a child submap
 // first when the current one has none. It records the previous symbol and submap as the parent,
 // and expands the tree to the symbol.
 while (objectid != 0)
 {
  if (childsubmapid == 0)
  {
   childsubmapid = jovw.map.loadSubmap(firstSymbol, 0, 1);
  }
  OVwSymbolList symlist = map.getSymbolsByObject(objectid);
  int n = 0;
  for (n = 0; n < symlist.count; n++)
  {
   if (symlist.symbols[n].submap_id == childsubmapid)
   {
    parentSymbol = firstSymbol;
    firstSymbol = new Symbol(symlist.symbols[n]);
    parentsubmapid = childsubmapid;
    childsubmapid = firstSymbol.childSubmap();
    tree.expandParent(firstSymbol);
   }
  }
  // The stack empties after the innermost object, which turns into 0 and ends the loop.
  try { 
    objectid = ((Integer) traversal.pop()).intValue();
   }
  catch (EmptyStackException ex) { objectid = 0;}
 }    

// Selects the found symbol and shows the submap that contains it, or its child submap when the
// walk never went down a level. If the tree lands on a different symbol, that symbol becomes
// firstSymbol.
if(findFirstInstance)
 {
  select(firstSymbol);
  Symbol rightSymbol = tree.scrollToParentOfSymbolAndSetLocation(firstSymbol);
  if (parentsubmapid == 0)
    submapid = childsubmapid;
  else
    submapid = parentsubmapid;
  if (parentSymbol == null)
    firstSymbol = firstSymbol;
  else
    firstSymbol = parentSymbol;
  if(firstSymbol.id() != rightSymbol.id())
    {
     firstSymbol = rightSymbol;
     if(Debug.DEBUG)
      System.out.println("firstSymbol and rightSymbol are different");
    }
 }
else
 {
 // Without a first-instance search, the innermost symbol's child submap is shown and that symbol
 // is made active in the tree.
 submapid = childsubmapid;
 tree.makeActive(firstSymbol, true, this, null);
}

}

}
