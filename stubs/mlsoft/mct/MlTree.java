/*
 * STAND-IN, not part of the product: a small working replacement for the part of the Microline
 * Component Toolkit that the presenter uses, written from its callers.
 */
package mlsoft.mct;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A grid whose rows form a tree: each row has a level, and the rows after it with a higher level
 * are its descendants, shown only while it is expanded. Rows that expand show a +/- indicator.
 * Every event goes through processMlTreeEvent to the tree listeners.
 */
public class MlTree extends MlGrid {
    static final int LEVEL_SPACING = 8;
    static final int INDICATOR = 9;

    private Vector treeListeners = new Vector();

    public MlTree() {
    }

    public void addMlTreeListener(MlTreeListener l) {
	treeListeners.addElement(l);
    }

    protected void processMlTreeEvent(MlTreeEvent e) {
	Vector v = (Vector) treeListeners.clone();
	for (int i = 0; i < v.size(); i++)
	    ((MlTreeListener) v.elementAt(i)).onTreeEvent(e);
    }

    void fireMlEvent(int type, int row, int column, AWTEvent cause) {
	processMlTreeEvent(new MlTreeEvent(this, type, row, column, cause));
    }

    public int getLevelSpacing() {
	return LEVEL_SPACING;
    }

    /**
     * Inserts one row at pos, or appends it for -1.
     */
    public void addRow(int level, boolean expands, boolean isExpanded, int pos, Image image,
		       String s) {
	MlTreeRowDefinition d = new MlTreeRowDefinition();
	d.level = level;
	d.expands = expands;
	d.isExpanded = isExpanded;
	d.image = image;
	d.string = s;
	addRows(new MlTreeRowDefinition[] {d}, pos);
    }

    public void addRows(MlTreeRowDefinition[] defs, int pos) {
	synchronized (lock) {
	    if (pos < 0 || pos > rows.size())
		pos = rows.size();
	    for (int i = 0; i < defs.length; i++) {
		Row r = newRow();
		r.level = defs[i].level;
		r.expands = defs[i].expands;
		r.isExpanded = defs[i].isExpanded;
		r.userObject = defs[i].userObject;
		if (defs[i].image != null)
		    r.cell(0).put("cellImage", defs[i].image);
		if (defs[i].string != null)
		    r.cell(0).put("cellString", defs[i].string);
		rows.insertElementAt(r, pos + i);
	    }
	    focusFirst();
	}
	changed();
    }

    /**
     * The number of descendants of the row, at any depth.
     */
    public int countRowChildren(int row) {
	synchronized (lock) {
	    if (row < 0 || row >= rows.size())
		return 0;
	    int level = ((Row) rows.elementAt(row)).level;
	    int n = 0;
	    while (row + 1 + n < rows.size() && ((Row) rows.elementAt(row + 1 + n)).level > level)
		n++;
	    return n;
	}
    }

    public void expandRow(int row, boolean notify) {
	setExpanded(row, true, notify, null);
    }

    public void collapseRow(int row, boolean notify) {
	setExpanded(row, false, notify, null);
    }

    void setExpanded(int row, boolean expanded, boolean notify, AWTEvent cause) {
	synchronized (lock) {
	    if (row < 0 || row >= rows.size())
		return;
	    ((Row) rows.elementAt(row)).isExpanded = expanded;
	}
	changed();
	if (notify)
	    fireMlEvent(expanded ? MlGridEvent.EXPAND_ROW : MlGridEvent.COLLAPSE_ROW, row, 0, cause);
    }

    /** Left edge of the indicator of a row of the level. */
    static int indicatorX(int level) {
	return level * 2 * LEVEL_SPACING + 2;
    }

    /**
     * True over the +/- indicator of a row that expands.
     */
    public boolean posIsIndicator(int x, int y) {
	synchronized (lock) {
	    int row = rowAt(y);
	    if (row < 0)
		return false;
	    Row r = (Row) rows.elementAt(row);
	    return r.expands && x >= indicatorX(r.level) && x <= indicatorX(r.level) + INDICATOR;
	}
    }

    int indent(Row r, int column, int x, int y, Graphics g) {
	if (column != 0)
	    return 0;
	int ix = x + indicatorX(r.level);
	int iy = y + (rowHeight() - INDICATOR) / 2;
	if (r.expands) {
	    g.setColor(Color.darkGray);
	    g.drawRect(ix, iy, INDICATOR - 1, INDICATOR - 1);
	    g.drawLine(ix + 2, iy + INDICATOR / 2, ix + INDICATOR - 3, iy + INDICATOR / 2);
	    if (!r.isExpanded)
		g.drawLine(ix + INDICATOR / 2, iy + 2, ix + INDICATOR / 2, iy + INDICATOR - 3);
	}
	return indicatorX(r.level) + INDICATOR + 2;
    }

    /**
     * A press on the indicator toggles the row; a press on a row moves the focus to it first.
     */
    void rowPressed(MouseEvent e, int row) {
	if (posIsIndicator(e.getX(), e.getY())) {
	    setExpanded(row, !((Row) rows.elementAt(row)).isExpanded, true, e);
	    return;
	}
	if (row != focusRow()) {
	    setFocus(row, 0);
	    fireMlEvent(MlGridEvent.FOCUS_IN, row, 0, e);
	}
	super.rowPressed(e, row);
    }

    /**
     * Up and Down move the focus over the rows shown, Left and Right report it, Enter activates.
     */
    protected void processKeyEvent(KeyEvent e) {
	if (e.getID() == KeyEvent.KEY_PRESSED) {
	    int key = e.getKeyCode();
	    int focusRow = focusRow();
	    if (key == KeyEvent.VK_ENTER && focusRow >= 0) {
		fireMlEvent(MlGridEvent.ACTIVATE, focusRow, 0, e);
	    } else if (key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT) {
		if (focusRow >= 0)
		    fireMlEvent(MlGridEvent.FOCUS_IN, focusRow, 0, e);
	    } else if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN) {
		int next;
		synchronized (lock) {
		    Vector shown = displayed();
		    int i = shown.indexOf(Integer.valueOf(focusRow)) + (key == KeyEvent.VK_UP ? -1 : 1);
		    next = (i >= 0 && i < shown.size()) ? ((Integer) shown.elementAt(i)).intValue() : -1;
		}
		if (next >= 0) {
		    setFocus(next, 0);
		    fireMlEvent(MlGridEvent.FOCUS_IN, next, 0, e);
		}
	    }
	}
	super.processKeyEvent(e);
    }
}
