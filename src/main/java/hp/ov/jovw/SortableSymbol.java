/*
 * Pairs a symbol with a collation key of its label, so symbols can be ordered by comparing keys.
 */
package hp.ov.jovw;

import java.text.CollationKey;
import java.text.Collator;

class SortableSymbol   {

   // data members
   public Symbol symbol;
   public CollationKey key;

   // constructors
   public SortableSymbol(Symbol symbol, Collator collator) {
       String label;
       label = symbol.label();
       this.symbol = symbol;
       // A null label gives a null key.
       this.key = label == null ? null : collator.getCollationKey(label);
   }

}
