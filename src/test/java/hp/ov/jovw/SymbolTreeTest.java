/*
 * Builds a SymbolTree from hand-made Symbol objects and drives it through direct calls and through
 * real mouse presses dispatched on the AWT event thread. It checks the tree events, popup requests
 * and selections that the registered listener records. The recorder listener appends every tree
 * event to events and every popup request to popups, so each check reads those vectors in arrival
 * order. The test clears events before each step whose events it inspects. A Frame is created only
 * for the mouse part, because row geometry needs a laid-out component, and close disposes it after
 * each test.
 */
package hp.ov.jovw;

import static org.junit.jupiter.api.Assertions.*;

import hp.ov.libovw.OVwSymbolInfo;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Vector;

import mlsoft.mct.MlTreeEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The presenter's symbol tree on the tree widget, without the servers.
 */
class SymbolTreeTest {
    Frame frame;
    Vector events = new Vector();
    Vector popups = new Vector();

    /**
     * Only onTreeEvent and popupRequested keep anything; selection requests are ignored and
     * getImage returns null, so rows are drawn without images.
     */
    SymbolTreeListener recorder = new SymbolTreeListener() {
	public void onTreeEvent(MlTreeEvent e) {
	    events.addElement(e);
	}
	public void selectionUpdateRequested(Symbol s) {
	}
	public void popupRequested(MouseEvent e) {
	    popups.addElement(e);
	}
	public Image getImage(Symbol s) {
	    return null;
	}
    };

    @AfterEach
    void close() {
	if (frame != null)
	    frame.dispose();
    }

    /**
     * Builds a Symbol from an OVwSymbolInfo with only the label and variety set; every other field
     * keeps its default value.
     */
    static Symbol symbol(String label, int variety) {
	OVwSymbolInfo info = new OVwSymbolInfo();
	info.symbol_label = label;
	info.symbol_variety = variety;
	return new Symbol(info);
    }

    /**
     * Runs dispatchEvent on the event dispatch thread and waits for it, so whatever the press
     * triggers synchronously has been recorded before the caller asserts.
     */
    void press(SymbolTree tree, int x, int y, int modifiers) throws Exception {
	EventQueue.invokeAndWait(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED,
	    System.currentTimeMillis(), modifiers, x, y, 1, false)));
    }

    int type(int i) {
	return ((MlTreeEvent) events.elementAt(i)).getType();
    }

    @Test
    void insertsSortedExpandsAndSelectsByText() throws Exception {
	SymbolTree tree = new SymbolTree(Collator.getInstance());
	tree.addSymbolTreeListener(recorder);
	tree.insertSymbol(symbol("Root", 1), 0, 0, true, null);
	Vector children = new Vector();
	children.addElement(symbol("zeta", 1));
	children.addElement(symbol("link", 2));
	children.addElement(symbol("alpha", 1));
	// The children are given as zeta, link, alpha and come back as rows 1 to 3 in collator order
	// under the root at row 0; insertSymbols returns 3 here.
	assertEquals(3, tree.insertSymbols(children, 1, 1));
	assertEquals("alpha", tree.getCellValue(1, 0, "cellString"));
	assertEquals("link", tree.getCellValue(2, 0, "cellString"));
	assertEquals("zeta", tree.getCellValue(3, 0, "cellString"));
	assertEquals("link", tree.getUserObject(2).symbol.label());

	// Collapsing and re-expanding row 0 with notification on each record one event, read back at
	// index 0 and 1, and after expanding the three children sit at level 1.
	tree.collapseRow(0, true);
	assertEquals(5019, type(0));
	tree.expandRow(0, true);
	assertEquals(5020, type(1));
	assertEquals(3, tree.countRowChildren(0));
	assertEquals(1, tree.getLevel(3).intValue());

	frame = new Frame("tree");
	frame.add(tree);
	frame.setSize(300, 300);
	frame.setVisible(true);
	EventQueue.invokeAndWait(() -> frame.validate());
	events.removeAllElements();
	// Row 2's rectangle sets all three presses: 30 pixels past the level indentation lands on the
	// child's text, x+1 lies left of it, and x+40 is used for the right button.
	Rectangle row2 = tree.rowColumnToXY(1, 2, 1, 0, false);
	press(tree, row2.x + tree.getLevelIndentation() + 30, row2.y + row2.height / 2, InputEvent.BUTTON1_MASK);
	assertEquals(5001, type(0));
	// The press records several events; only the types of the first and last are checked, and the
	// last one carries row 2 and the MouseEvent that caused it.
	assertEquals(5016, type(events.size() - 1));
	assertEquals(2, ((MlTreeEvent) events.lastElement()).row);
	assertTrue(((MlTreeEvent) events.lastElement()).getOriginalEvent() instanceof MouseEvent);
	assertArrayEquals(new int[] {2}, tree.getSelectedRows());

	events.removeAllElements();
	press(tree, row2.x + 1, row2.y + row2.height / 2, InputEvent.BUTTON1_MASK);
	assertTrue(events.isEmpty(), "a press left of a child's text selects nothing");
	// A button-3 press reaches popupRequested once and adds no tree event.
	press(tree, row2.x + 40, row2.y + row2.height / 2, InputEvent.BUTTON3_MASK);
	assertEquals(1, popups.size());
	assertTrue(events.isEmpty());
    }
}
