/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.util.Vector;

/**
 * A graphic made of a list of points in manager coordinates.
 */
public abstract class IlvPolyPoints extends IlvGraphic {
    Vector points = new Vector();

    public int getPointsCardinal() {
	return points.size();
    }

    /**
     * A copy of point i, through t.
     */
    public IlvPoint getPointAt(int i, IlvTransformer t) {
	IlvPoint p = (IlvPoint) points.elementAt(i);
	IlvPoint q = new IlvPoint(p.x, p.y);
	if (t != null)
	    t.apply(q);
	return q;
    }

    public IlvRect boundingBox(IlvTransformer t) {
	IlvRect r = null;
	for (int i = 0; i < points.size(); i++) {
	    IlvPoint p = getPointAt(i, t);
	    if (r == null)
		r = new IlvRect(p.x, p.y, 0, 0);
	    else
		r.add(new IlvRect(p.x, p.y, 0, 0));
	}
	return (r == null) ? new IlvRect() : r;
    }

    public void applyTransform(IlvTransformer t) {
	for (int i = 0; i < points.size(); i++)
	    t.apply((IlvPoint) points.elementAt(i));
    }
}
