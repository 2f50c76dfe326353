/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

/**
 * Decides where links meet a node. A connector registers itself on its node when made.
 */
public abstract class IlvLinkConnector {
    private IlvGraphic node;

    public IlvLinkConnector(IlvGraphic node) {
	this.node = node;
	node.connector = this;
    }

    /**
     * The connector of the node, or null.
     */
    public static IlvLinkConnector Get(IlvGraphic node) {
	return (node == null) ? null : node.connector;
    }

    public IlvGraphic getNode() {
	return node;
    }

    /**
     * Where the link meets the node: at its origin when isOrigin is true, else at its end.
     */
    public abstract IlvPoint getConnectionPoint(IlvLinkImage link, boolean isOrigin, IlvTransformer t);
}
