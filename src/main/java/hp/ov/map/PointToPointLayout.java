package hp.ov.map;

import ilog.views.IlvGraphic;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * A PointToPointLayout object is more or less a layout manager that
 * supports nodes that have assigned points. It is useful to show data
 * coming from a flat data source, without any hierarchy. Nodes are
 * placed only if they have a
 * {@link hp.ov.map.PositionConstraint PositionConstraint}
 * as a constraint in their implemented {@link hp.ov.map.MapNode
 * MapNode} interface. The mapping done is very simple : the
 * {@link hp.ov.map.PositionConstraint PositionConstraint} contains
 * <code>x</code> and <code>y</code> coordinates and the width
 * <code>width</code> and height <code>height</code> of the map. Each
 * node is placed at its coordinates minus <code>margin</code> pixels.
 *
 */
public class PointToPointLayout extends MapLayoutManager {
    protected Rectangle boundingRect = new Rectangle(0,0,0,0);

    public Rectangle mapRectangle(boolean bound) {
	// With bound true, the box spans from the origin to the largest node coordinates seen by the
	// last layout.
	if (bound)
	    return boundingRect;
	else
	    return super.mapRectangle(false);
    }

    protected void doLayout(Map map) {
	int margin = 50;

	Vector icons = getGraphicIcons(map,false);
	caresAboutMapSize = true;
	this.margin = margin;
	// Only a null list falls back to margin-sized rectangles. An empty list leaves both rectangles
	// as they were.
	if (icons == null) {
	    mapRect.width = margin;
	    mapRect.height = margin;
	    boundingRect.width = margin;
	    boundingRect.height = margin;
	    return;
	}

	boolean mapSizeSet = false;
	IlvGraphic obj;
	MapNode node;
	int	 x, y;
	int	 xmax = 0, ymax = 0;

	for (int i=0; i < icons.size(); i++) {
	    obj = (IlvGraphic)(icons.elementAt(i));
	    if (obj instanceof IconGraphic) {
		node = ((IconGraphic)obj).getSymbol();
		SymbolConstraint con = node.getConstraint();
		if (con instanceof PositionConstraint) {
		    PositionConstraint pc = (PositionConstraint)con;
		    // Nodes are placed at their coordinates minus margin, so a node at (120, 80) goes to
		    // (70, 30).
		    x = pc.x;
		    y = pc.y;
		    ((IconGraphic)obj).setPosition(pc.x-margin,pc.y-margin);
		    if (x > xmax)
			xmax = x;
		    if (y > ymax)
			ymax = y;
		    // The map size comes from the first positioned node only; later widths and heights are
		    // ignored.
		    if (mapSizeSet == false) {
			mapSizeSet = true;
			mapRect.width = pc.width;
			mapRect.height = pc.height;
		    }
		}
	    }
	}

	// If no coordinate is positive, boundingRect keeps its previous size.
	if (xmax > 0 || ymax > 0) {
	    boundingRect.width = xmax;
	    boundingRect.height = ymax;
	}
    }
}
