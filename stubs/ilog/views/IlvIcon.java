/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.Graphics;
import java.awt.Image;

/**
 * An image drawn scaled into its rectangle.
 */
public class IlvIcon extends IlvGraphic {
    private Image image;
    private IlvRect rect;

    public IlvIcon(Image image, IlvRect rect) {
	this.image = image;
	this.rect = new IlvRect(rect);
    }

    public IlvGraphic copy() {
	return new IlvIcon(image, rect);
    }

    public IlvRect boundingBox(IlvTransformer t) {
	IlvRect r = new IlvRect(rect);
	if (t != null)
	    t.apply(r);
	return r;
    }

    public void draw(Graphics g, IlvTransformer t) {
	IlvRect r = boundingBox(t);
	g.drawImage(image, (int) r.x, (int) r.y, (int) r.width, (int) r.height, null);
    }

    public void applyTransform(IlvTransformer t) {
	t.apply(rect);
    }

    void moveResize(IlvRect r) {
	rect = new IlvRect(r);
    }
}
