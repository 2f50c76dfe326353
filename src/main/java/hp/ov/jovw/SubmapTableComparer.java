/*
 * Orders two SubmapTableData rows for the table sort, using the sort column chosen at construction
 * to select a primary, secondary and tertiary collation key. The keys are compared in that order
 * through TableSymbolSorter.collation, and each later key only breaks a tie left by the earlier
 * ones. A secondary or tertiary key that is null on either side is skipped.
 */
package hp.ov.jovw;

import java.text.CollationKey;

class SubmapTableComparer implements TableSymbolSorter.Comparer
{
  /**
   * Public and read on every compare, so changing it changes the order produced by later
   * comparisons.
   */
  public int sortBy;

  public SubmapTableComparer( int sortBy )
  {
    this.sortBy = sortBy;
  }

  public int compare( Object o1, Object o2 )
  {
    int         result;
    CollationKey k1, k2, m1, n1, m2, n2;

    SubmapTableData a = (SubmapTableData) o1;
    SubmapTableData b = (SubmapTableData) o2;

    // The label, status, class or subclass column picks label, status, major type or minor type
    // as the primary key; any other value makes every pair compare equal.
    switch ( sortBy )
    {
      // label
      case SubmapTable.LABEL_COLUMN:
        k1 = a.symLabelKey;
        k2 = b.symLabelKey;
        m1 = a.statusKey;
        m2 = b.statusKey;
        n1 = a.majorKey;
        n2 = b.majorKey;
        break;

      // status
      case SubmapTable.STATUS_COLUMN:
        k1 = a.statusKey;
        k2 = b.statusKey;
        m1 = a.symLabelKey;
        m2 = b.symLabelKey;
        // Status sorting has only two keys, and this null pair makes the third tie-break step
        // skip.
        n1 = n2 = null;
        break;

      // major type
      case SubmapTable.CLASS_COLUMN:
        k1 = a.majorKey;
        k2 = b.majorKey;
        m1 = a.minorKey;
        m2 = b.minorKey;
        n1 = a.symLabelKey;
        n2 = b.symLabelKey;
        break;

      // minor type
      case SubmapTable.SUBCLASS_COLUMN:
        k1 = a.minorKey;
        k2 = b.minorKey;
        m1 = a.majorKey;
        m2 = b.majorKey;
        n1 = a.symLabelKey;
        n2 = b.symLabelKey;
        break;

      default:
        return 0;
    }

    // With LABEL_COLUMN, two rows whose labels collate equal fall through to status and then, if
    // status also ties, to major type.
    result = TableSymbolSorter.collation( k1, k2 );
    if ( result == 0 )
    {
      // A missing secondary key on either row leaves the result at 0 rather than ordering rows by
      // which key is absent.
      if ( m1 != null && m2 != null )
      {
        result = TableSymbolSorter.collation( m1, m2 );
      }
    }
    if ( result == 0 )
    {
      if ( n1 != null && n2 != null )
      {
        result = TableSymbolSorter.collation( n1, n2 );
      }
    }

    return result;
  }
}
