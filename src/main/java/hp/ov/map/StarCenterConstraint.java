/*
 * Marks a symbol whose icon StarLayout places at its centre.
 */
package hp.ov.map;

public class StarCenterConstraint extends SymbolConstraint {
}
