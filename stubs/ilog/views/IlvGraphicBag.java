/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

/**
 * What holds graphics: the manager.
 */
public interface IlvGraphicBag {
    void moveObject(IlvGraphic g, float x, float y, boolean redraw);
}
