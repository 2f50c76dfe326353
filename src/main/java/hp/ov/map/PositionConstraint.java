package hp.ov.map;

/**
 * The PositionConstraint is a <code>SymbolConstraint</code> specialized
 * for the <code>PointToPointLayout</code> manager.
 *
 * @see hp.ov.map.PointToPointLayout
 *
 */
public class PositionConstraint extends SymbolConstraint {
    /**
     * The 'view' x-coordinate of the associated <code>MapNode</code>
     */
    public int x;
    /**
     * The 'view' y-coordinate of the associated <code>MapNode</code>
     */
    public int y;
    /**
     * The width used for the map by the associated layout manager.
     */
    public int width;
    /**
     * The height used for the map by the associated layout manager.
     */
    public int height;
}
