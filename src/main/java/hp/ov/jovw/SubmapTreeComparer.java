/*
 * Orders SortableSymbol entries for the submap tree by collating their precomputed keys.
 */
package hp.ov.jovw;

class SubmapTreeComparer implements TreeSymbolSorter.Comparer
{
  public int compare( Object o1, Object o2 )
  {
    SortableSymbol k1 = (SortableSymbol) o1;
    SortableSymbol k2 = (SortableSymbol) o2;
    return TreeSymbolSorter.collation( k1.key, k2.key );
  }
}
