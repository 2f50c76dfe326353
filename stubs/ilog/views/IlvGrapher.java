/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

import java.util.Vector;

/**
 * A manager of nodes and the links between them.
 */
public class IlvGrapher extends IlvManager {
    public IlvGrapher(int nLayers) {
	super(nLayers);
    }

    public void addNode(IlvGraphic node, int layer, boolean redraw) {
	addObject(node, layer, redraw);
    }

    public void addLink(IlvLinkImage link, int layer, boolean redraw) {
	addObject(link, layer, redraw);
    }

    /**
     * Removes the node with the links that end at it.
     */
    public void removeNode(IlvGraphic node, boolean redraw) {
	Vector v = objects(false);
	for (int i = 0; i < v.size(); i++) {
	    Object g = v.elementAt(i);
	    if (g instanceof IlvLinkImage && isManaged((IlvGraphic) g)
		&& (((IlvLinkImage) g).getFrom() == node || ((IlvLinkImage) g).getTo() == node))
		removeObject((IlvGraphic) g, false);
	}
	removeObject(node, redraw);
    }
}
