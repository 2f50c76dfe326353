/*
 * STAND-IN, not part of the product: a small working replacement for the part of the Microline
 * Component Toolkit that the presenter uses, written from its callers.
 */
package mlsoft.mct;

import java.awt.Image;

/**
 * One row to add to a tree.
 */
public class MlTreeRowDefinition {
    public int level;
    public boolean expands;
    public boolean isExpanded;
    public Image image;
    public String string;
    public Object userObject;

    public MlTreeRowDefinition() {
    }
}
