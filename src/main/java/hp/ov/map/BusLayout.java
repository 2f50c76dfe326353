/*
 * Lays out map symbols in rows in a zigzag order and keeps a polyline backbone with one horizontal
 * segment per row, alternating direction so the line snakes down the map.
 */
package hp.ov.map;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyline;

public class BusLayout extends RowColumnLayout {

    private IlvPolyline backbone; // bus backbone line

    public BusLayout() {
        super();
        IlvPoint pts[] = new IlvPoint[2];
        pts[0] = new IlvPoint(0,0);
        pts[1] = new IlvPoint(1,1);
        backbone = new IlvPolyline(pts); //points are repositioned in doLayout
        // The connector is not kept in a field; it is reached through the backbone graphic it is
        // built for.
        new BusBackBoneConnector(backbone);

        this.zPattern = true;
    }


    protected void doLayout(Map map) {

        super.doLayout(map);
        int bbCard = backbone.getPointsCardinal();
        float x1 =  leftMargin;
        float x2 = mapRect.width - rightMargin;
        float y = (float) topMargin;
        // Trims the backbone to two points so rows are inserted from index 2 on; with numRows 3 it
        // becomes (x1,y0),(x2,y0),(x2,y1),(x1,y1),(x1,y2),(x2,y2).
        for(int i = bbCard-1; i>1; i--)
            backbone.removePoint(i,null);
        backbone.movePoint(0, x1, y, null);
        backbone.movePoint(1, x2 , y, null);
        for (int i = 1; i< numRows; i++) {
            y = (float)topMargin + SYMBOL_SPACING*symSize*i;
            if (i%2 == 0) {
                backbone.insertPoint(2*i, x1, y, null);
                backbone.insertPoint(2*i+1, x2 , y, null);
            }
            else {
                backbone.insertPoint(2*i, x2 , y, null);
                backbone.insertPoint(2*i+1, x1, y, null);

            }
        }
        return;
    }


    public IlvGraphic  getBackbone() {
        return backbone;
    }



}
