/*
 * Holds one symbol's row in the submap table: the symbol, its selection flag and row index, and
 * collation keys that SubmapTableComparer reads. The constructor builds every key through the
 * given Collator, and each setter rebuilds one key when that data changes.
 */
package hp.ov.jovw;

import hp.ov.libovw.OVwSymbolInfo;

import java.text.CollationKey;
import java.text.Collator;

class SubmapTableData
{
  public Symbol        symbol;
  public boolean       selected;
  public int           currentRow;
  public CollationKey  symLabelKey;
  public CollationKey  statusKey;
  public CollationKey  majorKey;
  public CollationKey  minorKey;

  SubmapTableData( Symbol sym, boolean selected, int row, Collator col )
  {
    symbol = sym;
    this.selected = selected;
    currentRow = row;
    setLabelKey( symbol.label(), col );
    // The symbol's status value indexes OVwSymbolInfo.statusTable, so it must fall within that
    // table.
    setStatusKey( OVwSymbolInfo.statusTable[symbol.status()], col );
    setTypeKeys( symbol.type(), col );
  }

  public void setLabelKey( String symLabel, Collator col )
  {
    // A null or empty label yields a null key.
    if ( symLabel != null && symLabel.length() != 0 )
      symLabelKey = col.getCollationKey( symLabel );
    else
      symLabelKey = null;
  }

  public void setStatusKey( String statusText, Collator col )
  {
    statusKey = col.getCollationKey( statusText );
  }

  public void setTypeKeys( String symType, Collator col )
  {
    MajorMinorTypes types = MajorMinorTypes.parse( symType );
    // When the type cannot be parsed, both type keys become null.
    if ( types == null )
    {
      majorKey = null;
      minorKey = null;
    }
    else
    {
      majorKey = col.getCollationKey( types.major );
      minorKey = col.getCollationKey( types.minor );
    }
  }
}
