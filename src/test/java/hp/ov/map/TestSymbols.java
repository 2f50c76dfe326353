/*
 * Minimal MapNode and MapLink implementations for MapTest: a node fills the rectangle it is given
 * and keeps it in lastDrawn, a link draws a black line, and at() builds the 20 by 20
 * PositionConstraint that places a node.
 */
package hp.ov.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Test helpers: plain symbols for the graph view, painted as filled squares and lines.
 */
class TestSymbols {
    static final Color NODE = Color.blue;
    static final Color SELECTED = Color.red;

    static class Node implements MapNode {
	String name;
	SymbolConstraint constraint;
	Rectangle lastDrawn;

	Node(String name, SymbolConstraint constraint) {
	    this.name = name;
	    this.constraint = constraint;
	}

	public void paint(Graphics g, Rectangle b, boolean selected) {
	    // Records b before filling it, so MapTest can find the node's screen box and then check
	    // its colour.
	    lastDrawn = b;
	    g.setColor(selected ? SELECTED : NODE);
	    g.fillRect(b.x, b.y, b.width, b.height);
	}

	public boolean contains(Rectangle b, boolean perfect, int x, int y) {
	    return b.contains(x, y);
	}

	public boolean inside(Rectangle b, boolean perfect, Rectangle other) {
	    return other.contains(b);
	}

	public boolean intersects(Rectangle b, boolean perfect, Rectangle other) {
	    return other.intersects(b);
	}

	public SymbolConstraint getConstraint() {
	    return constraint;
	}

	public String getTooltipLabel() {
	    return name;
	}
    }

    static class Line implements MapLink {
	public void paint(Graphics g, Point start, Point end, int linkID, boolean selected) {
	    g.setColor(Color.black);
	    g.drawLine(start.x, start.y, end.x, end.y);
	}

	public Rectangle boundingBox(Point start, Point end, int linkID, boolean selected) {
	    Rectangle r = new Rectangle(start);
	    r.add(end);
	    return r;
	}

	/**
	 * A band reaching 3 pixels either side of the segment: start (10, 50) and end (110, 50) give
	 * the corners (7, 47), (113, 47), (113, 53) and (7, 53).
	 */
	public Polygon getRegion(Point start, Point end) {
	    Polygon p = new Polygon();
	    p.addPoint(start.x - 3, start.y - 3);
	    p.addPoint(end.x + 3, end.y - 3);
	    p.addPoint(end.x + 3, end.y + 3);
	    p.addPoint(start.x - 3, start.y + 3);
	    return p;
	}

	public boolean hasGraphic() {
	    return false;
	}
    }

    static PositionConstraint at(int x, int y) {
	PositionConstraint c = new PositionConstraint();
	c.x = x;
	c.y = y;
	c.width = 20;
	c.height = 20;
	return c;
    }
}
