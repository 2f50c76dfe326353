/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.Graphics;

/**
 * A graphic object: it draws itself through a transformer, has a bounding box in manager
 * coordinates, a visible flag, the bag that holds it and an optional link connector.
 */
public abstract class IlvGraphic {
    private boolean visible = true;
    private IlvGraphicBag bag;
    IlvLinkConnector connector;

    public IlvGraphic() {
    }

    public abstract IlvGraphic copy();

    public abstract IlvRect boundingBox(IlvTransformer t);

    public abstract void draw(Graphics g, IlvTransformer t);

    public abstract void applyTransform(IlvTransformer t);

    /**
     * p is in manager coordinates, tp the same point in view coordinates.
     */
    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
	return boundingBox(t).inside(tp.x, tp.y);
    }

    public boolean inside(IlvRect r, IlvRect tr, IlvTransformer t) {
	return tr.contains(boundingBox(t));
    }

    public boolean intersects(IlvRect r, IlvRect tr, IlvTransformer t) {
	return tr.intersects(boundingBox(t));
    }

    public boolean isVisible() {
	return visible;
    }

    public void setVisible(boolean visible) {
	this.visible = visible;
    }

    public IlvGraphicBag getGraphicBag() {
	return bag;
    }

    void setGraphicBag(IlvGraphicBag bag) {
	this.bag = bag;
    }

    public IlvSelection makeSelection() {
	return null;
    }

    /**
     * Moves and sizes the graphic onto r.
     */
    void moveResize(IlvRect r) {
	IlvTransformer t = new IlvTransformer();
	IlvTransformer.computeTransformer(boundingBox(null), r, t);
	applyTransform(t);
    }
}
