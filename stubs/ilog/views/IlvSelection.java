/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

/**
 * The selection look of a graphic. It only keeps the graphic.
 */
public abstract class IlvSelection extends IlvGraphic {
    private IlvGraphic object;

    public IlvSelection(IlvGraphic object) {
	this.object = object;
    }

    public IlvGraphic getObject() {
	return object;
    }

    public IlvGraphic copy() {
	return null;
    }

    public void applyTransform(IlvTransformer t) {
    }
}
