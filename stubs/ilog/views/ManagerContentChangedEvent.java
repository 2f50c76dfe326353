/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.util.EventObject;

/**
 * Sent after graphics were added, removed, moved, reshaped, shown or hidden.
 */
public class ManagerContentChangedEvent extends EventObject {
    ManagerContentChangedEvent(IlvManager manager) {
	super(manager);
    }
}
