/*
 * Drives each presenter job with AWT events as a user would, on a fresh Presenter that the
 * BeforeEach method builds and the AfterEach method stops. Helpers find buttons, grid rows and
 * popup items, dispatch events on the event thread and then call Presenter.idle, so the
 * presenter's reaction has landed before a test asserts on it. Some tests open a second library
 * session with Presenter.other, change the map through it and poll with Presenter.until until the
 * change shows. Recorder is swapped in as the browser context so that the URLs an action launches
 * can be read back.
 */
package hp.ov.jovw;

import static org.junit.jupiter.api.Assertions.*;

import hp.ov.libovw.LibOvw;
import hp.ov.libovw.OVwMapInfo;
import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.util.ImageButton;
import hp.ov.util.InfoDialog;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mlsoft.mct.MlGrid;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The presenter's jobs, run as a user runs them, on the stand-ins.
 */
class PresenterJobsTest {
    Presenter p;

    @BeforeEach
    void stand() throws Exception {
	p = new Presenter();
    }

    @AfterEach
    void stop() throws Exception {
	p.stop();
    }

    /**
     * Joins the text of every Label under the window in find order, each followed by a newline; a
     * window with no labels gives the empty string, and the result doubles as the failure message.
     */
    static String text(Window w) {
	String s = "";
	for (Object l : Presenter.find(w, Label.class))
	    s += ((Label) l).getText() + "\n";
	return s;
    }


    /**
     * The centre of the visible icon with that label, found by hovering; null when no such icon
     * exists, which tests use to assert that an icon is gone.
     */
    static java.awt.Point at(SubmapFrame f, String label) throws Exception {
	return (java.awt.Point) Presenter.icons(f).get(label);
    }

    /**
     * Dispatches the action event on the event thread and waits for it, then idles so that work
     * the action starts can finish before the caller asserts.
     */
    static void press(SubmapFrame f, Button b) throws Exception {
	EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
	Presenter.idle();
    }

    /**
     * The first Button under the window whose label matches exactly, or null when none does.
     */
    static Button button(Window w, String label) {
	for (Object o : Presenter.find(w, Button.class))
	    if (label.equals(((Button) o).getLabel()))
		return (Button) o;
	return null;
    }

    /** Chooses the item of the label in the popup menu last made for the symbol. */
    static void popup(String symbol, String label) throws Exception {
	// Scans the menu manager's entries for a MenuItem with this label whose parent is a PopupMenu
	// labelled with the symbol; if several match, the one the enumeration yields last is kept.
	MenuItem item = null;
	for (Enumeration e = Jovw.menuMgr.menuEntries.keys(); e.hasMoreElements(); ) {
	    Object o = e.nextElement();
	    if (o instanceof MenuItem && label.equals(((MenuItem) o).getLabel())
		&& ((MenuItem) o).getParent() instanceof java.awt.PopupMenu
		&& symbol.equals(((java.awt.PopupMenu) ((MenuItem) o).getParent()).getLabel()))
		item = (MenuItem) o;
	}
	// A final copy for the lambda; if nothing matched it is null and the dispatch fails inside
	// invokeAndWait.
	MenuItem chosen = item;
	EventQueue.invokeAndWait(() -> chosen.dispatchEvent(new ActionEvent(chosen, ActionEvent.ACTION_PERFORMED, label)));
	Presenter.idle();
    }

    /** A browser context that records the documents it is asked to show. */
    static class Recorder extends StandaloneStub {
	/**
	 * Each entry is the URL and the target joined by one space, so the Ping assertions can match
	 * the target at the end.
	 */
	Vector shown = new Vector();
	Recorder(Jovw a) {
	    super(a);
	}
	public void showDocument(URL url, String target) {
	    shown.addElement(url + " " + target);
	}
    }

    SymbolTree tree(SubmapFrame f) {
	return (SymbolTree) Presenter.first(f, SymbolTree.class);
    }

    /**
     * Linear search of column down the grid's "rows"; -1 when absent, so live-update tests read a
     * positive row as present (row 0 is the context root) and a negative one as removed.
     */
    int row(MlGrid g, int column, String label) {
	for (int i = 0; i < g.getIntValue("rows"); i++)
	    if (label.equals(g.getCellValue(i, column, "cellString")))
		return i;
	return -1;
    }

    void clickRow(SymbolTree t, String label, int modifiers, int clicks) throws Exception {
	// The x offset lies well past the level indentation so that the press lands on the row's label
	// rather than on its expand indicator.
	java.awt.Rectangle r = t.rowColumnToXY(1, row(t, 0, label), 1, 0, false);
	Presenter.click(t, r.x + 3 * t.getLevelIndentation() + 30, r.y + r.height / 2, modifiers, clicks);
    }

    void clickRow(SubmapTable t, String label, int modifiers) throws Exception {
	// Five pixels into the cell, so the press falls inside it.
	java.awt.Rectangle r = t.rowColumnToXY(1, row(t, SubmapTable.LABEL_COLUMN, label), 1, 1, false);
	Presenter.click(t, r.x + 5, r.y + 5, modifiers, 1);
    }

    @Test
    void startsAsAnAppletAndASecondInstanceOpensItsObject() throws Exception {
	// The parameters an applet page would pass; a second open of the same page adds ObjectName and
	// must bring up a second window on that object's submap.
	Hashtable params = new Hashtable();
	params.put("OVMapServer", "127.0.0.1");
	params.put("OvwdbPort", "" + p.server.dbPort());
	params.put("MapName", "default");
	URL page = new URL("http://127.0.0.1:" + p.web.port() + "/OvDocs/jovw.html");
	EventQueue.invokeAndWait(() -> AppletBrowser.open(page, params));
	SubmapFrame first = (SubmapFrame) Presenter.waitForWindow(SubmapFrame.class, 0);
	assertEquals("Internet-Campus", first.getTitle());
	Hashtable second = (Hashtable) params.clone();
	second.put("ObjectName", "hostE");
	EventQueue.invokeAndWait(() -> AppletBrowser.open(page, second));
	SubmapFrame opened = (SubmapFrame) Presenter.waitForWindow(SubmapFrame.class, 1);
	assertEquals("15.2.113", opened.getTitle());
    }

    @Test
    void opensAtANamedObject() throws Exception {
	// ObjectName opens the submap that holds hostE, with three icons, and selects hostE's row in
	// the tree.
	SubmapFrame f = p.start("ObjectName", "hostE");
	assertEquals("15.2.113", f.getTitle());
	assertEquals(3, Presenter.icons(f).size());
	SymbolTree t = tree(f);
	assertArrayEquals(new int[] {row(t, 0, "hostE")}, t.getSelectedRows());
    }

    @Test
    void showsACustomAppletView() throws Exception {
	SubmapFrame f = p.start();
	Presenter.menu(f, "Custom View");
	CustomViewExample view = (CustomViewExample) Presenter.first(f, CustomViewExample.class);
	assertTrue(view.isShowing());
	// The custom view counts how often it is shown; the Graph item hides it again and the graph
	// view returns.
	assertEquals("Custom view shown 1 time(s)", view.state.getText());
	Presenter.menu(f, "Graph");
	assertEquals("Custom view hidden", view.state.getText());
	assertTrue(Presenter.view(f).isShowing());
	// A class that cannot be loaded leaves the view as it is.
	EventQueue.invokeAndWait(() -> f.showApplet("no.such.View"));
	assertTrue(Presenter.view(f).isShowing());
    }

    @Test
    void switchesTheContext() throws Exception {
	SubmapFrame f = p.start();
	// Choosing Campus retitles the window and rebuilds the tree with Campus at row 0 and its three
	// children.
	Presenter.context(f, "Campus");
	assertEquals("Campus", f.getTitle());
	assertEquals("Campus", tree(f).getCellValue(0, 0, "cellString"));
	assertEquals(3, tree(f).countRowChildren(0));

	// A new label above the chosen context leaves that context chosen.
	java.awt.Choice c = (java.awt.Choice) Presenter.first(f, java.awt.Choice.class);
	// The last item is chosen first so that the rename of item 0, which sits above it, can be
	// checked not to move the selection.
	String last = c.getItem(c.getItemCount() - 1);
	Presenter.context(f, last);
	Hashtable ids = new Hashtable();
	// Maps each context label to the symbol id passed to the second session, so that whichever
	// label is item 0 can be renamed.
	ids.put("Internet", 100);
	ids.put("Campus", 101);
	ids.put("Servers", 102);
	ids.put("Internet-Campus", 103);
	LibOvw other = p.other();
	other.OVwSetSymbolLabel(other.OVwGetMapInfo(), (Integer) ids.get(c.getItem(0)), "Renamed");
	// Polls until the live update reaches the choice, then checks that the chosen item is still
	// the last one.
	assertTrue(Presenter.until(() -> "Renamed".equals(c.getItem(0))));
	assertEquals(last, c.getSelectedItem());
	// Ends the second session so that it does not outlive the test.
	other.OVwDone();
    }

    @Test
    void opensChildSubmapsAndSaysWhenThereIsNone() throws Exception {
	SubmapFrame f = p.start();
	Presenter.context(f, "Internet");
	java.awt.Point net = at(f, "15.2.113");
	// A right press on the icon builds a popup labelled with the symbol, from which popup then
	// chooses Open.
	Presenter.click(Presenter.view(f), net.x, net.y, InputEvent.BUTTON3_MASK, 1);
	popup("15.2.113", "Open");
	assertEquals("15.2.113 Segment", f.getTitle());
	// hostE has no child submap, so opening it shows an InfoDialog mentioning "submap" and leaves
	// the title unchanged.
	Presenter.open(f, "hostE");
	InfoDialog d = (InfoDialog) Presenter.waitForWindow(InfoDialog.class, 0);
	assertTrue(text(d).contains("submap"), text(d));
	assertEquals("15.2.113 Segment", f.getTitle());
    }

    @Test
    void goesToTheLevelAboveAndToTheRoot() throws Exception {
	SubmapFrame f = p.start();
	Presenter.context(f, "Internet");
	Presenter.open(f, "15.2.112");
	// Up returns from the segment to Internet; both Root and the first ImageButton, the home
	// button, also land on Internet, the top of the chosen context.
	press(f, button(f, "Up"));
	assertEquals("Internet", f.getTitle());
	Presenter.open(f, "15.2.113");
	Presenter.menu(f, "Root");
	assertEquals("Internet", f.getTitle());
	Presenter.open(f, "15.2.113");
	ImageButton home = (ImageButton) Presenter.first(f, ImageButton.class);
	Presenter.click(home, 2, 2, InputEvent.BUTTON1_MASK, 1);
	assertEquals("Internet", f.getTitle());
    }

    @Test
    void opensNewWindowsClosesThemAndExits() throws Exception {
	SubmapFrame f = p.start();
	Presenter.context(f, "Campus");
	// The new window shows the same context; its four rows are Campus and its three children.
	Presenter.menu(f, "New Window");
	SubmapFrame copy = (SubmapFrame) Presenter.waitForWindow(SubmapFrame.class, 1);
	assertEquals("Campus", copy.getTitle());
	assertEquals(4, tree(copy).getIntValue("rows"));
	Presenter.menu(copy, "Close");
	assertFalse(copy.isShowing());
	assertTrue(f.isShowing());
	// Exit hides the last window and clears Jovw.jovw, leaving no presenter window, which is why
	// Presenter.start sets Notify's enabled flag again.
	Presenter.menu(f, "Exit");
	assertFalse(f.isShowing());
	assertNull(Jovw.jovw);
	assertTrue(Presenter.ended());
    }

    @Test
    void keepsTheSelectionInStep() throws Exception {
	SubmapFrame f = p.start();
	Presenter.context(f, "Internet");
	java.awt.Point gw1 = at(f, "gw1");
	java.awt.Point net = at(f, "15.2.113");
	// A left click on the gw1 icon selects gw1's row in the tree, and the table opened afterwards
	// starts with the same selection.
	Presenter.click(Presenter.view(f), gw1.x, gw1.y, InputEvent.BUTTON1_MASK, 1);
	SymbolTree t = tree(f);
	assertArrayEquals(new int[] {row(t, 0, "gw1")}, t.getSelectedRows());
	Presenter.menu(f, "Table");
	SubmapTable table = (SubmapTable) Presenter.first(f, SubmapTable.class);
	assertArrayEquals(new int[] {row(table, SubmapTable.LABEL_COLUMN, "gw1")}, table.getSelectedRows());
	// Selecting a row in the table moves the tree selection to that row.
	clickRow(table, "15.2.113", InputEvent.BUTTON1_MASK);
	assertArrayEquals(new int[] {row(t, 0, "15.2.113")}, t.getSelectedRows());
	// A row already selected is not selected twice, and a right press only opens the popup.
	clickRow(table, "gw1", InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK);
	clickRow(t, "gw1", InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK, 1);
	clickRow(table, "gw1", InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK);
	clickRow(table, "15.2.112", InputEvent.BUTTON3_MASK);
	assertArrayEquals(new int[] {row(table, SubmapTable.LABEL_COLUMN, "15.2.113")}, table.getSelectedRows());
	// The Recorder is set after the selection so that Ping's URL carries it: one selected item,
	// 15.2.113.
	Recorder browser = new Recorder(Jovw.jovw);
	Jovw.jovw.setStub(browser);
	press(f, button(f, "Ping"));
	assertTrue(((String) browser.shown.firstElement()).contains("&n=1&sel=15.2.113.0 "), browser.shown.toString());
	Presenter.menu(f, "Graph");
	IlvManagerView view = Presenter.view(f);
	// Back in the graph, the icon under 15.2.113's point is selected and the one under gw1's is
	// not.
	assertTrue(view.getManager().isSelected(view.getManager().getObject(new IlvPoint(net.x, net.y), view)));
	assertFalse(view.getManager().isSelected(view.getManager().getObject(new IlvPoint(gw1.x, gw1.y), view)));
    }

    @Test
    void showsPopupMenusOnIconsAndRows() throws Exception {
	SubmapFrame f = p.start();
	Presenter.context(f, "Internet");
	java.awt.Point gw1 = at(f, "gw1");
	// Each right press, whether on an icon, a tree row or a table row, makes that symbol the menu
	// manager's popup symbol.
	Presenter.click(Presenter.view(f), gw1.x, gw1.y, InputEvent.BUTTON3_MASK, 1);
	assertEquals("gw1", Jovw.menuMgr.popupSymbol.label());
	clickRow(tree(f), "15.2.112", InputEvent.BUTTON3_MASK, 1);
	assertEquals("15.2.112", Jovw.menuMgr.popupSymbol.label());
	Presenter.menu(f, "Table");
	SubmapTable table = (SubmapTable) Presenter.first(f, SubmapTable.class);
	clickRow(table, "15.2.113", InputEvent.BUTTON3_MASK);
	assertEquals("15.2.113", Jovw.menuMgr.popupSymbol.label());
	// The popup item opens an ObjProp window for the symbol.
	popup("15.2.113", "Object Properties");
	assertNotNull(Presenter.waitForWindow(ObjProp.class, 0));
    }

    @Test
    void launchesAnActionWithTheSelection() throws Exception {
	SubmapFrame f = p.start();
	Presenter.context(f, "Internet");
	java.awt.Point gw1 = at(f, "gw1");
	Presenter.click(Presenter.view(f), gw1.x, gw1.y, InputEvent.BUTTON1_MASK, 1);
	Recorder browser = new Recorder(Jovw.jovw);
	Jovw.jovw.setStub(browser);
	press(f, button(f, "Ping"));
	assertEquals(1, browser.shown.size());
	String shown = (String) browser.shown.firstElement();
	// The launch URL is built on the web port, with the action and item names and the session
	// host.
	assertTrue(shown.startsWith("http://127.0.0.1:" + p.web.port() + "/OvCgi/ovlaunch.exe?a=IP+Map&i=Ping&id=ping&w=127.0.0.1&"), shown);
	assertTrue(shown.contains("&s=127.0.0.1&x=127.0.0.1%3A0&n=1&sel=gw1.example.com pingWin"), shown);
    }

    @Test
    void showsObjectPropertiesOfEveryFieldType() throws Exception {
	SubmapFrame f = p.start("ObjectName", "hostA");
	Presenter.menu(f, "Object Properties");
	ObjProp d = (ObjProp) Presenter.waitForWindow(ObjProp.class, 0);
	assertEquals("hostA", ((TextField) Presenter.first(d, TextField.class)).getText());
	java.awt.List list = (java.awt.List) Presenter.first(d, java.awt.List.class);
	Hashtable values = new Hashtable();
	// Each attribute group is shown by selecting it in the list and sending the list's action
	// event, which fills the grid.
	for (String group : new String[] {"General Attributes", "Capabilities"}) {
	    EventQueue.invokeAndWait(() -> {
		list.select(java.util.Arrays.asList(list.getItems()).indexOf(group));
		list.dispatchEvent(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, group));
	    });
	    Presenter.idle();
	    MlGrid grid = (MlGrid) Presenter.first(d, MlGrid.class);
	    // Name and value pairs are kept as keys, so the check ignores their order and which group
	    // they came from.
	    for (int i = 0; i < grid.getIntValue("rows"); i++)
		values.put(grid.getCellValue(i, 0, "cellString") + "=" + grid.getCellValue(i, 1, "cellString"), "");
	}
	for (String v : new String[] {"IP Address=15.2.112.10", "vendor=HP", "Interfaces=1", "Aliases=alpha", "isNode=true", "isRouter=false"})
	    assertTrue(values.containsKey(v), v + " in " + values.keySet());
    }

    @Test
    void showsTheAboutBox() throws Exception {
	SubmapFrame f = p.start();
	Presenter.menu(f, "About");
	InfoDialog d = (InfoDialog) Presenter.waitForWindow(InfoDialog.class, 0);
	// The About box shows the session id given at startup.
	assertTrue(text(d).contains("Session ID: 127.0.0.1:0"), text(d));
    }

    @Test
    void pansAndZoomsThroughThePanner() throws Exception {
	SubmapFrame f = p.start();
	Presenter.context(f, "Servers");
	Presenter.menu(f, "Panner");
	hp.ov.map.Panner panner = (hp.ov.map.Panner) Presenter.waitForWindow(hp.ov.map.Panner.class, 0);
	IlvManagerView pv = (IlvManagerView) Presenter.first(panner, IlvManagerView.class);
	long now = System.currentTimeMillis();
	EventQueue.invokeAndWait(() -> {
	    // A drag from 20,20 to 80,80 in the panner's view moves and scales the main view, which
	    // enables All.
	    pv.dispatchEvent(new MouseEvent(pv, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_MASK, 20, 20, 1, false));
	    pv.dispatchEvent(new MouseEvent(pv, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_MASK, 80, 80, 1, false));
	    pv.dispatchEvent(new MouseEvent(pv, MouseEvent.MOUSE_RELEASED, now, InputEvent.BUTTON1_MASK, 80, 80, 1, false));
	});
	Presenter.idle();
	Button all = button(panner, "All");
	assertTrue(all.isEnabled());
	java.awt.Point www = at(f, "www");
	// All restores the whole graph, disables itself and moves the www icon from where the drag
	// left it.
	press(f, all);
	assertFalse(all.isEnabled());
	assertNotEquals(www, at(f, "www"));
    }

    @Test
    void showsLiveUpdatesFromAnotherClient() throws Exception {
	SubmapFrame f = p.start();
	Presenter.context(f, "Internet");
	LibOvw other = p.other();
	OVwMapInfo map = other.OVwGetMapInfo();

	// Setting critical status on symbol 111 must turn the icon labelled 15.2.112 red; colour
	// throws until the icon is there, and the catch keeps the poll going.
	other.OVwSetStatusOnSymbol(map, 111, OVwSymbolInfo.ovwCriticalStatus);
	assertTrue(Presenter.until(() -> {
	    try { return Color.red.equals(Presenter.colour(f, "15.2.112")); } catch (Exception e) { return false; }
	}));
	other.OVwSetSymbolLabel(map, 112, "net113");
	// The message supplier lists every tree row, so a failed wait shows what the tree holds.
	assertTrue(Presenter.until(() -> row(tree(f), 0, "net113") > 0), () -> { String r = ""; for (int i = 0; i < tree(f).getIntValue("rows"); i++) r += tree(f).getCellValue(i, 0, "cellString") + ","; return r; });
	assertNotNull(at(f, "net113"));

	int printer = other.OVwDbCreateObjectBySelectionName("printer");
	hp.ov.libovw.OVwSymbolPosition at = new hp.ov.libovw.OVwSymbolPosition();
	// Placement 1 with x and y at 150 positions the new symbol on the shown submap.
	at.placement = 1;
	at.x = 150;
	at.y = 150;
	// Printer is a class with a custom outline, drawn with the Computer outline.
	int sym = other.OVwCreateSymbol(map, 2, printer, "Printer:Laser", "printer", OVwSymbolInfo.ovwMinorStatus, 3, at, 0);
	assertTrue(Presenter.until(() -> row(tree(f), 0, "printer") > 0));
	assertNotNull(at(f, "printer"));
	int sub = other.OVwCreateSubmap(map, 2, printer, 0, "Printer", 0, 0);
	// A new child submap makes the printer's tree row expandable.
	assertTrue(Presenter.until(() -> tree(f).getExpands(row(tree(f), 0, "printer"))));
	other.OVwDeleteSubmap(map, sub);
	other.OVwDeleteSymbol(map, sym);
	// Deleting the submap and the symbol removes both the row and the icon.
	assertTrue(Presenter.until(() -> row(tree(f), 0, "printer") < 0));
	assertNull(at(f, "printer"));

	// The server's close and open commands pause and resume the session, as the status line shows;
	// end closes the window and clears Jovw.jovw.
	p.server.command("close");
	assertTrue(Presenter.until(() -> Presenter.status(f).contains("[Paused for backup]")), Presenter.status(f));
	p.server.command("open");
	assertTrue(Presenter.until(() -> !Presenter.status(f).contains("[Paused for backup]")), Presenter.status(f));
	p.server.command("end");
	assertTrue(Presenter.until(() -> !f.isShowing()));
	assertNull(Jovw.jovw);
	other.OVwDone();
    }
}
