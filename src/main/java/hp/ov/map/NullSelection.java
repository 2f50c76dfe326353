package hp.ov.map;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

// A selection that draws nothing.
class NullSelection extends IlvSelection {
    public NullSelection(IlvGraphic obj) {
	super(obj);
    }

    // Do not draw anything
    public void draw(Graphics g, IlvTransformer t) { }

    // Bounding box is used for overlapping tests and for Refresh
    // computation
    public IlvRect boundingBox(IlvTransformer t) {
	// Reports the selected object's own box, so refresh and overlap tests still cover it even
	// though nothing is drawn.
	return getObject().boundingBox(t);
    }
}
