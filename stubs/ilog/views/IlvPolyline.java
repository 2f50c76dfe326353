/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.Graphics;

/**
 * An open line through its points, which can be edited in place.
 */
public class IlvPolyline extends IlvPolyPoints {
    public IlvPolyline(IlvPoint[] pts) {
	for (int i = 0; i < pts.length; i++)
	    points.addElement(new IlvPoint(pts[i].x, pts[i].y));
    }

    public IlvGraphic copy() {
	IlvPoint[] pts = new IlvPoint[points.size()];
	points.copyInto(pts);
	return new IlvPolyline(pts);
    }

    /**
     * The point editors take coordinates through t, or manager coordinates when t is null.
     */
    public void removePoint(int i, IlvTransformer t) {
	points.removeElementAt(i);
    }

    public void movePoint(int i, float x, float y, IlvTransformer t) {
	points.setElementAt(point(x, y, t), i);
    }

    public void insertPoint(int i, float x, float y, IlvTransformer t) {
	points.insertElementAt(point(x, y, t), i);
    }

    static IlvPoint point(float x, float y, IlvTransformer t) {
	IlvPoint p = new IlvPoint(x, y);
	if (t != null)
	    t.inverse(p);
	return p;
    }

    public void draw(Graphics g, IlvTransformer t) {
	for (int i = 1; i < points.size(); i++) {
	    IlvPoint a = getPointAt(i - 1, t);
	    IlvPoint b = getPointAt(i, t);
	    g.drawLine((int) a.x, (int) a.y, (int) b.x, (int) b.y);
	}
    }
}
