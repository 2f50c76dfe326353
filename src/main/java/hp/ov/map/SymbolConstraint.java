/*
 * Base type for layout constraints carried by a symbol, holding a public id.
 */
package hp.ov.map;

public abstract class SymbolConstraint
{
  public int id;
}
