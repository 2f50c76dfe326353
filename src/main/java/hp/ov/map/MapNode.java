package hp.ov.map;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The interface implemented by map symbols. Each symbol inserted in
 * the map must implement this interface so that the map can paint
 * it, test it against points and rectangles and read its layout
 * constraint.
 *
 */
public interface MapNode {

    /**
     * Paints the <code>MapNode</code>, in a <code>Graphics</code> context
     * from a <code>Rectangle</code> specifying where should the symbol
     * be painted. The painting can be affected by an indication that this
     * node is currently selected.
     *
     * @param g The <code>Graphics</code> context to use for painting
     *
     * @param b A rectangle in which the painting will occur.
     *
     * @param selected Indication that this node is currently selected
     *
     */
    public void paint(Graphics g, Rectangle b, boolean selected);

    /**
     * Checks if this <code>MapNode</code> contains a certain point or
     * not. The position of the <code>MapNode</code> in the map is
     * given by a rectangle.
     *
     * @param b A rectangle with the position and bounding box of this
     * symbol.
     *
     * @param perfect If this parameters is specified then the check
     * has to be perfect, it should be approximate in other cases.
     *
     * @param x abscissa
     *
     * @param y ordinate
     *
     * @return True if the node contains the point or false in other cases
     *
     */
    public boolean contains(Rectangle b, boolean perfect, int x, int y);

    /**
     * Checks if this <code>MapNode</code> is inside a certain
     * <code>Rectangle</code>. The position of the
     * <code>MapNode</code> in the map is given by a rectangle.
     *
     * @param b A rectangle assumed to contains the symbol of this node
     * in the map
     *
     * @param perfect If this parameters is specified, then the check
     * should be perfect, it should be approximate in other cases.
     *
     * @param otherRect The rectangle in which the test should take place.
     *
     * @return True if this node is inside the given rectangle or false
     * in other cases.
     *
     */
    public boolean inside(Rectangle b, boolean perfect, Rectangle otherRect);

    /**
     * Checks if this <code>MapNode</code> intersects an other
     * <code>Rectangle</code>. The position of the <code>MapNode</code>
     * in the map is given by a rectangle.
     *
     * @param b The rectangle in which should appear the symbol of this
     * node in the map
     *
     * @param perfect If this parameters is specified, then the check
     * should be perfect, it should be approximate in other cases.
     *
     * @param otherRect The rectangle with respect to which the test
     * takes place
     *
     * @return True if the node intersects the given rectangle or false
     * in any other case.
     *
     */
    public boolean intersects(Rectangle b, boolean perfect, Rectangle otherRect);

    /**
     * Returns the <code>SymbolConstraint</code> associated with this
     * <code>MapNode</code> and that will specify various information
     * as to where this node should lay in the map.
     *
     * @return the constraint
     *
     * @see SymbolConstraint
     *
     */
    public SymbolConstraint getConstraint();

    /**
     * Returns label used as tooltip for this node.
     *
     * @return the tooltip label
     *
     */
    public String getTooltipLabel();

}
