/*
 * Callbacks for a symbol tree: row images, right-button popup requests and per-symbol selection
 * updates.
 */
package hp.ov.jovw;

import java.awt.Image;
import java.awt.event.MouseEvent;

import mlsoft.mct.MlTreeListener;

interface SymbolTreeListener
	extends MlTreeListener
{
	public void selectionUpdateRequested(Symbol s);

	public void popupRequested(MouseEvent mev);

	public Image getImage(Symbol s);
}
