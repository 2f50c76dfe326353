/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Drags a rectangle from a press to the release, then hands it to trigger in manager
 * coordinates, even for a plain click.
 */
public class IlvDragRectangleInteractor extends IlvManagerViewInteractor {
    private float aspectRatio = 0;
    private int x0;
    private int y0;
    /** The rectangle being dragged, in view coordinates; null when none is. */
    private IlvRect dragged;

    public IlvDragRectangleInteractor() {
    }

    public void setRectangleAspectRatio(float ratio) {
	aspectRatio = ratio;
    }

    public void processMouseEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED) {
	    x0 = e.getX();
	    y0 = e.getY();
	    dragged = new IlvRect(x0, y0, 0, 0);
	} else if (e.getID() == MouseEvent.MOUSE_RELEASED && dragged != null) {
	    drag(e);
	    IlvRect r = dragged;
	    dragged = null;
	    getManagerView().repaint();
	    if (getTransformer() != null)
		getTransformer().inverse(r);
	    trigger(e, r);
	}
    }

    public void processMouseMotionEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_DRAGGED && dragged != null) {
	    drag(e);
	    getManagerView().repaint();
	}
    }

    /**
     * Spans the rectangle from the press to the event, keeping the aspect ratio if one is set.
     */
    void drag(MouseEvent e) {
	float w = Math.abs(e.getX() - x0);
	float h = Math.abs(e.getY() - y0);
	if (aspectRatio > 0) {
	    if (w / aspectRatio > h)
		h = w / aspectRatio;
	    else
		w = h * aspectRatio;
	}
	dragged = new IlvRect((e.getX() < x0) ? x0 - w : x0, (e.getY() < y0) ? y0 - h : y0, w, h);
    }

    void drawGhost(Graphics g) {
	if (dragged != null) {
	    g.setColor(Color.black);
	    g.drawRect((int) dragged.x, (int) dragged.y, (int) dragged.width, (int) dragged.height);
	}
    }

    protected boolean trigger(InputEvent e, IlvRect r) {
	return false;
    }
}
