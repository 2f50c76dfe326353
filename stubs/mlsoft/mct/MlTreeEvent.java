/*
 * STAND-IN, not part of the product: a small working replacement for the part of the Microline
 * Component Toolkit that the presenter uses, written from its callers.
 */
package mlsoft.mct;

import java.awt.AWTEvent;

/**
 * An event of a tree; the types are those of MlGridEvent.
 */
public class MlTreeEvent extends MlGridEvent {
    public MlTreeEvent(Object source, int type, int row, int column, AWTEvent originalEvent) {
	super(source, type, row, column, originalEvent);
    }
}
