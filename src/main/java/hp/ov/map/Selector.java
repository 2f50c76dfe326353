/*
 * Handles mouse input on a map view: it finds the graphic under the pointer, turns right presses
 * and double clicks into MapEvents sent through the Map, and sends the tooltip label of the icon
 * under a moving pointer as help text. The constructor turns off moving of selected objects. A
 * Ctrl plus left press goes to the superclass shift handling. A shift plus left press on an icon
 * only adds that icon to the selection. GroupSelector handles multiple selection: it selects only
 * the icons inside the dragged rectangle and then pops itself off the view.
 */
package hp.ov.map;

import ilog.views.IlvApplyObject;
import ilog.views.IlvDragRectangleInteractor;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelectInteractor;
import ilog.views.IlvTransformer;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class Selector extends IlvSelectInteractor {

  /**
   * Rubber-band interactor whose trigger selects each IconGraphic that lies inside the dragged
   * rectangle and leaves other graphics untouched.
   */
  static class GroupSelector extends IlvDragRectangleInteractor {

    protected boolean trigger(InputEvent e, final IlvRect bbox) {
      final IlvManager manager = getManager();
      IlvTransformer t = getTransformer();

      // The rectangle arrives in manager coordinates and is converted to the view coordinates that
      // mapInside takes with the transformer. A null transformer leaves it unchanged.
      if (t != null) {
        t.apply(bbox);
      }

      // initReDraws and reDrawViews bracket the selection changes, so the repaint regions they
      // produce are collected and redrawn together.
      manager.initReDraws();
      manager.mapInside(
        new IlvApplyObject() {
          public void apply(IlvGraphic object, Object arg) {
            if (object instanceof IconGraphic) {
              IlvManager manager = (IlvManager)arg;

              // The manager arrives here as arg because it is passed to mapInside as the object
              // given to apply.
              manager.setSelected(object, true, true);
            }
          }
        }, manager, bbox, t);
      manager.reDrawViews();
      // Popping back to the previous interactor ends group selection after one rectangle.
      getManagerView().popInteractor();
      return true;
    }

    GroupSelector(Selector selector) {
      super();
      this.selector = selector;
    }

    private Selector selector;
  }

  public Selector(Map map) {
    super();
    this.map = map;
    // Turning off moving keeps drags on selected objects from repositioning them.
    this.setMoveAllowed(false);
  }

  protected
    boolean shiftMouseDown(java.awt.event.MouseEvent event) {
    IlvPoint p = new IlvPoint(event.getX(), event.getY());
    IlvManager manager = getManager();
    IlvGraphic object = manager.getObject(p, getManagerView());

    // A left shift press on an icon adds it to the selection and consumes the press, and an icon
    // that is already selected stays selected; any other shift press falls through to the default
    // handling.
    if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0 &&
      object != null &&
      object instanceof IconGraphic) {
      if (!manager.isSelected(object)) {
        manager.setSelected(object, true, true);
      }
      return true;
    }
    return super.shiftMouseDown(event);
  }

  protected boolean mouseDown(java.awt.event.MouseEvent event) {
    // Calling super.shiftMouseDown skips the icon check in the override above, so Ctrl with left
    // gets the library's shift behaviour unchanged.
    if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && event.isControlDown()) {
      return super.shiftMouseDown(event);
    }
    return super.mouseDown(event);
  }

  /**
   * A right press on an icon sends a POPUP_EVENT with the press point. A right press anywhere is
   * consumed. A double click without middle or right button on an icon or Link sends an
   * ACTION_EVENT. A double click on any other object is consumed without an event.
   */
  public void processMouseEvent(MouseEvent e) {
    IlvPoint p = new IlvPoint(e.getX(), e.getY());
    IlvManager manager = getManager();
    IlvGraphic object = manager.getObject(p, getManagerView());
    boolean insideIcon = (object != null &&
      object instanceof IconGraphic);
    int modifiers = e.getModifiers();
    int count = e.getClickCount();
    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      switch (count) {
        case 1:
          // The popup event takes the AWT event source as its source, while the action events
          // below use the map.
          if ((modifiers & InputEvent.BUTTON3_MASK) != 0) {
            if (insideIcon) {
              IconGraphic icon = (IconGraphic)object;
              map.sendEvent(
                new MapEvent(
                  e.getSource(),
                  MapEvent.POPUP_EVENT,
                  icon.getSymbol(),
                  new Point(e.getX(), e.getY())));
            }
            return;
          }
          break;

        case 2:
          // A plain left double click sets neither BUTTON2 nor BUTTON3 and passes this test; a
          // double click on empty space fails object != null and goes to the superclass.
          if ( (modifiers & InputEvent.BUTTON2_MASK) == 0 &&
            (modifiers & InputEvent.BUTTON3_MASK) == 0 &&
            object != null) {
            if (insideIcon) {
              IconGraphic icon = (IconGraphic)object;
              map.sendEvent(
                new MapEvent(
                  map,
                  MapEvent.ACTION_EVENT,
                  icon.getSymbol(),
                  null));
              return;
            } else if (object instanceof Link) {
              Link link = (Link)object;
              map.sendEvent(
                new MapEvent(
                  map,
                  MapEvent.ACTION_EVENT,
                  link.getSymbol(),
                  null));
            }
            return;
          }
          break;
      }
    }
    // Releases, clicks, left single presses and double clicks with the middle or right button all
    // reach the default selection handling.
    super.processMouseEvent(e);
  }

  public void processMouseMotionEvent(MouseEvent event) {
    IlvPoint p = new IlvPoint(event.getX(), event.getY());
    IlvManager manager = getManager();
    IlvGraphic object = manager.getObject(p, getManagerView());
    // Help text is sent only when the graphic under the pointer changes: moving within one icon
    // sends nothing, and leaving icons for empty space sends an empty string once.
    if (event.getID() == MouseEvent.MOUSE_MOVED) {
      if (object != lastObject) {
        if (object instanceof IconGraphic) {
          IconGraphic icon = (IconGraphic)object;
          map.sendHelpTextString(icon.getSymbol().getTooltipLabel());
        } else {
          map.sendHelpTextString("");
        }
        lastObject = object;
      }
    } else {
      // Drag events are not tracked here and go to the superclass.
      super.processMouseMotionEvent(event);
    }
  }

  protected IlvManagerViewInteractor getMultipleSelectionInteractor() {
    return
      new GroupSelector(this); // Removes automatically the interactor
    // on end.
  }

  /**
   * Graphic under the pointer at the last MOUSE_MOVED, null over empty space, compared by
   * identity.
   */
  IlvGraphic lastObject;
  Map map;
}
