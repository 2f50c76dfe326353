/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.util.Vector;

/**
 * Walks a fixed list of graphics.
 */
public class IlvGraphicEnumeration {
    private Vector graphics;
    private int next = 0;

    IlvGraphicEnumeration(Vector graphics) {
	this.graphics = graphics;
    }

    public boolean hasMoreElements() {
	return next < graphics.size();
    }

    public IlvGraphic nextElement() {
	return (IlvGraphic) graphics.elementAt(next++);
    }
}
