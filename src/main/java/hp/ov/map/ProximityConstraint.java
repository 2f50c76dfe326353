package hp.ov.map;

/**
 * The ProximityConstraint is a <code>SymbolConstraint</code> giving
 * the left neighbor of a <code>MapNode</code>.
 *
 */
public class ProximityConstraint extends SymbolConstraint {
    /**
     * Used to specify the left neighbor of this <code>MapNode</code> in
     * the layout to which it is attached.
     *
     */
    public int	leftNeighborID;
}
