/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.Graphics;

/**
 * A straight link between two nodes. It moves with them and has no geometry of its own.
 */
public class IlvLinkImage extends IlvGraphic {
    /** How near, in view pixels, a point must be to the line to hit it. */
    static final float HIT_DISTANCE = 3;

    private IlvGraphic from;
    private IlvGraphic to;
    private boolean oriented;

    public IlvLinkImage(IlvGraphic from, IlvGraphic to, boolean oriented) {
	this.from = from;
	this.to = to;
	this.oriented = oriented;
    }

    public IlvGraphic getFrom() {
	return from;
    }

    public IlvGraphic getTo() {
	return to;
    }

    public IlvGraphic copy() {
	return new IlvLinkImage(from, to, oriented);
    }

    /**
     * Sets p1 and p2 to the centres of the two nodes.
     */
    public void getConnectionPoints(IlvPoint p1, IlvPoint p2, IlvTransformer t) {
	IlvRect r = from.boundingBox(t);
	p1.move(r.x + r.width / 2, r.y + r.height / 2);
	r = to.boundingBox(t);
	p2.move(r.x + r.width / 2, r.y + r.height / 2);
    }

    public IlvRect boundingBox(IlvTransformer t) {
	IlvPoint p1 = new IlvPoint();
	IlvPoint p2 = new IlvPoint();
	getConnectionPoints(p1, p2, t);
	return new IlvRect(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y),
			   Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
    }

    public void draw(Graphics g, IlvTransformer t) {
	IlvPoint p1 = new IlvPoint();
	IlvPoint p2 = new IlvPoint();
	getConnectionPoints(p1, p2, t);
	g.drawLine((int) p1.x, (int) p1.y, (int) p2.x, (int) p2.y);
    }

    /**
     * True when tp lies within HIT_DISTANCE of the segment in view coordinates.
     */
    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
	IlvPoint p1 = new IlvPoint();
	IlvPoint p2 = new IlvPoint();
	getConnectionPoints(p1, p2, t);
	return distance(tp, p1, p2) <= HIT_DISTANCE;
    }

    static double distance(IlvPoint p, IlvPoint a, IlvPoint b) {
	double dx = b.x - a.x;
	double dy = b.y - a.y;
	double len2 = dx * dx + dy * dy;
	double k = (len2 == 0) ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2;
	k = Math.max(0, Math.min(1, k));
	double ex = a.x + k * dx - p.x;
	double ey = a.y + k * dy - p.y;
	return Math.sqrt(ex * ex + ey * ey);
    }

    public void applyTransform(IlvTransformer t) {
    }
}
