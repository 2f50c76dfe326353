/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.event.MouseEvent;

/**
 * Selects graphics: a press selects the graphic under it alone, a shift press toggles it, and a
 * press on empty space starts the multiple selection interactor.
 */
public class IlvSelectInteractor extends IlvManagerViewInteractor {
    private boolean moveAllowed = true;

    public IlvSelectInteractor() {
    }

    public void setMoveAllowed(boolean allowed) {
	moveAllowed = allowed;
    }

    public void processMouseEvent(MouseEvent e) {
	if (e.getID() != MouseEvent.MOUSE_PRESSED)
	    return;
	if (e.isShiftDown())
	    shiftMouseDown(e);
	else
	    mouseDown(e);
    }

    /**
     * The selectable graphic under the event, or null.
     */
    IlvGraphic selectable(MouseEvent e) {
	IlvGraphic g = getManager().getObject(new IlvPoint(e.getX(), e.getY()), getManagerView());
	return (g != null && getManager().isSelectable(g)) ? g : null;
    }

    protected boolean mouseDown(MouseEvent e) {
	IlvGraphic g = selectable(e);
	IlvManager manager = getManager();
	if (g == null) {
	    manager.deSelectAll(true);
	    startMultipleSelection(e);
	} else if (!manager.isSelected(g)) {
	    manager.deSelectAll(true);
	    manager.setSelected(g, true, true);
	}
	return true;
    }

    protected boolean shiftMouseDown(MouseEvent e) {
	IlvGraphic g = selectable(e);
	if (g == null)
	    startMultipleSelection(e);
	else
	    getManager().setSelected(g, !getManager().isSelected(g), true);
	return true;
    }

    void startMultipleSelection(MouseEvent e) {
	IlvManagerViewInteractor i = getMultipleSelectionInteractor();
	if (i != null)
	    getManagerView().pushInteractor(i, e);
    }

    protected IlvManagerViewInteractor getMultipleSelectionInteractor() {
	return null;
    }
}
