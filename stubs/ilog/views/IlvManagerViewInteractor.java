/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Handles the mouse input of the view it is attached to. The base handles nothing.
 */
public class IlvManagerViewInteractor {
    private IlvManagerView view;

    public IlvManagerViewInteractor() {
    }

    /**
     * The view hands every mouse event to its interactor, so there is nothing to enable.
     */
    protected void enableEvents(long mask) {
    }

    public void attach(IlvManagerView v) {
	view = v;
    }

    void detach() {
    }

    public IlvManagerView getManagerView() {
	return view;
    }

    public IlvManager getManager() {
	return (view == null) ? null : view.getManager();
    }

    public IlvTransformer getTransformer() {
	return (view == null) ? null : view.getTransformer();
    }

    public void allowEnsureVisible(boolean allow) {
    }

    public void processMouseEvent(MouseEvent e) {
    }

    public void processMouseMotionEvent(MouseEvent e) {
    }

    /**
     * Draws what the interactor shows over the view, such as a rectangle being dragged.
     */
    void drawGhost(Graphics g) {
    }

    /**
     * Told when the transformer of a view it follows changes.
     */
    void transformerChanged(IlvManagerView v) {
    }
}
