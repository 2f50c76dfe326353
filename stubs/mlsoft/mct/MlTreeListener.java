/*
 * STAND-IN, not part of the product: a small working replacement for the part of the Microline
 * Component Toolkit that the presenter uses, written from its callers.
 */
package mlsoft.mct;

public interface MlTreeListener extends java.util.EventListener {
    void onTreeEvent(MlTreeEvent event);
}
