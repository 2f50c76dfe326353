/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

/**
 * A rectangle: its top-left corner and its size.
 */
public class IlvRect {
    public float x;
    public float y;
    public float width;
    public float height;

    public IlvRect() {
    }

    public IlvRect(float x, float y, float width, float height) {
	reshape(x, y, width, height);
    }

    public IlvRect(IlvRect r) {
	reshape(r.x, r.y, r.width, r.height);
    }

    public void reshape(float x, float y, float width, float height) {
	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;
    }

    /**
     * True when the point lies in the rectangle, its edges included.
     */
    public boolean inside(float px, float py) {
	return px >= x && py >= y && px <= x + width && py <= y + height;
    }

    boolean contains(IlvRect r) {
	return inside(r.x, r.y) && inside(r.x + r.width, r.y + r.height);
    }

    boolean intersects(IlvRect r) {
	return r.x <= x + width && x <= r.x + r.width && r.y <= y + height && y <= r.y + r.height;
    }

    /**
     * Grows this rectangle to hold r as well.
     */
    void add(IlvRect r) {
	float x2 = Math.max(x + width, r.x + r.width);
	float y2 = Math.max(y + height, r.y + r.height);
	x = Math.min(x, r.x);
	y = Math.min(y, r.y);
	width = x2 - x;
	height = y2 - y;
    }
}
