/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Shows, in the view it is attached to, the region that a target view shows, as a rectangle
 * with handles. Dragging the rectangle moves the region, dragging a handle resizes it, and the
 * target view follows.
 */
public class IlvManagerMagViewInteractor extends IlvManagerViewInteractor {
    static final int HANDLE_SIZE = 7;

    private IlvManagerView target;
    private boolean boundedByView;
    private boolean resizingAllowed = false;
    private int lineWidth = 1;
    /** The region, in the coordinates of this interactor's view. */
    private IlvRect rect = new IlvRect();
    private int pressX;
    private int pressY;
    private IlvRect pressRect;
    /** -1 while moving, the corner 0..3 while resizing, -2 when not dragging. */
    private int handle = -2;

    public IlvManagerMagViewInteractor(IlvManagerView target, boolean boundedByView) {
	this.target = target;
	this.boundedByView = boundedByView;
	target.watchers.addElement(this);
    }

    public void setResizingAllowed(boolean allowed) {
	resizingAllowed = allowed;
    }

    /**
     * Only style 0, an outline of the line width with handles, is drawn.
     */
    public void setDrawingStyle(int style) {
    }

    public void setLineWidth(int width) {
	lineWidth = width;
    }

    public int getLineWidth() {
	return lineWidth;
    }

    public int getResizeHandleSize() {
	return HANDLE_SIZE;
    }

    public IlvRect getRectangle() {
	return rect;
    }

    public void attach(IlvManagerView v) {
	super.attach(v);
	if (!v.watchers.contains(this))
	    v.watchers.addElement(this);
	followTarget();
    }

    void detach() {
	if (getManagerView() != null)
	    getManagerView().watchers.removeElement(this);
    }

    /**
     * Stores the region and shows it; with adjust, the target view is moved onto it.
     */
    public void setRectangle(IlvRect r, boolean adjust) {
	rect = new IlvRect(r);
	if (boundedByView && getManagerView() != null) {
	    Dimension d = getManagerView().getSize();
	    rect.width = Math.min(rect.width, d.width);
	    rect.height = Math.min(rect.height, d.height);
	    rect.x = Math.max(0, Math.min(rect.x, d.width - rect.width));
	    rect.y = Math.max(0, Math.min(rect.y, d.height - rect.height));
	}
	if (getManagerView() != null)
	    getManagerView().repaint();
	if (adjust)
	    adjustView(rect);
    }

    /**
     * Sets the target transformer so that the target view shows the region r of this view.
     */
    public void adjustView(IlvRect r) {
	if (r.width <= 0 || r.height <= 0 || getManagerView() == null)
	    return;
	IlvRect world = new IlvRect(r);
	getManagerView().getTransformer().inverse(world);
	Dimension d = target.getSize();
	IlvTransformer t = new IlvTransformer();
	IlvTransformer.computeTransformer(world, new IlvRect(0, 0, d.width, d.height), t);
	target.setTransformer(t);
    }

    void transformerChanged(IlvManagerView v) {
	if (handle == -2)
	    followTarget();
    }

    /**
     * Puts the region where the target view shows its contents.
     */
    void followTarget() {
	IlvManagerView view = getManagerView();
	if (view == null)
	    return;
	Dimension d = target.getSize();
	IlvRect r = new IlvRect(0, 0, d.width, d.height);
	target.getTransformer().inverse(r);
	view.getTransformer().apply(r);
	rect = r;
	view.repaint();
    }

    public void processMouseEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED) {
	    pressX = e.getX();
	    pressY = e.getY();
	    pressRect = new IlvRect(rect);
	    handle = resizingAllowed ? corner(e.getX(), e.getY()) : -1;
	    if (handle == -1 && !rect.inside(e.getX(), e.getY()))
		handle = -2;
	} else if (e.getID() == MouseEvent.MOUSE_RELEASED && handle != -2) {
	    IlvRect r = dragged(e);
	    handle = -2;
	    setRectangle(r, true);
	}
    }

    public void processMouseMotionEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_DRAGGED && handle != -2)
	    setRectangle(dragged(e), false);
    }

    /**
     * The corner handle 0..3 (top-left, top-right, bottom-left, bottom-right) at the point, or -1.
     */
    int corner(int x, int y) {
	for (int i = 0; i < 4; i++) {
	    float cx = rect.x + ((i & 1) != 0 ? rect.width : 0);
	    float cy = rect.y + ((i & 2) != 0 ? rect.height : 0);
	    if (Math.abs(x - cx) <= HANDLE_SIZE / 2 + 1 && Math.abs(y - cy) <= HANDLE_SIZE / 2 + 1)
		return i;
	}
	return -1;
    }

    IlvRect dragged(MouseEvent e) {
	float dx = e.getX() - pressX;
	float dy = e.getY() - pressY;
	IlvRect r = new IlvRect(pressRect);
	if (handle == -1) {
	    r.x += dx;
	    r.y += dy;
	    return r;
	}
	if ((handle & 1) != 0) r.width += dx; else { r.x += dx; r.width -= dx; }
	if ((handle & 2) != 0) r.height += dy; else { r.y += dy; r.height -= dy; }
	IlvTransformer.normalize(r);
	return r;
    }

    void drawGhost(Graphics g) {
	g.setColor(Color.red);
	for (int i = 0; i < Math.max(1, lineWidth); i++)
	    g.drawRect((int) rect.x + i, (int) rect.y + i, (int) rect.width - 2 * i,
		       (int) rect.height - 2 * i);
	if (resizingAllowed)
	    for (int i = 0; i < 4; i++) {
		int cx = (int) (rect.x + ((i & 1) != 0 ? rect.width : 0));
		int cy = (int) (rect.y + ((i & 2) != 0 ? rect.height : 0));
		g.fillRect(cx - HANDLE_SIZE / 2, cy - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
	    }
    }
}
