/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds graphics in layers, painted from layer 0 up and in insertion order within a layer, for
 * the views that show it. It keeps the selection, tells its listeners of selection and content
 * changes, and batches redraws.
 */
public class IlvManager implements IlvGraphicBag {
    private Vector[] layers;
    private boolean[] layerVisible;
    private boolean[] layerSelectable;
    /** graphic -> Integer layer */
    private Hashtable layerOf = new Hashtable();
    private Vector selection = new Vector();
    private Vector views = new Vector();
    private Vector selectionListeners = new Vector();
    private Vector contentListeners = new Vector();
    private int redrawDepth = 0;
    private boolean redrawPending = false;
    private boolean contentsAllowed = true;
    private boolean contentsPending = false;

    public IlvManager(int nLayers) {
	layers = new Vector[nLayers];
	layerVisible = new boolean[nLayers];
	layerSelectable = new boolean[nLayers];
	for (int i = 0; i < nLayers; i++) {
	    layers[i] = new Vector();
	    layerVisible[i] = true;
	    layerSelectable[i] = true;
	}
    }

    // CONTENTS

    void addObject(IlvGraphic g, int layer, boolean redraw) {
	synchronized (this) {
	    layers[layer].addElement(g);
	    layerOf.put(g, Integer.valueOf(layer));
	    g.setGraphicBag(this);
	}
	changed(redraw);
    }

    public boolean isManaged(IlvGraphic g) {
	return g != null && layerOf.containsKey(g);
    }

    /**
     * Removes the graphic without telling selection listeners. Throws IllegalArgumentException
     * for a graphic that is not here.
     */
    public void removeObject(IlvGraphic g, boolean redraw) {
	synchronized (this) {
	    Integer layer = (Integer) layerOf.remove(g);
	    if (layer == null)
		throw new IllegalArgumentException("graphic not in the manager");
	    layers[layer.intValue()].removeElement(g);
	    selection.removeElement(g);
	    g.setGraphicBag(null);
	}
	changed(redraw);
    }

    public void deleteAll(boolean redraw) {
	synchronized (this) {
	    for (int i = 0; i < layers.length; i++) {
		for (int j = 0; j < layers[i].size(); j++)
		    ((IlvGraphic) layers[i].elementAt(j)).setGraphicBag(null);
		layers[i].removeAllElements();
	    }
	    layerOf.clear();
	    selection.removeAllElements();
	}
	changed(redraw);
    }

    public synchronized IlvGraphicEnumeration getObjects(int layer) {
	return new IlvGraphicEnumeration((Vector) layers[layer].clone());
    }

    public synchronized int getCardinal(int layer) {
	return layers[layer].size();
    }

    /**
     * Every graphic, or every visible graphic of the visible layers, bottom first.
     */
    synchronized Vector objects(boolean visibleOnly) {
	Vector v = new Vector();
	for (int i = 0; i < layers.length; i++)
	    if (layerVisible[i] || !visibleOnly)
		for (int j = 0; j < layers[i].size(); j++) {
		    IlvGraphic g = (IlvGraphic) layers[i].elementAt(j);
		    if (g.isVisible() || !visibleOnly)
			v.addElement(g);
		}
	return v;
    }

    // GEOMETRY

    /**
     * Puts the top-left of the graphic at (x, y).
     */
    public void moveObject(IlvGraphic g, float x, float y, boolean redraw) {
	IlvRect bbox = g.boundingBox(null);
	g.applyTransform(new IlvTransformer(1, 1, x - bbox.x, y - bbox.y));
	changed(redraw);
    }

    public void reshapeObject(IlvGraphic g, IlvRect r, boolean redraw) {
	g.moveResize(r);
	changed(redraw);
    }

    /**
     * The union of the bounding boxes of the visible graphics, through t.
     */
    public IlvRect computeBBox(IlvTransformer t) {
	Vector v = objects(true);
	IlvRect box = null;
	for (int i = 0; i < v.size(); i++) {
	    try {
		IlvRect r = ((IlvGraphic) v.elementAt(i)).boundingBox(t);
		if (box == null)
		    box = new IlvRect(r);
		else
		    box.add(r);
	    } catch (RuntimeException e) {
		// a graphic that cannot measure itself yet takes no room
	    }
	}
	return (box == null) ? new IlvRect() : box;
    }

    // VISIBILITY

    public boolean isVisible(IlvGraphic g) {
	return isManaged(g) && g.isVisible();
    }

    public void setVisible(IlvGraphic g, boolean visible, boolean redraw) {
	g.setVisible(visible);
	changed(redraw);
    }

    public void setVisible(int layer, boolean visible, boolean redraw) {
	layerVisible[layer] = visible;
	if (redraw)
	    requestRedraw();
    }

    public void setSelectable(int layer, boolean selectable) {
	layerSelectable[layer] = selectable;
    }

    boolean isSelectable(IlvGraphic g) {
	Integer layer = (Integer) layerOf.get(g);
	return layer != null && layerSelectable[layer.intValue()];
    }

    // SELECTION

    public boolean isSelected(IlvGraphic g) {
	return selection.contains(g);
    }

    /**
     * Tells the selection listeners only of a real change, after it is made.
     */
    public void setSelected(IlvGraphic g, boolean selected, boolean redraw) {
	synchronized (this) {
	    if (selected == selection.contains(g) || (selected && !isManaged(g)))
		return;
	    if (selected)
		selection.addElement(g);
	    else
		selection.removeElement(g);
	}
	if (redraw)
	    requestRedraw();
	fireSelection(g);
    }

    public void deSelectAll(boolean redraw) {
	Vector was;
	synchronized (this) {
	    was = (Vector) selection.clone();
	}
	for (int i = 0; i < was.size(); i++)
	    setSelected((IlvGraphic) was.elementAt(i), false, redraw);
    }

    // HIT TESTS

    /**
     * The topmost visible graphic at the view point, or null.
     */
    public IlvGraphic getObject(IlvPoint p, IlvManagerView view) {
	IlvTransformer t = view.getTransformer();
	IlvPoint mp = new IlvPoint(p.x, p.y);
	t.inverse(mp);
	Vector v = objects(true);
	for (int i = v.size() - 1; i >= 0; i--) {
	    IlvGraphic g = (IlvGraphic) v.elementAt(i);
	    try {
		if (isVisible(g) && g.contains(mp, p, t))
		    return g;
	    } catch (RuntimeException e) {
	    }
	}
	return null;
    }

    /**
     * Applies f to every visible graphic inside the view rectangle.
     */
    public void mapInside(IlvApplyObject f, Object arg, IlvRect viewRect, IlvTransformer t) {
	IlvRect r = new IlvRect(viewRect);
	if (t != null)
	    t.inverse(r);
	Vector v = objects(true);
	for (int i = 0; i < v.size(); i++) {
	    IlvGraphic g = (IlvGraphic) v.elementAt(i);
	    try {
		if (isVisible(g) && g.inside(r, viewRect, t))
		    f.apply(g, arg);
	    } catch (RuntimeException e) {
	    }
	}
    }

    // VIEWS AND REDRAWS

    void addView(IlvManagerView view) {
	views.addElement(view);
    }

    public synchronized void initReDraws() {
	redrawDepth++;
    }

    public void reDrawViews() {
	boolean now;
	synchronized (this) {
	    if (redrawDepth > 0)
		redrawDepth--;
	    now = redrawDepth == 0 && redrawPending;
	    if (now)
		redrawPending = false;
	}
	if (now)
	    reDraw();
    }

    public void reDraw() {
	for (int i = 0; i < views.size(); i++)
	    ((IlvManagerView) views.elementAt(i)).repaint();
    }

    void requestRedraw() {
	synchronized (this) {
	    if (redrawDepth > 0) {
		redrawPending = true;
		return;
	    }
	}
	reDraw();
    }

    // LISTENERS

    public void allowContentsChanged(boolean allow) {
	boolean fire;
	synchronized (this) {
	    contentsAllowed = allow;
	    fire = allow && contentsPending;
	}
	if (fire)
	    fireContents();
    }

    /**
     * After a change of the contents: redraw when asked, and tell the content listeners.
     */
    void changed(boolean redraw) {
	if (redraw)
	    requestRedraw();
	synchronized (this) {
	    if (!contentsAllowed) {
		contentsPending = true;
		return;
	    }
	}
	fireContents();
    }

    void fireContents() {
	contentsPending = false;
	Vector v = (Vector) contentListeners.clone();
	ManagerContentChangedEvent e = new ManagerContentChangedEvent(this);
	for (int i = 0; i < v.size(); i++)
	    ((ManagerContentChangedListener) v.elementAt(i)).contentsChanged(e);
    }

    void fireSelection(IlvGraphic g) {
	Vector v = (Vector) selectionListeners.clone();
	ManagerSelectionChangedEvent e = new ManagerSelectionChangedEvent(this, g);
	for (int i = 0; i < v.size(); i++)
	    ((ManagerSelectionListener) v.elementAt(i)).selectionChanged(e);
    }

    public void addManagerSelectionListener(ManagerSelectionListener l) {
	selectionListeners.addElement(l);
    }

    public void removeManagerSelectionListener(ManagerSelectionListener l) {
	selectionListeners.removeElement(l);
    }

    public void addManagerContentChangedListener(ManagerContentChangedListener l) {
	contentListeners.addElement(l);
    }
}
