/*
 * STAND-IN, not part of the product: a small working replacement for the part of the ILOG JViews
 * graphics library that hp.ov.map uses, written from its callers.
 */
package ilog.views;

/**
 * A function applied to graphics, with an argument.
 */
public interface IlvApplyObject {
    void apply(IlvGraphic g, Object arg);
}
