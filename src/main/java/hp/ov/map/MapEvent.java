package hp.ov.map;

import java.awt.AWTEvent;
import java.awt.Point;

/** Represents a map event that could be sent to a listener implementing the  {@link MapListener}
 * interface */
public class MapEvent extends AWTEvent {

  /** A signal that the symbol has been selected.
   * This happens when a symbol has been selected via user's interaction with a pointing device and the selected object is returned with this event.
   */
  public static final int SYMBOL_SELECTED = 1;
  /** A signal that the symbol has been de-selected.
   * This event is sent when a user clicks on a already-selected object with a pointing device. That results in the object being unselected.
   * The object information is returned with the MapEvent.
   */
  public static final int SYMBOL_UNSELECTED = 2;
  /**
   * This event signals that all the currently selected icons have been de-selected by the user.
   * The user can de-select icons by clicking on an empty map area with a pointing device.
   * No map element information is returned with this type of event.
   */
  public static final int SYMBOL_UNSELECT_ALL = 3;
  /** This event occurs when a user's pointer device interaction with a symbol results in an action which is necessary to be notified to the application. */
  public static final int ACTION_EVENT = 4;

  /**
   * Nothing in this package sends this value.
   */
  public static final int SYMBOL_DROPPED = 5;

  public static final int POPUP_EVENT = 6;

  /**
   * The symbol is null for SYMBOL_UNSELECT_ALL. Map passes a null mouse position for every event
   * it sends.
   */
  Object symbol;
  boolean selected;
  Point mousePos;

  /** Create a map event.
   *
   * @param source is the object that triggered the event.
   * @param id is the event identifier. One of:
   *     <UL>
   *     <LI>MapEvent.SYMBOL_SELECTED</LI>
   *     <LI>MapEvent.SYMBOL_UNSELECTED</LI>
   *     <LI>MapEvent.SYMBOL_UNSELECT_ALL</LI>
   *     <LI>MapEvent.ACTION_EVENT</LI>
   *     </UL>
   * @param symbol is the symbol associated with the event.
   * @param mousePos is the current position of the mouse.
   */
  public MapEvent(Object source, int id, Object symbol, Point mousePos) {
    // AWTEvent keeps the id in its protected field, which getId returns.
    super(source, id);
    this.symbol = symbol;
    this.mousePos = mousePos;
  }

  /** Returns the id of the event.
   *
   * @return the id of the event.
   */
  public final int getId() { return id; }

  /** Returns the map symbol.
   *
   * @return the associated symbol for an icon or a link.
   */
  public final Object getSymbol() {
    return symbol;
  }

  /** Returns the mouse coordinates where the mouse was */
  public final Point getMousePos() { return mousePos; }

  public final String toString() {
    return null;
  }

}
