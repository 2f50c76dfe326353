package hp.ov.map;

import hp.ov.util.GeneralDialog;
import hp.ov.util.Util;

import ilog.views.IlvDragRectangleInteractor;
import ilog.views.IlvManager;
import ilog.views.IlvManagerMagViewInteractor;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvManagerViewPanel;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.ManagerContentChangedEvent;
import ilog.views.ManagerContentChangedListener;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The implementation of the Panner window, showing an overview of a
 * map.
 *
 * <p>There can be several instances of this class, one for each map
 * is used.
 *
 */
public class Panner extends GeneralDialog implements ManagerContentChangedListener, ActionListener {
    protected final static int	 INITIAL_WIDTH	 = 300;
    protected final static int	 INITIAL_HEIGHT	 = 300;
    protected final static boolean useDoubleBuffering = true;

    protected MapPannerView		 pannerView;
    protected IlvManagerViewPanel panel;
    protected PannerViewInteractor iactor; // The basic interactor
    protected PannerViewMagInteractor  mag; // Magview interactor: the region of interest
    protected PannerViewDragInteractor drag; // Drags a new region of interest
    protected Map map;

    protected Button	     close, all, help;

    /**
     * Constructor of the <code>Panner</code> object. After this creation,
     * it is possible to open the Panner window through the
     * <code>open()</code> method.
     *
     * @param map The map on which this <code>Panner</code> is based
     * upon.
     *
     * @see #open
     *
     */
    public Panner(Map map) {
	// The owner frame comes from the map's manager view, and message key "1" gives the title.
	super(Util.getFrame(map.getManagerView()),
	      MsgHandler.getString("1", "Panner"), null);
	this.map = map;
	init(map);
	// init() creates the panel, so it must run before setChild().
	setChild(panel);
	// Create close, all and help buttons
	close = new Button(MsgHandler.getString("2", "Close"));
	close.setActionCommand("close");
	close.addActionListener(this);
	addButton(close);
	all = new Button(MsgHandler.getString("3", "All"));
	all.setActionCommand("all");
	all.addActionListener(this);
	// Enabled only once a left press in the panner turns map scaling off; turnOffZoom() disables
	// it again.
	all.setEnabled(false);
	addButton(all);
	help = new Button(MsgHandler.getString("4", "Help"));
	help.setActionCommand("help");
	help.addActionListener(this);
	addButton(help);
	// make sure we detect close operations from the window manager
	addWindowListener(new WindowWatcher(this));
    }

    /**
     * Internal method used to fit the Panner view transformer to the
     * displayed content of the map.
     *
     */
    void fitTransformerToContent() {
	if (pannerView != null)
	    pannerView.fitTransformerToContent();
    }


    // Refit the panner view to the map, redrawing it if asked
    void synchronizeWithManagerView(boolean redraw) {
	if (pannerView != null) {
	    pannerView.fitTransformerToContent();
	    if (redraw) {
		pannerView.reDrawViews();
	    }
	}
    }

    // initialize the internal fields, create the panner view, setup
    // listeners.
    void init(Map map) {
	pannerView = new MapPannerView(this, map.getGrapher());
	pannerView.setSize(INITIAL_WIDTH, INITIAL_HEIGHT);
	panel = new IlvManagerViewPanel(pannerView);
	panel.setDoubleBuffering(useDoubleBuffering);

	pannerView.addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
		    synchronizeWithManagerView(true);
		}
	    });

	// create the interactors
	iactor = new PannerViewInteractor();
	// drag and mag are pushed only on demand, above iactor, which stays at the bottom of the
	// stack.
	drag = new PannerViewDragInteractor(this);
	mag = new PannerViewMagInteractor(this, map.getManagerView());

	// install the basic interactor
	pushInteractor("init", iactor, null);

	// set as the content changed listener
	map.getGrapher().addManagerContentChangedListener(this);

	// No redraw here, because the window is not shown yet and painting stays off until open().
	synchronizeWithManagerView(false);
    }

    /**
     * Update the Panner view when the Manager on which the view is
     * based change.
     *
     * @see #synchronizeWithManagerView
     *
     */
    public void contentsChanged(ManagerContentChangedEvent e) {
	synchronizeWithManagerView(true);
    }

    /**
     * Hides the Panner window if it is visible.
     *
     */
    public void close() {
	if (!isVisible())
	    return;
	// While this is false, every repaint() and paint() on the view does nothing, so a hidden
	// panner skips redraws on map changes. WindowWatcher also routes window-manager closes here.
	pannerView.viewIsVisible = false;
	setVisible(false);
    }

    /**
     * Opens the Panner window: refreshes the panner view and makes
     * the window visible.
     *
     * @see #close
     *
     */
    public void open() {
	if (isVisible())
	    return;
	// Refit before showing, so the first paint once painting is enabled uses the current map
	// extent.
	synchronizeWithManagerView(false); // Update panner content
	setVisible(true);
	pannerView.viewIsVisible = true;	// Then start the panner
    }

    protected String getInteractorName(IlvManagerViewInteractor i) {
	// null gives "null", and any interactor other than the three fields gives "unknown".
	String name = i == null ? "null" : "unknown";
	if (i == drag)
	    name = "drag";
	else if (i == mag)
	    name = "mag";
	else if (i == iactor)
	    name = "iactor";
	return name;
    }

    /**
     * Pushes an interactor on the interactor stack of the panner view.
     *
     * @param reason Description of the caller
     *
     * @param interactor The interactor to push
     *
     * @param event The event passed to the interactor
     *
     */
    public void pushInteractor(String reason,
			       IlvManagerViewInteractor interactor,
			       InputEvent event) {
	pannerView.pushInteractor(interactor, event);
    }

    /**
     * Method used to remove the current interactor from the internal
     * stack of interactors.
     *
     * @see #pushInteractor
     *
     */
    public IlvManagerViewInteractor popInteractor(String reason) {
	return pannerView.popInteractor();
    }

    /**
     * A callback called when the Help button is pressed, that calls
     * the {@link hp.ov.map.Map#sendPannerHelpNotify} method. May be overriden.
     *
     */
    public void help() {
	map.sendPannerHelpNotify();
    }

    /**
     * Removes the region of interest and turns the map scaling back on.
     *
     */
    public void turnOffZoom() {
	// Pops only when the region of interest is the current interactor. blink() redraws the whole
	// view so that rectangle is erased.
	if (pannerView.getInteractor() == mag) {
	    mag.blink();
	    popInteractor("actionPerformed(all)");
	}
	map.setScaling(true);
	all.setEnabled(false);
    }

    /**
     * Internally called when a button was pressed.
     *
     * @param e
     *
     */
    public void actionPerformed(ActionEvent e) {
	String s = e.getActionCommand();

	// These strings match the action commands set in the constructor.
	if (s.equals("close"))
	    close();
	else if (s.equals("all"))
	    turnOffZoom();
	else if (s.equals("help"))
	    help();
    }

    /**
     * Sets the bounds of this Panner window, refitting the panner view
     * if they changed.
     *
     * @see java.awt.Component#setBounds(java.awt.Rectangle)
     *
     */
    public void setBounds(int x, int y, int w, int h) {
	// The old bounds are read before the change, so the refit runs only when position or size
	// actually differs.
	Rectangle r = super.getBounds();
	super.setBounds(x, y, w, h);
	if ((r.width != w) || (r.height != h) || (r.x != x) || (r.y != y))
	    synchronizeWithManagerView(false);
    }

    // The view inside the panner window
    // It has special interactor : see below
    static class MapPannerView extends IlvManagerView {
	private Panner panner;
	public boolean viewIsVisible;

	public MapPannerView(Panner panner, IlvManager manager) {
	    super(manager);
	    this.panner = panner;
	    viewIsVisible = false;
	}

	// Use the displayed bounding box of the map
	// instead of the manager content
	public synchronized IlvRect computeBBox(IlvTransformer t) {
	    // The panner covers the map's displayed bounding box, not the manager's full content.
	    IlvRect rect = panner.map.getGrapher().getDisplayedBBox(true);
	    if (t != null) {
		t.apply(rect);
	    }
	    return rect;
	}

	protected IlvTransformer getMappingTransformer() {
	    // Maps the displayed bounding box onto the view's own area, from 0,0 to its current width
	    // and height.
	    IlvRect worldRect = panner.map.getGrapher().getDisplayedBBox(true);
	    Rectangle r = getBounds();
	    IlvRect screenRect = new IlvRect(0,0,r.width,r.height);
	    IlvTransformer transformer = new IlvTransformer();
	    IlvTransformer.computeTransformer(worldRect,screenRect, transformer);
	    return transformer;
	}

	public void fitTransformerToContent() {
	    setTransformer(getMappingTransformer());
	}

	public void setBounds(int x, int y, int width, int height) {
	    super.setBounds(x, y , width, height);
	    // Every size change of the view refits the transformer.
	    fitTransformerToContent();
	}

	/**
	 * All repaint variants and paint() are gated by viewIsVisible, which open() and close() set.
	 */
	public void repaint() {
	    if(viewIsVisible)
		super.repaint();
	}

	public void repaint(int tm) {
	    if(viewIsVisible)
	    super.repaint(tm);
	}

	public void repaint(int x, int y, int w, int h) {
	    if(viewIsVisible)
		super.repaint(x, y, w, h);
	}

	public void repaint(long tm, int x, int y, int w, int h) {
	    if(viewIsVisible)
		super.repaint(tm, x, y, w, h);
	}

	public void paint(Graphics g) {
	    if(viewIsVisible)
		super.paint(g);
	}
    }

    // A basic interactor: a left button press disables the map
    // scaling and starts dragging a region of interest
    class PannerViewInteractor extends IlvManagerViewInteractor {
	public PannerViewInteractor() {
	    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void processMouseEvent(MouseEvent e) {
	    int	 id = e.getID();

	    if (id == MouseEvent.MOUSE_PRESSED) {
		// try to find out which button this is
		int mods = e.getModifiers();
		// With no button 2 or 3 mask the press counts as button 1. Button 3 is tested last, so it
		// wins when both masks are set.
		int buttons = MouseEvent.BUTTON1;
		if ((mods & MouseEvent.BUTTON2_MASK) != 0)
		    buttons = MouseEvent.BUTTON2;
		if ((mods & MouseEvent.BUTTON3_MASK) != 0)
		    buttons = MouseEvent.BUTTON3;
		if (buttons == MouseEvent.BUTTON1) {
		    // Disable the zoom facility of the map
		    map.setScaling(false);
		    all.setEnabled(true);
		    // The press event goes to drag, so the drag starts from this press.
		    pushInteractor("processMouseEvent", drag, e);
		} else
		    super.processMouseEvent(e);
	    } else
		super.processMouseEvent(e);

	}
    }


    // A magview interactor showing the region of interest of the
    // map; moving or resizing it adjusts the map view.
    static class PannerViewMagInteractor extends IlvManagerMagViewInteractor {
	private Panner panner;
	protected boolean interactiveMode ;

	public PannerViewMagInteractor(Panner panner, IlvManagerView parent_view) {
	    super(parent_view, true);
	    this.panner = panner;
	    interactiveMode = true;

	    // Allows resizing
	    setResizingAllowed(true);
	    setDrawingStyle(0);
	    // The line width of the region of interest
	    setLineWidth(2);
	    // This makes sure the thing doesn't move away
	    allowEnsureVisible(false);
	}

	/**
	 * Only calls with setFlag false adjust the map view, and only in interactive mode; trigger()
	 * passes true.
	 */
	public void setRectangle(IlvRect r, boolean setFlag) {
	    super.setRectangle(r, setFlag);
	    // In interactive mode try to keep the main map in synch
	    if(interactiveMode && !setFlag) {
		adjustView(r);
	    }
	}

	public void blink() {
	    // Invalidates the whole panner view, not just the old rectangle.
	    getManagerView().invalidateView();
	    getManagerView().reDrawViews();
	}

	// Avoid the click on the border and drag the ROI
	public void processMouseEvent(MouseEvent e) {
	    int	 id = e.getID();
	    if (id != MouseEvent.MOUSE_PRESSED) {
		super.processMouseEvent(e);
		return;
	    }
	    // This is a copy, so the shrinking and growing below leave the interactor's rectangle
	    // unchanged.
	    IlvRect rect = new IlvRect(getRectangle());

	    // try to find out which button this is
	    int mods = e.getModifiers();
	    int handleSize = getResizeHandleSize();
	    int ow = getLineWidth();
	    if (ow == 0)
		ow = 1;
	    // Example: handle size 7 and line width 2 give handleMargin 2 (integer division) and
	    // margin 4. A zero line width counts as 1.
	    int handleMargin = (handleSize - ow) / 2;
	    int margin = ow;
	    if (handleMargin > 0)
		margin += handleMargin;
	    // Shrink the rectangle so that the border and the
	    // resize handles are left out
	    rect.x += margin;
	    rect.y += margin;
	    rect.width -= (2 * margin);
	    rect.height -= (2 * margin);
	    boolean insideRect = rect.inside(e.getX(), e.getY());

	    // We hit the left button
	    // test if we are on or near the rectangle
	    if ((mods & MouseEvent.BUTTON1_MASK) != 0) {
		// margin grows by handleMargin again, so the grown rectangle extends handleMargin past the
		// original. With the figures above it is inset by 4 and then outset by 6, ending 2 beyond.
		// Presses in it move or resize; presses outside start a new drag.
		if (handleMargin > 0)
		    margin += handleMargin;
		rect.x -= margin;
		rect.y -= margin;
		rect.width += (2 * margin);
		rect.height += (2 * margin);
		if (rect.inside(e.getX(), e.getY()))
		    super.processMouseEvent(e);
		else
		    panner.pushInteractor("processMouseEvent", panner.drag, e);
	    } else if ((mods & MouseEvent.BUTTON2_MASK) != 0) {
		// Middle-button presses on the border or handles are dropped.
		if (insideRect)
		    super.processMouseEvent(e);
	    } else
		super.processMouseEvent(e);
	}

    }

    // An interactor dragrect
    // keeps the aspect ratio to that of the panner view
    static class PannerViewDragInteractor extends IlvDragRectangleInteractor {
	private Panner panner;
	protected float aspect;

	public PannerViewDragInteractor(Panner panner) {
	    this.panner = panner;
	    allowEnsureVisible(false);
	}

	public void updateAspectRatio() {
	    Rectangle r = panner.pannerView.getBounds();
	    IlvRect screenRect = new IlvRect(0,0,r.width,r.height);
	    IlvTransformer t = getTransformer();
	    if(t!= null) {
		// The ratio is taken in manager coordinates, the space the dragged rectangle covers. A 300
		// by 200 view with no transformer gives 1.5.
		t.inverse(screenRect);
	    }
	    aspect = screenRect.width/screenRect.height ;
	    setRectangleAspectRatio(aspect);
	}

	public void attach(IlvManagerView view) {
	    // Recomputed on each attach, so the dragged rectangle follows the panner view's shape at
	    // that moment.
	    super.attach(view);
	    // Update the aspect ratio for constraints
	    updateAspectRatio();
	}

	public boolean trigger(InputEvent ev, IlvRect rect) {
	    // Popping drag first leaves iactor or mag on top, so mag is pushed below only when it is
	    // not already current.
	    IlvManagerView view = getManagerView();
	    IlvTransformer t = view.getTransformer();

	    // don't want to come here until next drag op
	    panner.popInteractor("trigger");

	    // Converts the dragged rectangle with the view transformer before it is handed to mag.
	    if(t != null)
	    	t.apply(rect);
	    if(view.getInteractor() != panner.mag) {
		// Set as the interactor of the panner view
		panner.pushInteractor("trigger", panner.mag, null);
		// Must fully blink since the panner
		// view was entirely expunged (as the iactor
		// didn't have this rectangle previously)
		panner.mag.blink();
	    }
	    panner.mag.setRectangle(rect, true);
	    return true;
	}
    }

    // Catch the window closing message ourselves.
    static class WindowWatcher extends WindowAdapter {
	private Panner panner;
	public void windowClosing(WindowEvent e) {
	    // Only closing events from this panner close it.
	    if (e.getSource() == panner)
		panner.close();
	}

	WindowWatcher(Panner pannerFrame) {
	    this.panner = pannerFrame;
	}
    }
}
