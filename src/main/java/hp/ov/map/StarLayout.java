/*
 * Arranges a map's visible icons on a circle, with the first one that carries a
 * StarCenterConstraint at its middle, and sizes mapRect to a square around the circle. With no
 * icons, or none visible, the map becomes a 100-unit square.
 */
package hp.ov.map;

import ilog.views.IlvGraphic;

import java.util.Vector;

public class StarLayout extends MapLayoutManager {

  protected void doLayout(Map map) {
    boolean nullify = false;
    int diameter = 100;
    int r = diameter;
    Vector symbolGraphics = getGraphicIcons(map, true);
    int visibleIconCount = countVisibleIcons(symbolGraphics);

    caresAboutMapSize = true;

    if (symbolGraphics == null || visibleIconCount == 0)
      nullify = true;

    if (!nullify) {
      double orientation = Math.PI * 3 / 2;
      double delta;
      int size = symbolGraphics.size();
      int centerid = -1;
      boolean found = false;

      // The loop stops at the first visible centre icon, and that icon is left out of the ring
      // count.
      for (int i = 0; i < size && !found; i++) {
        IlvGraphic obj = (IlvGraphic)symbolGraphics.elementAt(i);
        if (obj instanceof IconGraphic && obj.isVisible()) {
          SymbolConstraint c = ((IconGraphic)obj).
            getSymbol().
            getConstraint();
          if (c instanceof StarCenterConstraint) {
            found = true;
            centerid = i;
            visibleIconCount--;
          }
        }
      }

      // Past four ring icons the radius grows with the count: 6 icons give 100*6/2=300, halved to
      // 150, so mapRect is 100+300=400 wide. Up to four icons the radius is 100 and the map is 300
      // wide.
      if (visibleIconCount > 4) {
        r = diameter*visibleIconCount/2;
      } else {
        r = 2*diameter;
      }
      r /= 2;
      mapRect.width = diameter + 2*r;
      mapRect.height = mapRect.width;
      delta = Math.PI*2/visibleIconCount;
      for (int i = 0; i < size; i++) {
        IlvGraphic obj = (IlvGraphic)symbolGraphics.elementAt(i);
        if (obj instanceof IconGraphic && obj.isVisible()) {
          IconGraphic icon = (IconGraphic)obj;
          // Coordinates run from 0 to 2r on each axis. The ring starts at 3π/2, where sin is -1,
          // so the first ring icon sits at (r, 0); each following icon turns by delta.
          int x = r;
          int y = r;
          if (i != centerid) {
            x += (int)(Math.cos(orientation)*r);
            y += (int)(Math.sin(orientation)*r);
            orientation += delta;
          }
          icon.setPosition(x, y);
        }
      }
    }
    if (nullify) {
      mapRect.width = diameter;
      mapRect.height = mapRect.width;
    }
  }
}
