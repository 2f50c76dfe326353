/*
 * STAND-IN, not part of the product: a small working replacement for the part of the Microline
 * Component Toolkit that the presenter uses, written from its callers.
 */
package mlsoft.mct;

import java.awt.AWTEvent;
import java.util.EventObject;

/**
 * An event of a grid: its type (5001 focus in, 5002 focus out, 5005 deselect, 5011 column
 * resized, 5012 scrolled, 5014 heading clicked, 5016 select, 5017 activate, 5019 collapse, 5020
 * expand), the row and column, and the input event that caused it.
 */
public class MlGridEvent extends EventObject {
    public static final int FOCUS_IN = 5001;
    public static final int DESELECT_ROW = 5005;
    public static final int RESIZE_COLUMN = 5011;
    public static final int HEADING_CLICK = 5014;
    public static final int SELECT_ROW = 5016;
    public static final int ACTIVATE = 5017;
    public static final int COLLAPSE_ROW = 5019;
    public static final int EXPAND_ROW = 5020;

    int type;
    public int row;
    public int column;
    public AWTEvent originalEvent;

    public MlGridEvent(Object source, int type, int row, int column, AWTEvent originalEvent) {
	super(source);
	this.type = type;
	this.row = row;
	this.column = column;
	this.originalEvent = originalEvent;
    }

    public int getType() {
	return type;
    }

    public AWTEvent getOriginalEvent() {
	return originalEvent;
    }
}
