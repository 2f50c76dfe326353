package hp.ov.jovw;

import hp.ov.libovw.OVwSubmapUpdateInfo;
import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.libovw.OVwSymbolUpdateInfo;
import hp.ov.map.BusLayout;
import hp.ov.map.Map;
import hp.ov.map.MapEvent;
import hp.ov.map.MapListener;
import hp.ov.map.PointToPointLayout;
import hp.ov.map.RingLayout;
import hp.ov.map.RowColumnLayout;
import hp.ov.map.StarLayout;
import hp.ov.util.InfoDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * SubmapGraph class.
 * This class handles the rendering of the symbols on the submap.
 * This class works by creating a set of corresponding graphical
 * symbols for each real OpenView symbol (managed by MapSymbol and
 * its descendants). It then gives the graphical symbols to the
 * Map which handles all of the layout, rendering, hit testing,
 * and so on.  The logic required in this class is really only
 * to maintain synchronization between the OpenView symbols and
 * the corresponding MapSymbols.
 */
class SubmapGraph implements SubmapCanvas, NotifyListener, MapListener {

    //
    // These fields are initialized on construction
    //
    protected Container parent;
    protected Submap info; // set in loadData method
    protected Hashtable symbols; // maps Integer(symbol id) -> MapSymbol
    protected SymbolVector submapPath; // Used to navigate hierarchy
    protected boolean dragging = false;
    protected Image image;
    protected int radius;
    protected Map map;
    protected SubmapListener listener;
    protected SelectListener selectListener;

    //
    // This is set to tell us when the map needs re-layout
    //
    protected boolean dirty = false;

    //
    // This tells us whether we are in batch mode or not
    //
    protected boolean batching = false;

    /**
     * Create a SubmapGraph.
     *
     * @param parent The parent window.
     */
    SubmapGraph(Container parent) {
        this.parent = parent;

        symbols = new Hashtable();

        //
        // Check to see if they turned off double buffering.
        // If the parameter noDoubleBuffering exists,
        // then double-buffering is turned off.
        // We need to use the Jovw object to query for parameters.
        //
        boolean supportsDB = Jovw.jovw.getParameter("noDoubleBuffering") == null;

        map = new Map(supportsDB);
        map.addMapListener((MapListener) this);
        map.setBackground(Color.lightGray);
        submapPath = null;
    }

    public Component getComponent() {
        return map.getComponent();
    }

    public void addListener(SubmapListener listener) {
        this.listener = listener;
    }

    public void addSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Only the notify listener for the submap currently in info is removed. Call this before
     * loading another submap, because loadData overwrites info.
     */
    public void clear() {
        map.removeAll();
        symbols.clear();
        if (info != null) {
            Jovw.map.notify.removeNotifyListener(this, info.id());
        }
    }

    /**
     * Call enterBatchMode() to enter batching state.
     */
    private void enterBatchMode() {
        batching = true;

        // Reset here so that only changes made during this batch trigger a relayout when the batch
        // ends.
        dirty = false;

        map.setBatchMode();
    }

    /**
     * Update the symbol locations for the layouts that need it.
     */
    private void updateSymbolPositions() {
        // Layouts 0, 1, 2 and 6 are the ones loadData maps to PointToPointLayout or
        // RowColumnLayout. For every other value, no location refresh is requested.
        switch (info.layout()) {
            case 0:
            case 1:
            case 2:
            case 6:
                // These are the only layouts for which we need to
                // update the symbol positions.
                Jovw.map.updateSymbolLocationsOnSubmap(info.id());
                break;
            default:
                // No updating is required
                break;
        }
    }

    /**
     * Call leaveBatchMode() to leave batching state.
     */
    private void leaveBatchMode() {
        if (dirty) {
            // Positions are refreshed before map.layout() so that the layout runs on current
            // locations. When nothing is dirty, both steps are skipped, but batch mode is always
            // cleared.
            updateSymbolPositions();
            map.layout();
        }

        map.clearBatchMode();

        batching = false;
    }

    public void loadData(int submapId, SymbolVector submapPath) {
        Image bgImage = null;

        if (Debug.DEBUG) {
            System.out.println("loading submap: " + submapId);
        }

        this.submapPath = submapPath;

        // Load submap info
        info = Jovw.map.getSubmapInfo(submapId);
        // On failure, info is now null, so a later clear() cannot unregister the previously shown
        // submap. The canvas and the batch state are left untouched.
        if (info == null) {
            if (Debug.DEBUG) {
                System.out.println("SubmapGraph.loadData(" + submapId + ") " +
                        "failed to load submap info!");
            }
            return;
        }

        // Batch mode spans the whole initial load, so the map is laid out once at the end rather
        // than once per symbol.
        enterBatchMode();

        //
        // Set up a layout object so we can layout symbols properly.
        //
        switch (info.layout()) {
            case 0:
            case 1:
            case 6:
                map.setLayout(new PointToPointLayout());
                break;

            case 2:
                map.setLayout(new RowColumnLayout());
                break;

            case 3:
                map.setLayout(new BusLayout());
                break;

            case 4:
                map.setLayout(new StarLayout());
                break;

            case 5:
                map.setLayout(new RingLayout());
                break;

            // No setLayout call here, so the map keeps whatever layout it had before.
            default:
                // Unknown layout, continue
                // There could be a layout that we haven't accounted for
                break;
        }

        //
        // Retrieve initial set of symbols.
        //
        Hashtable ht = Jovw.map.getSymbolsOnSubmap(submapId);
        if (ht != null) {
            Enumeration e = ht.elements();
            //
            // vec is used to store all of the symbols that are not
            // icons which simplifies handling of meta connections.
            //
            Vector vec = null;
            while (e.hasMoreElements()) {
                Symbol sym = (Symbol) e.nextElement();
                // Icons are added before any connection because addConn looks up both endpoints in
                // the symbols table and silently skips a connection whose endpoint icon is absent.
                if (sym.isIcon()) {
                    addIcon(sym);
                } else {
                    if (vec == null) {
                        vec = new Vector(10);
                    }
                    vec.addElement(sym);
                }
            }

            if (vec != null) {
                //
                // Add any connection symbols on the submap
                //
                boolean doMetaConns = false;
                int n = vec.size();
                for (int i = 0; i < n; i++) {
                    Symbol sym = (Symbol) vec.elementAt(i);
                    if (!sym.isIcon()) {
                        // Meta connections are deferred until all plain connections are drawn.
                        // removeRedundantConnection can then delete any plain connection between
                        // the same endpoints, which it could not do for one added later.
                        if (sym.isMetaConn()) {
                            doMetaConns = true;
                        } else {
                            addConn(sym);
                        }
                    }
                }
                //
                // Add meta connections at the very end.
                //
                if (doMetaConns) {
                    for (int i = 0; i < n; i++) {
                        Symbol sym = (Symbol) vec.elementAt(i);
                        if (sym.isMetaConn()) {
                            addConn(sym);
                        }
                    }
                }
            }

        }

        //
        // Start listening to the notify channel
        //
        Jovw.map.notify.addNotifyListener((NotifyListener) this, submapId);

        // Check out the background graphic
        String bgURL = info.bgGraphics();
        // getImage returns null when loading throws, and the submap is then shown without a
        // background graphic.
        if (bgURL != null && (bgImage = getImage(bgURL)) != null) {
            //
            // Set the background image
            //
            map.usingBackgroundGraphic(true);
            map.setBackgroundGraphic(bgImage);
        } else {
            map.usingBackgroundGraphic(false);
        }

        //
        // Now go and layout all the associated symbols.
        //
        dirty = true;

        //
        // Turn off batch mode and layout the new graph..
        //
        leaveBatchMode();
    }

    /**
     * This method gets the background graphic image.
     * It converts any URL given by OpenView into a URL below
     * /OvBackgrounds on the server.
     */
    public Image getImage(String bgURL) {
        Image bgImage = null;
        int position;
        String localURL = null;
        try {
            // Find the position in the string one after the position of the
            // start of the string "backgrounds"
            position = bgURL.indexOf("backgrounds");
            // Example: "bg/backgrounds/world.gif" becomes "/OvBackgrounds/world.gif", and
            // "world.gif" becomes "/OvBackgrounds/world.gif". The slash after "backgrounds" is
            // kept from the original string.
            if (position < 0) {
                // Nothing to translate, so just plug it in as background
                localURL = "/OvBackgrounds/" + bgURL;
            } else {
                position += "backgrounds".length();
                // The URL is now just
                // the rest of the string starting with this position
                localURL = "/OvBackgrounds" + bgURL.substring(position);
            }
        }
        catch (StringIndexOutOfBoundsException se) {
            // Unable to translate, so just plug it in as background
            if (Debug.DEBUG) {
                System.out.println("getImage: " + se.toString() +
                        " while handling request " + bgURL);
            }
            localURL = "/OvBackgrounds/" + bgURL;
        }
        if (Debug.DEBUG)
            System.out.println("getImage: translated URL = " + localURL);

        try
        {
            URL url = Jovw.jovw.makeCgiUrl(localURL) ;
            if (Debug.DEBUG)
                System.out.println("Loading URL: " + url);

                // Load the image
            MediaTracker tracker = new MediaTracker((Component) Jovw.jovw);
            bgImage = Jovw.jovw.getImage(url);
            tracker.addImage(bgImage, 0);
            // Blocks the caller until the image has finished loading or failed. An ERRORED status
            // only shows a dialog; the image is still returned and used by the caller.
            tracker.waitForID(0);
            if ((tracker.statusID(0, false) & MediaTracker.ERRORED) != 0) {
                new InfoDialog(new Frame(),
                        MsgHandler.getString("15", "Error"),
                        MsgHandler.getString("53", "Loading of the background graphic failed perhaps due to an unsupported image format.\nJava only supports GIF and JPEG formats.")).
                        setVisible(true);
            }
        }
        catch (Exception e) {
            if (Debug.DEBUG) {
                System.out.println("loading background image: " + e.toString() +
                        " while handling request " + bgURL);
            }
            // Any exception, including interruption of waitForID or a bad URL, yields null.
            bgImage = null;
        }
        return bgImage;
    }

    private MapSymbol find(int symbolId) {
        return (MapSymbol) symbols.get(new Integer(symbolId));
    }

    private IconSymbol makeIconSymbol(Symbol sym) {
        IconSymbol mapSym;

        // The type must contain a ':' separating the outer from the inner shape name, for example
        // "Computer:Workstation". Without one, substring(0, -1) throws.
        String type = sym.type();
        int pos = type.indexOf(':');
        String outerShapeName = type.substring(0, pos);
        String innerShapeName = type.substring(pos + 1);

        //
        // Get the outer shape
        //
        OuterShape outerShape = (OuterShape) Jovw.symbolMgr.getOuterShape(outerShapeName);
        InnerShape innerShape = null;

        //
        // Get the inner shape corresponding to the name, if possible.
        //
        if (outerShape != null) {
            // An outer shape that is known but has an unknown inner name can leave innerShape
            // null. The generic fallback below applies only when the outer shape is unknown.
            innerShape = Jovw.symbolMgr.getInnerShape(outerShapeName,
                    innerShapeName);
        } else {
            //
            // Couldn't find the outer shape, so use the generic.
            //
            outerShape = (OuterShape) Jovw.symbolMgr.getOuterShape("Computer");
            innerShape = Jovw.symbolMgr.getInnerShape("Generic", "generic");
        }

        mapSym = new IconSymbol(sym, innerShape, outerShape, Jovw.jovw);

        return mapSym;
    }


    /**
     * Remove a symbol
     *
     * @param sym The symbol being deleted
     * @param mapSym Alternate mapsym if specified
     * @return boolean true if we found what to remove
     */
    private boolean removeSymbol(Symbol sym, MapSymbol mapSym) {
        if (mapSym == null) {
            mapSym = find(sym.id());
        }
        if (mapSym == null) {
            return false;
        }
        // The table entry is removed by sym.id() even when an explicit mapSym was passed.
        symbols.remove(new Integer(sym.id()));
        map.deleteSymbol(mapSym);
        return true;
    }

    /**
     * Add an icon symbol to the canvas.
     *
     * @param sym The symbol to use
     * @return IconSymbol which is the rendered image of a real
     *        Symbol.
     * @see IconSymbol
     */
    public IconSymbol addIcon(Symbol sym) {
        IconSymbol mapSym = makeIconSymbol(sym);
        // Hidden or unpositioned icons are still added and tracked, only invisible. Only visible
        // ones mark the map dirty.
        boolean hidden = sym.isNotPositioned() || sym.isHidden();

        symbols.put(new Integer(sym.id()), mapSym);

        if (sym.isInUserPlane()) {
            map.addUserIcon(mapSym, !hidden);
        } else if (sym.isInBackgroundPlane()) {
            map.addBackgroundIcon(mapSym, !hidden);
        } else {
            map.addApplicationIcon(mapSym, !hidden);
        }

        //
        // Force relayout if it was added or changed.
        //
        if (!sym.isNotPositioned() && !sym.isHidden()) {
            dirty = true;
        }

        return mapSym;
    }

    private void moveIcon(NotifyEvent event) {
        MapSymbol mapSym = find(event.symbol.id());
        if (mapSym == null)
            return;

        //
        // Catch case where symbol is repositioned AND hidden!
        //
        if (event.symbol.isNotPositioned() || event.symbol.isHidden())
            return;

        // A positioned icon that is not hidden is made visible.
        map.setVisible(mapSym, true);
        //
        // Force relayout or refresh
        //
        dirty = true;
    }

    private void changeIcon(NotifyEvent event) {
        MapSymbol mapSym = find(event.symbol.id());
        if (mapSym == null)
            return;

        //
        // Update the MapSymbol
        //
        mapSym.update(event.getSymbolUpdate());

        //
        // Update the Hidden state
        //
        boolean hidden = event.symbol.isHidden();
        boolean notPositioned = event.symbol.isNotPositioned();
        map.setVisible(mapSym, !hidden && !notPositioned);

        //
        // May have to move the symbol at this point.
        //
        dirty = true;
    }

    /**
     * If we are given a Meta Connection, attempt to delete any
     * connections between the 2 symbols which are already drawn.
     */
    private void removeRedundantConnection(Symbol newSymbol) {
        // The candidates come from OpenView's view of the submap, not from the local table. Those
        // never drawn here make removeSymbol return false.
        Hashtable symbols = Jovw.map.getSymbolsOnSubmap(newSymbol.submapId());
        Vector l = null;
        if (symbols != null && symbols.size() > 0) {
            Enumeration e = symbols.elements();
            while (e.hasMoreElements()) {
                Symbol sym = (Symbol) e.nextElement();
                if (sym != null && sym.isConn()) {
                    if (l == null) {
                        l = new Vector(1);
                    }
                    l.addElement(sym);
                }
            }
        }

        if (l != null) {
            int n = l.size();
            for (int i = 0; i < n; i++) {
                Symbol sym = (Symbol) l.elementAt(i);
                //
                // If the connection is already drawn,
                // go and delete it.
                //
                if (sym.id() != newSymbol.id()) {
                    // Endpoints are compared in both orientations, so A to B and B to A count as
                    // the same link.
                    if ((sym.endpoint1() == newSymbol.endpoint1() &&
                            sym.endpoint2() == newSymbol.endpoint2()) ||
                            (sym.endpoint1() == newSymbol.endpoint2() &&
                            sym.endpoint2() == newSymbol.endpoint1())) {
                        removeSymbol(sym, null);
                    }
                }
            }
        }
    }

    /**
     * Add a connection between 2 symbols.
     * Note that this function may fail because the endpoints did not yet exist.
     * Currently, this case is checked for and ignored.
     *
     * @param sym The symbol to add.
     */
    public void addConn(Symbol sym) {
        ConnSymbol connSym;

        // Both endpoints being 0 means there is nothing to attach. A single 0 endpoint passes
        // through as a null icon.
        if (sym.endpoint1() == 0 && sym.endpoint2() == 0) {
            return;
        }

        // Both endpoint ids must map to icons. A connection id here would fail the cast.
        IconSymbol s1 = (IconSymbol) find(sym.endpoint1());
        IconSymbol s2 = (IconSymbol) find(sym.endpoint2());

        if ((sym.endpoint1() != 0 && s1 == null) ||
                (sym.endpoint2() != 0 && s2 == null)) {
            //
            // One of the endpoints was not existing, so we are in trouble.
            //
            return;
        }

        //
        // Delete any equivalent connections between 2 symbols.
        if (sym.isMetaConn()) {
            removeRedundantConnection(sym);
        }

        connSym = new ConnSymbol(sym);
        map.addConn(connSym, s1, s2, !sym.isHidden());

        symbols.put(new Integer(sym.id()), connSym);
    }

    private void moveConn(NotifyEvent event) {
        MapSymbol symbol;

        symbol = find(event.symbol.id());
        if (symbol == null)
            return;

        //
        // Force relayout
        //
        dirty = true;
    }

    private void changeConn(NotifyEvent event) {
        MapSymbol symbol;
        OVwSymbolUpdateInfo upd;

        symbol = find(event.symbol.id());
        if (symbol == null)
            return;

        upd = event.getSymbolUpdate();
        // Only when the flags are exactly the hidden bit or exactly the status bit is the
        // visibility toggled; any other combination rebuilds the connection.
        if (upd.modified_flags == OVwSymbolInfo.ovwUpdateSymbolHidden ||
                upd.modified_flags == OVwSymbolInfo.ovwUpdateSymbolStatus) {
            //
            // Only the hidden state or a similar flag has changed
            //
            map.setVisible(symbol, !event.symbol.isHidden());
            //
            // Force relayout
            //
            dirty = true;
        } else {
            //
            // Something has changed which requires that it be redrawn
            //
            removeSymbol(event.symbol, symbol);
            // If an endpoint is no longer drawn, addConn skips it, and the connection stays
            // removed.
            addConn(event.symbol);
            if ((upd.modified_flags & OVwSymbolInfo.ovwUpdateSymbolHidden) != 0) {
                map.setVisible(symbol, !event.symbol.isHidden());
            }
            dirty = true;
        }
    }

    public void select(Symbol sym) {
        MapSymbol mapSymbol = find(sym.id());
        if (mapSymbol != null) {
            map.selectSymbol(mapSymbol, true);
        }
    }

    public void unselect(Symbol sym) {
        MapSymbol mapSymbol = find(sym.id());
        if (mapSymbol != null) {
            map.selectSymbol(mapSymbol, false);
        }
    }

    public SymbolVector getPathToSymbol(Symbol sym) {
        SymbolVector theSymbolPath = submapPath;

        // Update the path to this symbol
        if (submapPath != null && sym != null) {
            // Cloned so that appending the symbol does not alter this submap's own path. With a
            // null path or symbol, the shared path itself is returned.
            theSymbolPath = (SymbolVector) submapPath.clone();
            theSymbolPath.addSymbol(sym);
        }
        return theSymbolPath;
    }

    public SymbolVector getPath() {
        return submapPath;
    }

    public void setPath(SymbolVector path) {
        submapPath = path;
    }

    /**
     * This is the method that receives OpenView notify events associated
     * with the current submap being viewed.
     */
    public void submapEventOccured(NotifyEvent event) {
        //
        // If we're not in batch mode and this event is not a submap
        // change or batch mode event, then need to go into batch mode.
        //
        int type = event.getId();

        // Events arriving outside a batch are wrapped in a batch of their own, so each triggers at
        // most one layout.
        boolean noBatch = (!batching &&
                type != NotifyEvent.SUBMAP_CHANGE &&
                type != NotifyEvent.BATCH_BEGIN &&
                type != NotifyEvent.BATCH_END);

        //
        // Go into batch mode, if not already.
        //
        if (noBatch) {
            enterBatchMode();
        } else if (type == NotifyEvent.BATCH_BEGIN) {
            // Begin batch mode
            if (!batching) {
                enterBatchMode();
            }
            return;
        } else if (type == NotifyEvent.BATCH_END) {
            // End batch mode
            if (batching) {
                leaveBatchMode();
            }
            return;
        }

        //
        // Process the event
        //
        switch (type) {
            case NotifyEvent.SYMBOL_DELETE:
                //
                // Delete the symbol from the current submap
                //
                if (removeSymbol(event.symbol, null)) {
                    dirty = true;
                }
                break;

            case NotifyEvent.SYMBOL_CREATE:
                //
                // Add the symbol to the current submap
                //
                if (event.symbol.isIcon()) {
                    addIcon(event.symbol);
                } else {
                    addConn(event.symbol);
                }
                break;

            case NotifyEvent.SYMBOL_MOVE:
                if (event.symbol.isIcon()) {
                    moveIcon(event);
                } else {
                    moveConn(event);
                }
                break;

            case NotifyEvent.SYMBOL_CHANGE:
                if (event.symbol.isIcon()) {
                    changeIcon(event);
                } else {
                    changeConn(event);
                }
                break;

            case NotifyEvent.SUBMAP_CHANGE:
                // For SUBMAP_CHANGE, noBatch is always false, so the map's batch mode is set and cleared
                // around this update directly, without touching batching or dirty.
                if (!noBatch)
                    map.setBatchMode();
                OVwSubmapUpdateInfo updinfo = event.getSubmapUpdate();
                // 8: background graphic changed
                if ((updinfo.modified_flags & 8) != 0) {
                    Image image = null;
                    if (updinfo.submap_info.bg_graphics != null) {
                        image = getImage(updinfo.submap_info.bg_graphics);
                    }
                    boolean using = map.usingBackgroundGraphic();
                    if (image != null) {
                        if (using) {
                            //
                            // Neither changed nor added --> only update symbs
                            //
                            updateSymbolPositions();
                        } else {
                            //
                            // Turn using bg graphics on and update symbol positions
                            //
                            map.usingBackgroundGraphic(true);
                            updateSymbolPositions();
                        }

                        //
                        // Force layout
                        //
                        map.layout();

                        //
                        // New background image.
                        // Last item to be done!
                        map.setBackgroundGraphic(image);
                    } else if (using) {
                        //
                        // Turn using bg graphics off and update symbol positions
                        //
                        map.removeBackgroundGraphic(true);
                        // When the new graphic is missing or failed to load, an existing
                        // background is removed. When none was in use, nothing changes.
                        updateSymbolPositions();

                        //
                        // Force layout
                        //
                        map.layout();
                    }
                }
                if (!noBatch)
                    map.clearBatchMode();
                break;
        } /* switch(type) */

        if (noBatch) {
            leaveBatchMode();
        }

    }

    /**
     * Process a mouse event on a symbol in the map.
     * Note: this is a general method which applies
     * to selection, unselection,
     *       double-clicking, and so on.
     *
     * @param event The map event which occured
     */
    public void mapActionOccured(MapEvent event) {
        if (Debug.DEBUG) {
            System.out.println(event.toString());
        }

        // selectListener and listener must be set before map events arrive; they are used without
        // null checks. SYMBOL_DROPPED is ignored.
        switch (event.getId()) {
            case MapEvent.SYMBOL_SELECTED:
                // Select
                if (event.getSymbol() instanceof IconSymbol) {
                    selectListener.select(((IconSymbol) event.getSymbol()).getSymbol());
                } else if (event.getSymbol() instanceof ConnSymbol) {
                    selectListener.select(((ConnSymbol) event.getSymbol()).getSymbol());
                }
                break;

            case MapEvent.SYMBOL_UNSELECTED:
                // Unselect
                if (event.getSymbol() instanceof IconSymbol) {
                    selectListener.unselect(((IconSymbol) event.getSymbol()).getSymbol());
                } else if (event.getSymbol() instanceof ConnSymbol) {
                    selectListener.unselect(((ConnSymbol) event.getSymbol()).getSymbol());
                }
                break;

            case MapEvent.SYMBOL_UNSELECT_ALL:
                // Unselect all
                selectListener.unselectAll();
                break;

            case MapEvent.ACTION_EVENT:
                // get the symbol
                Symbol sym = null;
                if (event.getSymbol() instanceof IconSymbol) {
                    sym = ((IconSymbol) event.getSymbol()).getSymbol();
                } else if (event.getSymbol() instanceof ConnSymbol) {
                    sym = ((ConnSymbol) event.getSymbol()).getSymbol();
                }

                // If symbol was found
                if (sym != null) {
                    // Activate
                    SymbolVector theSymbolPath = getPathToSymbol(sym);
                    // A double-click activation never asks to explode; explode is always false
                    // here.
                    listener.activate(sym, false, this, theSymbolPath);
                }
                break;

            case MapEvent.POPUP_EVENT:
                // Popup menu
                if (event.getSymbol() instanceof IconSymbol) {
                    // Popup menus are offered only for icons, not connections.
                    Point pos = event.getMousePos();

                    // get the symbol
                    Symbol sym2 = ((IconSymbol) event.getSymbol()).getSymbol();

                    SymbolVector theSymbolPath = getPathToSymbol(sym2);

                    // Create the popup
                    Jovw.menuMgr.createPopup(sym2, (Component) event.getSource(),
                            pos.x, pos.y, (SubmapCanvas) this,
                            theSymbolPath);
                }
                break;
        }
    }

    /**
     * Launches a help window in response to a Panner help button
     * click on a detail Map viewer.
     *
     */
    public void pannerHelpButton() {
        Jovw.jovw.showDocument("/OvCgi/OvWebHelp.exe?Context=cxtref&Content=cntref&Scope=scpref&Topic=Panner",
                "OvWwwHelpWindow");
    }

    /**
     * Display a text on JOVW frame's status bar.
     *
     */
    public void showHelpText(String text) {
        Jovw.jovw.getFrame(map.getComponent()).updateHelpText(text);
    }

    /**
     * Display a panner window.
     *
     */
    public void showPanner() {
        map.openPanner();
    }

    public void setVisible(boolean isVisible) {
        map.getComponent().setVisible(isVisible);
    }

} // class SubmapGraph
