/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

/**
 * A point in manager or view coordinates.
 */
public class IlvPoint {
    public float x;
    public float y;

    public IlvPoint() {
    }

    public IlvPoint(float x, float y) {
	this.x = x;
	this.y = y;
    }

    public void move(float x, float y) {
	this.x = x;
	this.y = y;
    }
}
