/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.awt.BorderLayout;
import java.awt.Panel;

/**
 * A panel that holds a manager view, filling it.
 */
public class IlvManagerViewPanel extends Panel {
    private IlvManagerView view;

    public IlvManagerViewPanel(IlvManagerView view) {
	super(new BorderLayout());
	this.view = view;
	add("Center", view);
    }

    public void setDoubleBuffering(boolean b) {
	view.setDoubleBuffering(b);
    }
}
