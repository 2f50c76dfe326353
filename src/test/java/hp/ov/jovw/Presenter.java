package hp.ov.jovw;

import hp.ov.libovw.OVwServerStandIn;
import hp.ov.libovw.WebStandIn;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Test helper: the server and web stand-ins with the sample map, and the presenter started on
 * them by Jovw.main, with what a user's hands do to its windows.
 */
class Presenter {
    static final String DATA = "stubs/data";

    OVwServerStandIn server;
    WebStandIn web;

    /** Starts the stand-ins: the session server on 3700 + 0, the others on free ports. */
    Presenter() throws Exception {
	server = new OVwServerStandIn(DATA + "/sample.map");
	server.start(3700, 0);
	web = new WebStandIn(0, DATA);
	web.start();
    }

    /** A second library session on the map, as another client of the server has. */
    hp.ov.libovw.LibOvw other() {
	hp.ov.libovw.LibOvw other = new hp.ov.libovw.LibOvw();
	other.OVwInitSession("other", "127.0.0.1:0", server.dbPort());
	return other;
    }

    String[] args(String... more) {
	String[] base = {"OVMapServer", "127.0.0.1", "OvwdbPort", "" + server.dbPort(),
			 "WebServerPort", "" + web.port()};
	String[] all = new String[base.length + more.length];
	System.arraycopy(more, 0, all, 0, more.length);
	System.arraycopy(base, 0, all, more.length, base.length);
	return all;
    }

    /**
     * Starts the presenter as Jovw.main does and waits for its first map window. Notify's
     * enabled flag is static and an earlier presenter's exit in this VM cleared it, so it is set
     * back as a fresh VM has it.
     */
    SubmapFrame start(String... more) throws Exception {
	Notify.setEnabled(true);
	Jovw.main(args(more));
	SubmapFrame f = (SubmapFrame) waitForWindow(SubmapFrame.class, 0);
	for (int t = 0; t < 100 && starting(); t++)
	    Thread.sleep(50);
	return f;
    }

    /** True while the startup progress window is shown. */
    static boolean starting() {
	for (Window w : Window.getWindows())
	    if (w.isShowing() && w instanceof Frame && "Startup".equals(((Frame) w).getTitle()))
		return true;
	return false;
    }

    /** True once no window holds a presenter, so that a standalone run can end. */
    static boolean ended() {
	for (Window w : Window.getWindows())
	    if (w.isDisplayable() && (w instanceof SubmapFrame || first(w, Jovw.class) != null))
		return false;
	return true;
    }

    void stop() throws Exception {
	try {
	    if (Jovw.jovw != null)
		EventQueue.invokeAndWait(() -> Jovw.jovw.jovw_destroy());
	    for (Window w : Window.getWindows())
		if (w.isDisplayable() && !(w instanceof SubmapFrame))
		    w.dispose();
	} finally {
	    server.stop();
	    web.stop();
	}
    }

    /** The nth shown window of the class, waited for. */
    static Window waitForWindow(Class c, int n) throws Exception {
	for (int t = 0; t < 200; t++) {
	    Vector v = new Vector();
	    for (Window w : Window.getWindows())
		if (c.isInstance(w) && w.isShowing())
		    v.addElement(w);
	    if (v.size() > n) {
		idle();
		return (Window) v.elementAt(n);
	    }
	    Thread.sleep(50);
	}
	throw new AssertionError("no window " + c.getName() + " #" + n);
    }

    /** Waits up to five seconds for what a live update does; true once it is there. */
    static boolean until(java.util.function.BooleanSupplier done) throws Exception {
	for (int t = 0; t < 50 && !done.getAsBoolean(); t++)
	    Thread.sleep(100);
	idle();
	return done.getAsBoolean();
    }

    /** Lets the event queue and the presenter's threads catch up. */
    static void idle() throws Exception {
	Thread.sleep(300);
	EventQueue.invokeAndWait(() -> {});
    }

    /** The components of the class below the container, in order. */
    static Vector find(Container c, Class type) {
	Vector v = new Vector();
	for (Component k : c.getComponents()) {
	    if (type.isInstance(k))
		v.addElement(k);
	    if (k instanceof Container)
		v.addAll(find((Container) k, type));
	}
	return v;
    }

    static Component first(Container c, Class type) {
	Vector v = find(c, type);
	return v.isEmpty() ? null : (Component) v.firstElement();
    }

    /** Chooses the menu item of the label in the frame's menu bar. */
    static void menu(Frame f, String label) throws Exception {
	MenuItem item = item(f.getMenuBar(), label);
	if (item == null)
	    throw new AssertionError("no menu item " + label);
	EventQueue.invokeAndWait(() -> item.dispatchEvent(
	    new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand())));
	idle();
    }

    static MenuItem item(MenuBar bar, String label) {
	for (int i = 0; i < bar.getMenuCount(); i++) {
	    MenuItem m = item(bar.getMenu(i), label);
	    if (m != null)
		return m;
	}
	return null;
    }

    static MenuItem item(Menu menu, String label) {
	for (int i = 0; i < menu.getItemCount(); i++) {
	    MenuItem m = menu.getItem(i);
	    if (m instanceof Menu && item((Menu) m, label) != null)
		return item((Menu) m, label);
	    if (label.equals(m.getLabel()))
		return m;
	}
	return null;
    }

    /** A press, and its release, at the point of the component. */
    static void click(Component c, int x, int y, int modifiers, int clicks) throws Exception {
	long now = System.currentTimeMillis();
	EventQueue.invokeAndWait(() -> {
	    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, modifiers, x, y, clicks, false));
	    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, modifiers, x, y, clicks, false));
	});
	idle();
    }

    /** The status line of the frame. */
    static String status(SubmapFrame f) {
	return ((Label) find(f, Label.class).lastElement()).getText();
    }

    /** The graph view of the frame. */
    static IlvManagerView view(SubmapFrame f) {
	return (IlvManagerView) first(f, IlvManagerView.class);
    }

    /** The icons of the graph, each with its label as hovering shows it. */
    static java.util.Hashtable icons(SubmapFrame f) throws Exception {
	IlvManagerView view = view(f);
	java.util.Hashtable byLabel = new java.util.Hashtable();
	for (IlvGraphicEnumeration e = view.getManager().getObjects(3); e.hasMoreElements(); ) {
	    IlvGraphic g = e.nextElement();
	    if (!view.getManager().isVisible(g))
		continue;
	    IlvRect r = g.boundingBox(view.getTransformer());
	    int x = (int) (r.x + r.width / 2);
	    int y = (int) (r.y + r.height / 2);
	    EventQueue.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED,
		System.currentTimeMillis(), 0, x, y, 0, false)));
	    Label help = (Label) find(f, Label.class).elementAt(0);
	    byLabel.put(help.getText(), new java.awt.Point(x, y));
	}
	return byLabel;
    }

    /** Double-clicks the icon of the label in the graph. */
    static void open(SubmapFrame f, String label) throws Exception {
	java.awt.Point p = (java.awt.Point) icons(f).get(label);
	if (p == null)
	    throw new AssertionError("no icon " + label + " in " + icons(f).keySet());
	click(view(f), p.x, p.y, InputEvent.BUTTON1_MASK, 1);
	click(view(f), p.x, p.y, InputEvent.BUTTON1_MASK, 2);
    }

    /** The colour the graph shows at the icon of the label. */
    static Color colour(SubmapFrame f, String label) throws Exception {
	java.awt.Point p = (java.awt.Point) icons(f).get(label);
	IlvManagerView view = view(f);
	BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
	EventQueue.invokeAndWait(() -> view.paint(img.getGraphics()));
	return new Color(img.getRGB(p.x, p.y));
    }

    /** Picks the item of the context choice. */
    static void context(SubmapFrame f, String item) throws Exception {
	Choice c = (Choice) first(f, Choice.class);
	EventQueue.invokeAndWait(() -> {
	    c.select(item);
	    c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	});
	idle();
    }
}
