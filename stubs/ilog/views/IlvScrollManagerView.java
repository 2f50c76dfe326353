/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * A panel that holds a manager view with scrollbars. The scrollbars span the contents, and
 * scrolling moves the transformer of the view.
 */
public class IlvScrollManagerView extends Panel implements AdjustmentListener {
    private IlvManagerView view;
    private Scrollbar horizontal = new Scrollbar(Scrollbar.HORIZONTAL);
    private Scrollbar vertical = new Scrollbar(Scrollbar.VERTICAL);

    public IlvScrollManagerView(IlvManagerView view) {
	super(new BorderLayout());
	this.view = view;
	add("Center", view);
	add("South", horizontal);
	add("East", vertical);
	horizontal.addAdjustmentListener(this);
	vertical.addAdjustmentListener(this);
	view.watchers.addElement(new IlvManagerViewInteractor() {
	    void transformerChanged(IlvManagerView v) {
		adjustScrollbars();
	    }
	});
    }

    public void setDoubleBuffering(boolean b) {
	view.setDoubleBuffering(b);
    }

    /**
     * Sets the scrollbars from where the contents lie in the view.
     */
    void adjustScrollbars() {
	IlvRect box = view.computeBBox(view.getTransformer());
	Dimension d = view.getSize();
	horizontal.setValues((int) -box.x, d.width, 0, Math.max((int) box.width, d.width));
	vertical.setValues((int) -box.y, d.height, 0, Math.max((int) box.height, d.height));
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
	IlvTransformer t = view.getTransformer();
	IlvRect box = view.computeBBox(t);
	IlvTransformer moved = new IlvTransformer(t.sx, t.sy, t.tx, t.ty);
	if (e.getSource() == horizontal)
	    moved.tx -= box.x + e.getValue();
	else
	    moved.ty -= box.y + e.getValue();
	view.setTransformer(moved);
    }
}
