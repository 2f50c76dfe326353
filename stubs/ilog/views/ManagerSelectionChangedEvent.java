/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.util.EventObject;

/**
 * Sent after a graphic was selected or deselected.
 */
public class ManagerSelectionChangedEvent extends EventObject {
    private IlvGraphic graphic;

    ManagerSelectionChangedEvent(IlvManager manager, IlvGraphic graphic) {
	super(manager);
	this.graphic = graphic;
    }

    public IlvGraphic getGraphic() {
	return graphic;
    }
}
