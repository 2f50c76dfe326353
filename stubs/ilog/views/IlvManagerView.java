/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * An AWT component that paints the visible graphics of a manager through its transformer and
 * hands its mouse events to the interactor on top of its stack.
 */
public class IlvManagerView extends Canvas {
    private IlvManager manager;
    private IlvTransformer transformer = new IlvTransformer();
    private Vector interactors = new Vector();
    /** Interactors that follow the transformer of this view. */
    Vector watchers = new Vector();
    private boolean doubleBuffering = false;
    private Image offscreen;

    public IlvManagerView(IlvManager manager) {
	this.manager = manager;
	manager.addView(this);
	setBackground(Color.white);
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public IlvManager getManager() {
	return manager;
    }

    public IlvTransformer getTransformer() {
	return transformer;
    }

    public void setTransformer(IlvTransformer t) {
	transformer = t;
	repaint();
	Vector v = (Vector) watchers.clone();
	for (int i = 0; i < v.size(); i++)
	    ((IlvManagerViewInteractor) v.elementAt(i)).transformerChanged(this);
    }

    public IlvRect computeBBox(IlvTransformer t) {
	return manager.computeBBox(t);
    }

    /**
     * Scales the contents to fill the view.
     */
    public void fitTransformerToContent() {
	Dimension d = getSize();
	IlvTransformer t = new IlvTransformer();
	IlvTransformer.computeTransformer(computeBBox(null), new IlvRect(0, 0, d.width, d.height), t);
	setTransformer(t);
    }

    void setDoubleBuffering(boolean b) {
	doubleBuffering = b;
    }

    public void invalidateView() {
	offscreen = null;
    }

    public void reDrawViews() {
	repaint();
    }

    // INTERACTORS

    public IlvManagerViewInteractor getInteractor() {
	return interactors.isEmpty() ? null
	    : (IlvManagerViewInteractor) interactors.lastElement();
    }

    public void pushInteractor(IlvManagerViewInteractor i) {
	pushInteractor(i, null);
    }

    /**
     * Puts the interactor on top and hands it the event that started it, if any.
     */
    public void pushInteractor(IlvManagerViewInteractor i, InputEvent e) {
	IlvManagerViewInteractor top = getInteractor();
	if (top != null)
	    top.detach();
	interactors.addElement(i);
	i.attach(this);
	if (e instanceof MouseEvent)
	    dispatch(i, (MouseEvent) e);
    }

    public IlvManagerViewInteractor popInteractor() {
	IlvManagerViewInteractor top = getInteractor();
	if (top == null)
	    return null;
	top.detach();
	interactors.removeElement(top);
	if (getInteractor() != null)
	    getInteractor().attach(this);
	repaint();
	return top;
    }

    static void dispatch(IlvManagerViewInteractor i, MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_MOVED || e.getID() == MouseEvent.MOUSE_DRAGGED)
	    i.processMouseMotionEvent(e);
	else
	    i.processMouseEvent(e);
    }

    protected void processMouseEvent(MouseEvent e) {
	IlvManagerViewInteractor i = getInteractor();
	if (i != null)
	    dispatch(i, e);
	super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
	IlvManagerViewInteractor i = getInteractor();
	if (i != null)
	    dispatch(i, e);
	super.processMouseMotionEvent(e);
    }

    // PAINTING

    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	if (d.width <= 0 || d.height <= 0)
	    return;
	if (!doubleBuffering) {
	    paintView(g, d);
	    return;
	}
	if (offscreen == null || offscreen.getWidth(null) != d.width
	    || offscreen.getHeight(null) != d.height)
	    offscreen = createImage(d.width, d.height);
	Graphics og = offscreen.getGraphics();
	paintView(og, d);
	og.dispose();
	g.drawImage(offscreen, 0, 0, null);
    }

    /**
     * The background, the visible graphics of the visible layers, then the interactor ghost.
     */
    void paintView(Graphics g, Dimension d) {
	g.setColor(getBackground());
	g.fillRect(0, 0, d.width, d.height);
	Vector v = manager.objects(true);
	for (int i = 0; i < v.size(); i++) {
	    IlvGraphic gr = (IlvGraphic) v.elementAt(i);
	    g.setColor(Color.black);
	    try {
		if (manager.isVisible(gr))
		    gr.draw(g, transformer);
	    } catch (RuntimeException e) {
		// a graphic that cannot draw itself is skipped
	    }
	}
	IlvManagerViewInteractor top = getInteractor();
	if (top != null)
	    top.drawGhost(g);
    }
}
