/*
 * Callback interface for symbol selection changes: select, unselect, clear all.
 */
package hp.ov.jovw;

interface SelectListener {


    public void select(Symbol aSymbol);


    public void unselect(Symbol aSymbol);

    public void unselectAll();
	
		
}
