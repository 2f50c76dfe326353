/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.Graphics;

/**
 * The outline of an ellipse in its rectangle.
 */
public class IlvEllipse extends IlvGraphic {
    private IlvRect rect;

    public IlvEllipse(IlvPoint center, float radius) {
	rect = new IlvRect(center.x - radius, center.y - radius, 2 * radius, 2 * radius);
    }

    public IlvGraphic copy() {
	IlvEllipse e = new IlvEllipse(new IlvPoint(), 0);
	e.rect = new IlvRect(rect);
	return e;
    }

    public IlvRect boundingBox(IlvTransformer t) {
	IlvRect r = new IlvRect(rect);
	if (t != null)
	    t.apply(r);
	return r;
    }

    public void draw(Graphics g, IlvTransformer t) {
	IlvRect r = boundingBox(t);
	g.drawOval((int) r.x, (int) r.y, (int) r.width, (int) r.height);
    }

    public void applyTransform(IlvTransformer t) {
	t.apply(rect);
    }

    void moveResize(IlvRect r) {
	rect = new IlvRect(r);
    }
}
