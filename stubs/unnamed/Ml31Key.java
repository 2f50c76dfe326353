/*
 * STAND-IN, not part of the product: a small working replacement for the part of the Microline
 * Component Toolkit that the presenter uses, written from its callers.
 */
package unnamed;

/**
 * The toolkit's key type. It holds no key; the stand-in checks nothing.
 */
public class Ml31Key {
    public Ml31Key() {
    }
}
