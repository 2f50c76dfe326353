/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

/**
 * Maps manager coordinates to view coordinates: a scale, independent in x and y, then a
 * translation.
 */
public class IlvTransformer {
    float sx = 1;
    float sy = 1;
    float tx = 0;
    float ty = 0;

    public IlvTransformer() {
    }

    IlvTransformer(float sx, float sy, float tx, float ty) {
	this.sx = sx;
	this.sy = sy;
	this.tx = tx;
	this.ty = ty;
    }

    /**
     * Maps r in place; a negative size from a negative scale is normalised.
     */
    public void apply(IlvRect r) {
	r.reshape(r.x * sx + tx, r.y * sy + ty, r.width * sx, r.height * sy);
	normalize(r);
    }

    /**
     * Maps r back in place. A transformer that scales to nothing leaves r as it is.
     */
    public void inverse(IlvRect r) {
	if (sx == 0 || sy == 0)
	    return;
	r.reshape((r.x - tx) / sx, (r.y - ty) / sy, r.width / sx, r.height / sy);
	normalize(r);
    }

    void apply(IlvPoint p) {
	p.move(p.x * sx + tx, p.y * sy + ty);
    }

    void inverse(IlvPoint p) {
	if (sx != 0 && sy != 0)
	    p.move((p.x - tx) / sx, (p.y - ty) / sy);
    }

    static void normalize(IlvRect r) {
	if (r.width < 0) {
	    r.x += r.width;
	    r.width = -r.width;
	}
	if (r.height < 0) {
	    r.y += r.height;
	    r.height = -r.height;
	}
    }

    /**
     * Sets out to the transformer that maps from exactly onto to. A source without width or
     * height leaves out alone.
     */
    public static void computeTransformer(IlvRect from, IlvRect to, IlvTransformer out) {
	if (from.width == 0 || from.height == 0)
	    return;
	out.sx = to.width / from.width;
	out.sy = to.height / from.height;
	out.tx = to.x - from.x * out.sx;
	out.ty = to.y - from.y * out.sy;
    }
}
