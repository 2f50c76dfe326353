/*
 * Checks the presenter as Jovw.main first starts it on the servers Presenter runs: the first
 * window's menus, buttons, context choice, tree and status, a start against a missing map, and the
 * graph's layouts and status colours. Tables and trees are driven through grid cell rectangles,
 * with row type 0 for the heading and 1 for content rows. Each test gets a new Presenter in the
 * BeforeEach method, which the AfterEach method stops.
 */
package hp.ov.jovw;

import static org.junit.jupiter.api.Assertions.*;

import hp.ov.util.ImageButton;
import hp.ov.util.InfoDialog;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The presenter started standalone on the stand-ins, as Jovw.main starts it.
 */
class PresenterStartTest {
    Presenter p;

    @BeforeEach
    void stand() throws Exception {
	p = new Presenter();
    }

    @AfterEach
    void stop() throws Exception {
	p.stop();
    }


    @Test
    void startsAndOpensTheFirstMapWindow() throws Exception {
	SubmapFrame f = p.start();
	assertEquals("Internet-Campus", f.getTitle());
	String[] menus = new String[f.getMenuBar().getMenuCount()];
	for (int i = 0; i < menus.length; i++)
	    menus[i] = f.getMenuBar().getMenu(i).getLabel();
	assertArrayEquals(new String[] {"File", "View", "Fault", "Help"}, menus);
	assertEquals("Help", f.getMenuBar().getHelpMenu().getLabel());
	assertNotNull(Presenter.first(f, ImageButton.class));
	Vector buttons = Presenter.find(f, Button.class);
	assertEquals("Up", ((Button) buttons.elementAt(0)).getLabel());
	assertEquals("Ping", ((Button) buttons.elementAt(1)).getLabel());
	Choice context = (Choice) Presenter.first(f, Choice.class);
	// The four contexts are Internet, Campus, Servers and Internet-Campus, and the first start
	// chooses Internet-Campus, whose tree root has two children.
	assertEquals(4, context.getItemCount());
	assertEquals("Internet-Campus", context.getSelectedItem());
	SymbolTree tree = (SymbolTree) Presenter.first(f, SymbolTree.class);
	assertEquals("Internet-Campus", tree.getCellValue(0, 0, "cellString"));
	assertEquals(2, tree.countRowChildren(0));
	// Once startup ends, the status line reports the connection and the Startup window is gone.
	assertTrue(Presenter.status(f).contains("[Meta-Conn]"), Presenter.status(f));
	assertFalse(Presenter.starting());
    }

    @Test
    void aWrongMapNameShowsTheCause() throws Exception {
	// Calls main directly with a map name the server lacks, so no presenter is built and an
	// InfoDialog shows the cause.
	Jovw.main(p.args("MapName", "nosuch"));
	InfoDialog d = (InfoDialog) Presenter.waitForWindow(InfoDialog.class, 0);
	String text = "";
	for (Object l : Presenter.find(d, Label.class))
	    text += ((Label) l).getText();
	assertTrue(text.contains("Cannot find an ovw on host 127.0.0.1 with map named nosuch"), text);
	assertNull(Jovw.jovw);
	// Closing the dialog disposes its owner, after which no presenter window remains.
	EventQueue.invokeAndWait(() -> d.actionPerformed(null));
	assertFalse(d.getOwner().isDisplayable());
	assertTrue(Presenter.ended());
    }

    @Test
    void graphShowsEachLayoutColouredByStatus() throws Exception {
	SubmapFrame f = p.start();
	Presenter.open(f, "Internet");
	assertEquals("Internet", f.getTitle());
	assertEquals(3, Presenter.icons(f).size());
	// The 15.2.112 icon in Internet is drawn yellow, and hostB inside its segment red, with one
	// symbol hidden.
	assertEquals(Color.yellow, Presenter.colour(f, "15.2.112"));
	Presenter.open(f, "15.2.112");
	assertEquals("15.2.112 Segment", f.getTitle());
	assertEquals(4, Presenter.icons(f).size());
	assertTrue(Presenter.status(f).contains("[Hidden: 1]"), Presenter.status(f));
	assertEquals(Color.red, Presenter.colour(f, "hostB"));

	Presenter.context(f, "Internet");
	Presenter.open(f, "15.2.113");
	java.util.Hashtable star = Presenter.icons(f);
	java.awt.Point hub = (java.awt.Point) star.get("hub1");
	java.awt.Point e = (java.awt.Point) star.get("hostE");
	java.awt.Point g = (java.awt.Point) star.get("hostF");
	// The star layout puts hub1 within 40 pixels of the midpoint of hostE and hostF.
	assertEquals((e.x + g.x) / 2.0, hub.x, 40.0);
	assertEquals(Color.orange, Presenter.colour(f, "hostE"));

	Presenter.context(f, "Campus");
	assertEquals("Campus", f.getTitle());
	assertEquals(3, Presenter.icons(f).size());
	Presenter.context(f, "Servers");
	assertEquals(3, Presenter.icons(f).size());
	// Servers reports one object in the holding area and a transient submap, and every icon lies
	// inside the view.
	assertTrue(Presenter.status(f).contains("Holding Area (1)"), Presenter.status(f));
	assertTrue(Presenter.status(f).contains("[Transient]"), Presenter.status(f));
	for (Object o : Presenter.icons(f).values()) {
	    java.awt.Point q = (java.awt.Point) o;
	    assertTrue(q.x > 0 && q.x < Presenter.view(f).getWidth() && q.y > 0 && q.y < Presenter.view(f).getHeight());
	}
    }

    static String[] labels(SubmapTable t) {
	String[] s = new String[t.getIntValue("rows")];
	for (int i = 0; i < s.length; i++)
	    s[i] = (String) t.getCellValue(i, SubmapTable.LABEL_COLUMN, "cellString");
	return s;
    }

    static java.awt.Rectangle cell(mlsoft.mct.MlGrid g, int rowType, int row, int column) {
	return g.rowColumnToXY(rowType, row, 1, column, false);
    }

    @Test
    void tableSortsSelectsAndOpens() throws Exception {
	SubmapFrame f = p.start();
	Presenter.context(f, "Internet");
	Presenter.menu(f, "Table");
	SubmapTable t = (SubmapTable) Presenter.first(f, SubmapTable.class);
	assertTrue(t.isShowing());
	// The window's weights share out the room: a quarter for the tree, the rest for the table.
	assertTrue(t.getWidth() > 2 * ((SymbolTree) Presenter.first(f, SymbolTree.class)).getWidth());
	assertArrayEquals(new String[] {"15.2.112", "15.2.113", "gw1"}, labels(t));
	java.awt.Rectangle heading = cell(t, 0, 0, 0);
	// A press on the heading reverses the label order.
	Presenter.click(t, heading.x + 5, heading.y + 5, InputEvent.BUTTON1_MASK, 1);
	assertArrayEquals(new String[] {"gw1", "15.2.113", "15.2.112"}, labels(t));
	// A new row whose label sorts below every other goes last.
	hp.ov.libovw.LibOvw other = p.other();
	hp.ov.libovw.OVwSymbolPosition at = new hp.ov.libovw.OVwSymbolPosition();
	at.placement = 1;
	other.OVwCreateSymbol(other.OVwGetMapInfo(), 2, other.OVwDbCreateObjectBySelectionName("net10"),
			      "Network:IP Network", "10.0.0.9", 2, 3, at, 0);
	assertTrue(Presenter.until(() -> labels(t).length == 4));
	assertArrayEquals(new String[] {"gw1", "15.2.113", "15.2.112", "10.0.0.9"}, labels(t));
	other.OVwDone();

	java.awt.Rectangle row = cell(t, 1, 0, 1);
	Presenter.click(t, row.x + 5, row.y + 5, InputEvent.BUTTON1_MASK, 1);
	assertArrayEquals(new int[] {0}, t.getSelectedRows());
	java.awt.Rectangle last = cell(t, 1, 2, 1);
	Presenter.click(t, last.x + 5, last.y + 5, InputEvent.BUTTON1_MASK, 1);
	// A double click on row 2, 15.2.112, opens its segment, whose labels are then listed in the
	// same reversed order.
	Presenter.click(t, last.x + 5, last.y + 5, InputEvent.BUTTON1_MASK, 2);
	assertEquals("15.2.112 Segment", f.getTitle());
	assertArrayEquals(new String[] {"hostC", "hostB", "hostA", "gw1"}, labels(t));
    }

    @Test
    void treeExpandsSelectsAndActivates() throws Exception {
	SubmapFrame f = p.start();
	SymbolTree tree = (SymbolTree) Presenter.first(f, SymbolTree.class);
	assertEquals("Internet", tree.getCellValue(2, 0, "cellString"));
	java.awt.Rectangle internet = cell(tree, 1, 2, 0);
	// An x offset of one indentation plus 4 hits Internet's expand indicator, which shows its
	// three children in rows 3 to 5.
	int indicator = tree.getLevelIndentation() + 4;
	Presenter.click(tree, internet.x + indicator, internet.y + internet.height / 2, InputEvent.BUTTON1_MASK, 1);
	assertEquals(3, tree.countRowChildren(2));
	assertEquals("15.2.112", tree.getCellValue(3, 0, "cellString"));
	assertEquals("gw1", tree.getCellValue(5, 0, "cellString"));

	java.awt.Rectangle gw1 = cell(tree, 1, 5, 0);
	// Two indentations plus 40 lands on the label of a child row, so one click selects row 5 and a
	// double click on row 3 opens that network.
	int text = 2 * tree.getLevelIndentation() + 40;
	Presenter.click(tree, gw1.x + text, gw1.y + gw1.height / 2, InputEvent.BUTTON1_MASK, 1);
	assertArrayEquals(new int[] {5}, tree.getSelectedRows());
	java.awt.Rectangle net = cell(tree, 1, 3, 0);
	Presenter.click(tree, net.x + text, net.y + net.height / 2, InputEvent.BUTTON1_MASK, 2);
	assertEquals("15.2.112 Segment", f.getTitle());
    }
}
