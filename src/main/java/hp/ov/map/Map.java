package hp.ov.map;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvIcon;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewPanel;
import ilog.views.IlvRect;
import ilog.views.IlvScrollManagerView;
import ilog.views.IlvTransformer;
import ilog.views.ManagerSelectionChangedEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

/** This is the class containing the map of IconGraphic and Link objects. */
public class Map implements MapExtendedSelectionListener
{

/** Debugging switch is set to false by default */
private boolean DebugMap = false;

/* Device hashtable for storing mapping
   between the Symbol classes and the respective
   IlvGraphic object (IconGraphic or Link). */

private Hashtable  icons = new Hashtable();

/* Layer number for background image */
public static final int IMAGE_LAYER = 0;

/* Layer number reserved for the backbone graphic object (if needed) */
public static final int BACKBONE_LAYER = 1;

/* Layer number for the connectivity links on the map */
public static final int CONN_LAYER  = 2;

/* Layer number for inserting icons on the background plane */
public static final int BACKGROUND_PLANE_LAYER = 3;

/* Layer number for inserting the application plane icons */
public static final int APPLICATION_PLANE_LAYER = 3;

/* Layer number for inserting the user rank plane icons */
public static final int USER_PLANE_LAYER = 3;

/* Current total number of layers in the grapher */
public static final int NUM_LAYERS = 4;

/* Layout manager for the map is initialized on registration */
protected MapLayoutManager layoutManager;

private boolean                  scaling;
private Vector                   listeners = new Vector();
private Panel                    panel;
protected MapGrapher             grapher;
protected MapManagerView         mgrView;
protected MapScrollMgrView       scrollView;
protected IlvManagerViewPanel    mgrPanel;
protected Panner                 panner;
private boolean                  batchMode = false;
private boolean                  useDoubleBuffering = true;
private boolean                  inSelectSymbol = false; // avoids redundant calls from Selector
private Object                   sendEventSymbol; // avoids cyclic callbacks
private Rectangle viewRect;

/** Allocate the actual display space for the symbols and graphics. */

public Map(boolean usingDoubleBuffering)
{
  // Must be set before setScaling below, which reads it when it builds the first display panel.
  this.useDoubleBuffering = usingDoubleBuffering;

  // create the IlvGrapher object
  grapher = new MapGrapher(this);
  // Registers this Map for selection events from the grapher, so grapher selections reach
  // selectionChanged and deSelectAll reaches deselectAll.
  grapher.setExtendedSelectionListener(this);

  // create the  IlvManagerView object to view the grapher
  mgrView = new MapManagerView(this, this);
  mgrView.setSize(mgrView.getPreferredSize());
  Selector selectInteractor = new Selector(this);
  selectInteractor.allowEnsureVisible(false);
  mgrView.pushInteractor(selectInteractor);

  // create a panel for the view
  panel = new Panel();
  panel.setLayout(new BorderLayout());

  // Scaling is the initial state of this part of the map
  scaling  = false;
  setScaling(true);

  if (DebugMap)
	System.out.println("Done with initialization of Map.");
}

Panel getPanel()
{
  return panel;
}

/**
 * Created on first use and given the view's current background; setBackground keeps the two in
 * step afterwards.
 */
Panner getPanner()
{
  if (panner == null) {
	panner = new Panner(this);
	panner.setBackground(mgrView.getBackground());
  }

  return panner;
}

public void closePanner()
{
  if (panner != null)
	panner.close();
}

public void openPanner()
{
  getPanner().open();
}

MapGrapher getGrapher()
{
  return grapher;
}

MapManagerView getManagerView()
{
  return mgrView;
}

/**
 * While batch mode is on, add, remove, select and show calls pass false as their redraw flag, so
 * changes pile up until clearBatchMode.
 */
public void setBatchMode()
{
  batchMode = true;
  grapher.allowContentsChanged(false);
  grapher.initReDraws();
}

public void clearBatchMode()
{
  // Views are redrawn before contents-changed notification is turned back on, then the whole
  // grapher is redrawn once.
  batchMode = false;
  grapher.reDrawViews();
  grapher.allowContentsChanged(true);
  grapher.reDraw();
}

/**
 * The node is added without redraw; the single redraw, if any, comes from the visibility change,
 * and only outside batch mode.
 */
private void addIcon(MapNode symbol, int layer, boolean show)
{
  IconGraphic icon = new IconGraphic(symbol);
  icons.put(symbol, icon);
  grapher.addNode(icon, layer, false);
  grapher.setVisible(icon, show, ! batchMode);
}

/**
 * The background, application and user planes all map to layer 3, so icons added by any of these
 * methods end up in the same layer.
 */
public void addIcon(MapNode symbol, boolean show)
{
    addApplicationIcon(symbol, show);
}

public void addBackgroundIcon(MapNode symbol, boolean show)
{
    addIcon(symbol, BACKGROUND_PLANE_LAYER, show);
}

public void addApplicationIcon(MapNode symbol, boolean show)
{
    addIcon(symbol, APPLICATION_PLANE_LAYER, show);
}

public void addUserIcon(MapNode symbol, boolean show)
{
    addIcon(symbol, USER_PLANE_LAYER, show);
}

/** Toggle the visibility of an icon or a link.
 *
 * @param sym the symbol whose graphic is toggled.
 * @param visible indicates whether the visibility toggle is to be turned on or off.
 */

public void setVisible(Object sym, boolean visible)
{
  IlvGraphic ig = (IlvGraphic) icons.get(sym);

  if (ig == null)
	return;

  // Links change visibility through their own setVisible; icons go through the grapher with an
  // immediate redraw.
  if (ig instanceof Link) {
	Link link = (Link) ig;
    if (link.getVisible() != visible)
		link.setVisible(visible);
  }
  else if (ig.isVisible() != visible) {
	try {
	  grapher.setVisible(ig, visible, true);
	}
	catch (NullPointerException e) {
	  ; // catch exception if arises
	}
  }
}

/** Add a link between two icons.
 *  If src or dest is null, add link from/to backbone
 */

public void addConn(MapLink src, MapNode srcNode, MapNode destNode, boolean show)
{
  // A null end node means the backbone, which needs setLayout to have been called first. A node
  // not in the table gives a null end.
  IlvGraphic srcIcon, destIcon;

  if (srcNode == null)
	srcIcon = layoutManager.getBackbone();
  else
  srcIcon = (IlvGraphic) icons.get(srcNode);

if (destNode == null)
	destIcon = layoutManager.getBackbone();
  else
  destIcon = (IlvGraphic) icons.get(destNode);

  Link link = new Link(src, srcIcon, destIcon);
  // Links are keyed by their MapLink in the same table as icons, so setVisible, selectSymbol and
  // deleteSymbol accept either kind of symbol.
  icons.put(src, link);
  grapher.addLink(link, CONN_LAYER, false);
  grapher.setVisible(link, show, ! batchMode);
}

/** Remove all the icon and link objects from the grapher and deallocate them. */

public void removeAll()
{
  // The table is cleared along with the grapher, so later lookups for old symbols find nothing and
  // the calls that use them return early.
  grapher.deleteAll(! batchMode);
  icons.clear();
  if (panner != null) {
	panner.close();
	panner.turnOffZoom();
  }
  else
	setScaling(true);
}

/** Delete the IlvGraphic from the Map.
 *
 * @param sym the symbol whose graphic is to be deleted from the Map.
 */

public void deleteSymbol(Object sym)
{
  // Null and unknown symbols are ignored. The table entry is dropped even when the grapher no
  // longer manages the graphic.
  if (sym == null)
	return;

  IlvGraphic ig = (IlvGraphic) icons.get(sym);
  if (ig == null)
	return;

  try {
	if (grapher.isManaged(ig))
	  grapher.removeObject(ig, ! batchMode);
  }
  catch (IllegalArgumentException e) {
	; // called on a removed object
  }

  icons.remove(sym);
}

/** Mark an icon as being selected or not.
 *
 * @param symbol the symbol identifying the object to be selected.
 * @param select indicates whether the object is to be selected or unselected.
 */

public void selectSymbol(Object symbol, boolean select)
{
  // The flag makes selectionChanged ignore the grapher event this call triggers, so a programmatic
  // selection is not reported back as a MapEvent.
  inSelectSymbol = true;
  IlvGraphic ig = (IlvGraphic) icons.get(symbol);
  if (ig != null) {
	// Skips the symbol whose event is being dispatched right now, so a listener that selects it
	// again does not start a loop.
	if (symbol != sendEventSymbol)
	  grapher.setSelected(ig, select, ! batchMode);
  }
  inSelectSymbol = false;
}

/* Layout the nodes on the map */

public void layout()
{
  if (layoutManager != null)
	layoutManager.layout(this);
  // In scaling mode the view is refitted after every layout, because node positions change the
  // displayed bounding box.
  if (isScaling())
	mgrView.fitTransformerToContent();
}

/** Set the background color in the ManagerView object.
 *
 * @param color the background color to be set.
 */

public void setBackground(Color color)
{
  mgrView.setBackground(color);
  if (panner != null)
	panner.setBackground(color);
}

/** Remove the background graphic from the grapher. */
public void removeBackgroundGraphic(boolean reShapeFlag)
{
  grapher.usingBackgroundGraphic(false);
  grapher.removeBackgroundGraphic(reShapeFlag);
  grapher.clipToBackground(false, reShapeFlag);
}

/** Set the map's background graphic.  */
public void setBackgroundGraphic(Image im)
{
  if (im == null) {
	// Make sure background graphics are removed
	if (grapher.usingBackgroundGraphic()) {
	  grapher.removeBackgroundGraphic(true);
	  grapher.clipToBackground(false, true);
	}
  }
  else {
	if (grapher.usingBackgroundGraphic()) {
	  grapher.removeBackgroundGraphic(true);
	}
	else
	  grapher.usingBackgroundGraphic(true);

	// The icon starts with an empty rectangle. positionBackgroundImage reshapes it to the
	// displayed bounding box.
	IlvIcon bgIcon = new IlvIcon(im, new IlvRect(0, 0, 0, 0));
	grapher.setBackgroundGraphic(bgIcon);
	positionBackgroundImage(true);
  }
}

public boolean usingBackgroundGraphic()
{
  return grapher.usingBackgroundGraphic();
}

public void usingBackgroundGraphic(boolean usingBg)
{
  grapher.usingBackgroundGraphic(usingBg);
}


public IlvIcon getBackgroundGraphic()
{
  return grapher.getBackgroundGraphic();
}

public IlvIcon getBGGraphic()
{
  return grapher.getBackgroundGraphic();
}

protected void positionBackgroundImage(boolean resizeFlag)
{
  MapGrapher grapher = getGrapher();

  if (grapher.usingBackgroundGraphic()) {
	grapher.clipToBackground(true, resizeFlag);
  }
  if (isScaling())
	mgrView.fitTransformerToContent();
}

/** Get the (AWT) component that displays the map graphics.
 *
 * @return the AWT Panel to be used for the map.
 */

public Component getComponent()
{
  return panel;
}

/** Set the map's layout manager.
 *
 * This also installs the layout's backbone to the grapher.
 *
 * @param manager is the layout manager used for this Map.
 */

public void setLayout(MapLayoutManager manager)
{
  layoutManager = manager;
  IlvGraphic backbone = layoutManager.getBackbone();

  if (backbone != null)
	addBackBone(backbone);
}

public boolean isScaling()
{
  return scaling;
}

/** Switch to either scaling or scrolling mode. */
public void setScaling(boolean isScaling)
{
  // Calling with the current mode does nothing, so the panel is never rebuilt when the mode has
  // not changed.
  if (scaling == isScaling)
	return;

  if (DebugMap)
	System.out.println("Map.setScaling(" + (isScaling? "true" : "false") + ")");

  scaling = isScaling;

  Panel newPanel = null;

  if (scaling) { // turn scaling mode ON
	if (scrollView != null) {
	  // mgrView must be taken out of its old wrapper before a new wrapper is built around it,
	  // because an AWT component has only one parent.
	  panel.remove(scrollView);
	  mgrView.getParent().remove(mgrView);
	  scrollView = null;
	}
	if (mgrPanel == null) {
	  mgrPanel = new IlvManagerViewPanel(mgrView);
	  if (useDoubleBuffering)
		mgrPanel.setDoubleBuffering(true);
	}
	newPanel = mgrPanel;
  }
  else { // turn scrolling mode ON
	if (mgrPanel != null) {
	  panel.remove(mgrPanel);
	  mgrView.getParent().remove(mgrView);
	  mgrPanel = null;
	}
	if (scrollView == null) {
	  scrollView = new MapScrollMgrView(this, mgrView);
	  if (useDoubleBuffering)
		scrollView.setDoubleBuffering(true);
	}
	newPanel = scrollView;
  }

  if (newPanel != null) {
	// Exactly one of mgrPanel and scrollView is kept; the other is set to null and is rebuilt on
	// the next mode switch.
	panel.add("Center", newPanel);
	panel.validate();
  }
}

IconGraphic getGraphic(MapNode sym)
{
  return (IconGraphic) icons.get(sym);
}

/**
 * Returns null for graphics that are neither icons nor links, such as the backbone or the
 * background image.
 */
Object getGraphicSymbol(IlvGraphic g)
{
  Object sym = null;

  if (g instanceof IconGraphic)
    sym = ((IconGraphic) g).getSymbol();
  else if (g instanceof Link)
    sym = ((Link) g).getSymbol();
  return sym;
}

IlvGraphicEnumeration getIcons()
{
  // Layer 3 holds icons from all three planes, so this enumeration and the count below include
  // background and user icons.
  return grapher.getObjects(APPLICATION_PLANE_LAYER);
}

int getNumberOfIcons()
{
  return grapher.getCardinal(APPLICATION_PLANE_LAYER);
}

void addBackBone(IlvGraphic g)
{
  grapher.addNode(g, BACKBONE_LAYER, ! batchMode);
}

static class MapScrollMgrView extends IlvScrollManagerView {

  private Map owner;

  MapScrollMgrView(Map owner, IlvManagerView mgrView)
  {
    super(mgrView);
    this.owner = owner;
  }

  public Dimension getPreferredSize()
  {
    // Preferred and minimum sizes are both a fixed 124 by 304.
    return preferredSize();
  }

  public Dimension preferredSize()
  {
    return minimumSize();
  }

  public Dimension getMinimumSize()
  {
    return minimumSize();
  }

  public Dimension minimumSize()
  {
    return new Dimension(124, 304);
  }

}

static class MapGrapher extends IlvGrapher {

  private Map owner;
  private MapExtendedSelectionListener extendedListener;
  private boolean                  usingBgGraphic;
  private boolean                  DebugGrapher;

  public MapGrapher(Map owner)
  {
    // Four layers, 0 to 3. The image and backbone layers are made unselectable so clicks only ever
    // select links and icons.
    super(NUM_LAYERS);
    this.owner = owner;
	usingBgGraphic = false;
    DebugGrapher = false;
    setSelectable(IMAGE_LAYER, false);
    setSelectable(BACKBONE_LAYER, false);
  }

  /**
   * The box always starts at (0,0) and reaches the far corner of the content. For example, content
   * at x=20, y=30, 100 wide and 50 high gives 120 by 80. Without a background graphic, the default
   * margin of 50 makes it 170 by 130.
   */
  public synchronized IlvRect getDisplayedBBox(boolean viewPortOnly)
  {
    IlvRect bbox;
    Rectangle mapRect = null;
    boolean hideBg = (!viewPortOnly && usingBgGraphic)? true : false;
    int margin = 50;

    if ((owner.layoutManager != null) && owner.layoutManager.definesMapSize()) {
      // Only the width and height of the layout's rectangle are used; its x and y are dropped.
      mapRect = owner.layoutManager.mapRectangle(! usingBgGraphic); // if mapRect is returned, it will be the actual one
      bbox = new IlvRect(0, 0, mapRect.width, mapRect.height);
    }
    else {
      // Default case: get bbox of all viewable objects
      if (hideBg)
		setVisible(IMAGE_LAYER, false, false);
      IlvRect bbox2 = super.computeBBox(null);
      bbox = new IlvRect(0, 0, bbox2.x + bbox2.width, bbox2.y + bbox2.height);

      if (hideBg)
		setVisible(IMAGE_LAYER, true, false);
    }

    if (! usingBgGraphic) {

      if ((owner.layoutManager != null) && owner.layoutManager.definesMapSize())
		margin = owner.layoutManager.preferredMargin();
      bbox.reshape(bbox.x, bbox.y, bbox.width + margin, bbox.height + margin);
    }

    return bbox;
  }

  public void setBackgroundGraphic(IlvIcon g)
  {
    addNode(g, IMAGE_LAYER, true);
  }

  public void usingBackgroundGraphic(boolean isBgG)
  {
	usingBgGraphic = isBgG;
  }

  public boolean usingBackgroundGraphic()
  {
	return usingBgGraphic;
  }

  public IlvIcon getBackgroundGraphic()
  {
	// The first object in the image layer is the background, or null if that layer is empty.
	if (owner.grapher.getCardinal(IMAGE_LAYER) != 0)
	  return (IlvIcon) owner.grapher.getObjects(IMAGE_LAYER).nextElement();

	return null;
  }

  /** Remove the background graphic from the Grapher but only if it
	  <b>really</b> exists (i.e., as opposed to just being hidden). */
  public void removeBackgroundGraphic(boolean reShapeFlag)
  {
	if (owner.grapher.getCardinal(IMAGE_LAYER) != 0) {
		owner.grapher.removeNode(getBackgroundGraphic(), reShapeFlag);
	}
  }

  public void clipToBackground(boolean isBgG, boolean reShapeFlag)
  {
	// The flag is changed even when there is no background icon to reshape.
	usingBgGraphic = isBgG;
    IlvIcon bgi = getBackgroundGraphic();

    if (usingBgGraphic && bgi != null) {
      reshapeObject(bgi, getDisplayedBBox(false), reShapeFlag);
    }
  }

  /** Add a ManagerSelectionListener object to this grapher. */
  public synchronized void setExtendedSelectionListener(MapExtendedSelectionListener l)
  {
    extendedListener = l;
    super.addManagerSelectionListener(extendedListener);
  }

  /** Remove a ManagerSelectionListener object from this grapher. */
  public synchronized void unsetExtendedSelectionListener()
  {
    super.removeManagerSelectionListener(extendedListener);
    extendedListener = null;
  }

  public synchronized void deSelectAll(boolean redraw)
  {
    // After the manager's own deselection, the extended listener is told as well, which Map sends
    // on as SYMBOL_UNSELECT_ALL.
    super.deSelectAll(redraw);
    if (extendedListener != null)
	  extendedListener.deselectAll();
  }

}

/** A view for the grapher. */
static class MapManagerView extends IlvManagerView {

  private Map owner;
  Map map;
  boolean active;
  private boolean DebugView;

  public MapManagerView(Map owner, Map map)
  {
    super(map.getGrapher());
    this.owner = owner;
    DebugView = false;
    this.map = map;
  }

  public Dimension getPreferredSize()
  {
    return preferredSize();
  }

  public Dimension preferredSize()
  {
    return minimumSize();
  }

  public Dimension getMinimumSize()
  {
    return minimumSize();
  }

  public Dimension minimumSize()
  {
    return new Dimension(124, 304);
  }

    public synchronized IlvRect computeBBox(IlvTransformer t)
    {
        // Uses the displayed box, margin included, instead of the raw extent of the content, so
        // scrolling and fitting see the same area.
        IlvRect bbox = map.getGrapher().getDisplayedBBox(true);

	if (t != null)
	    t.apply(bbox);

	return bbox;
    }

  /** Fit the content bounding box to the view rectangle. */
  public void fitTransformerToContent()
  {
    IlvRect bbox = map.getGrapher().getDisplayedBBox(true);

    Rectangle vr = this.getBounds();
    IlvRect viewRect = new IlvRect(vr.x, vr.y, vr.width, vr.height);

    IlvTransformer t = new IlvTransformer();
    IlvTransformer.computeTransformer(bbox, viewRect, t);
    setTransformer(t);
  }

  /**
   * In scrolling mode, the manager area visible before the resize is found with the inverse
   * transformer. Afterwards it is mapped onto the new bounds, so the same region stays in view at
   * the new zoom. In scaling mode the view is simply refitted.
   */
  public void setBounds(int x, int y, int width, int height)
  {
    IlvRect viewRect = null;
    if (DebugView)
      System.out.println("MapManagerView.setBounds(" + x + "," + y + "," + width + "," + height + ") scaling=" + (owner.isScaling() ? "true" : "false"));

    if (! owner.isScaling()) {
      IlvTransformer drt = getTransformer();
      if (drt != null) {
		Rectangle vr = this.getBounds();
		viewRect = new IlvRect(vr.x, vr.y, vr.width, vr.height);
		drt.inverse(viewRect);
      }
    }

    // keep the size
    super.setBounds(x, y, width, height);

    if (owner.isScaling())
      fitTransformerToContent();
    else if (viewRect != null) {

      Rectangle vr = this.getBounds();
      IlvRect viewRect2 = new IlvRect(vr.x, vr.y, vr.width, vr.height);
      IlvTransformer t = new IlvTransformer();
      IlvTransformer.computeTransformer(viewRect, viewRect2, t);
      setTransformer(t);
    }
  }
}

/** Implementation of ManagerSelectionListener */

public void selectionChanged(ManagerSelectionChangedEvent event)
{
  // sendEventSymbol stays set while listeners run so that selectSymbol calls they make for this
  // symbol are skipped; it is cleared afterwards. sym may be null.
  if (inSelectSymbol)
	return;

  Object sym = getGraphicSymbol(event.getGraphic());
  sendEventSymbol = sym;

  boolean selected = grapher.isSelected(event.getGraphic());

  int eventType = (selected) ? MapEvent.SYMBOL_SELECTED : MapEvent.SYMBOL_UNSELECTED;
  sendEvent(new MapEvent(this, eventType, sym, null));
  sendEventSymbol = null;
}

public void deselectAll()
{
  sendEventSymbol = null;
  sendEvent(new MapEvent(this, MapEvent.SYMBOL_UNSELECT_ALL, null, null));
}

public synchronized void addMapListener(MapListener l)
{
  listeners.addElement(l);
}

public synchronized void removeMapListener(MapListener l)
{
  listeners.removeElement(l);
}

void sendEvent(MapEvent e)
{
  Vector      targets;

  synchronized (this) {
	// Listeners are copied under the lock and called outside it, so a listener can add or remove
	// listeners without changing the current round.
	targets = (Vector) listeners.clone();
  }

  for (int i = 0; i < targets.size(); i++) {
	((MapListener) targets.elementAt(i)).mapActionOccured(e);
  }
}

void sendPannerHelpNotify()
{
  Vector      targets;
  synchronized (this)
  {
	targets = (Vector) listeners.clone();
  }  
  for (int i = 0; i < targets.size(); i++)
  {
	((MapListener) targets.elementAt(i)).pannerHelpButton();
  }
}


void sendHelpTextString(String s)
{
  Vector      targets;

  synchronized (this) {
	targets = (Vector) listeners.clone();
  }

  for (int i = 0; i < targets.size(); i++) {
	((MapListener) targets.elementAt(i)).showHelpText(s);
  }
}

}
