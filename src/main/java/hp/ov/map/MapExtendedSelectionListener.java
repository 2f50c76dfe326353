package hp.ov.map;

import ilog.views.ManagerSelectionListener;

/**
 * Extends ManagerSelectionListener with the selection of the non-eligible
 * objects (e.g., the view background).
 * @see ManagerSelectionListener
 */
interface MapExtendedSelectionListener extends ManagerSelectionListener {

  /** Called when all the objects were deselected in the view. */
  public void deselectAll();
}
