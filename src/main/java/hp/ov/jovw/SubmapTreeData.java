/*
 * Pairs a submap tree node's symbol with a loaded flag that starts false.
 */
package hp.ov.jovw;

class SubmapTreeData
{
  public Symbol  symbol;
  public boolean loaded;

  SubmapTreeData( Symbol sym )
  {
    symbol = sym;
    loaded = false;
  }
}
