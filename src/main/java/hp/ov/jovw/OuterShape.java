/*
 * Holds one outline shape, either a polygon or an elliptical arc, and draws it scaled to the map
 * size and placed at a point. It fills the shape with a given color and optionally adds a black
 * border; isSeg picks which form the shape uses.
 */
package hp.ov.jovw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

class OuterShape
{
	// data for a polygonal shape
	protected Polygon poly;
	// data for an ellipsoidal shape
	protected Dimension size;
	protected int start;
	protected int rot;
	// is this a polygon?
	protected boolean isSeg;
	// scale (for size computation)
	protected int scale;


	OuterShape(String name, Polygon p, int s)
	{
		poly = p;
		scale = s;
		isSeg = true;
	}

	OuterShape(String name, Dimension d, int strt, int r, int s)
	{
		size = d;
		start = strt;
		rot = r;
		scale = s;
		isSeg = false;
	}


	public void paint(Graphics g, int map_size, int x, int y, Color color)
	{
		drawShape(g, map_size, x, y, color, true);
	}


	public void drawShape(Graphics g, int map_size, int x, int y, Color color, boolean paintBorder)
	{
		// For example, map_size 60 with a shape scale of 20 gives 60/20/1.5 = 2.0, doubling every
		// coordinate.
		float scale = (float)map_size/(float)(this.scale)/1.5f;
		int xx, yy;

		Color oldColor = g.getColor();			/* save current color	*/
		g.setColor(color);
		if (isSeg)
		{
			Polygon p = new Polygon();
			for(int ii=0; ii < poly.npoints; ii++)
			{
				// Polygon points are scaled and then offset, so x,y is the polygon's origin, while
				// for an arc x,y is its centre.
				xx = (int)(poly.xpoints[ii]*scale + x);
				yy = (int)(poly.ypoints[ii]*scale + y);
				p.addPoint(xx,yy);
			}
			g.fillPolygon(p);
			if(paintBorder)
			{
				g.setColor(Color.black);
				g.drawPolygon(p);
			}
		}
		else
		{
			int width = (int)(size.width*scale);
			int height = (int)(size.height*scale);
			g.fillArc(x -width/2, y-height/2, width, height, start, rot);
			if(paintBorder)
			{
				g.setColor(Color.black);
				g.drawArc(x -width/2, y-height/2, width, height, start, rot);
			}
		}
		// The caller's color is restored after both the fill and the border.
		g.setColor(oldColor);
	}


	public void renderShadow(Graphics g, int map_size, int x, int y, Color color)
	{
		drawShape(g, map_size, x, y, color, false);
	}


	public String toString()
	{
		String s = "OuterShape: isSeg: " + isSeg  + " Scale: " + scale;
		if(isSeg)
			s += " Size: " + poly;
		else
			s += " Size: " + size + " Start: " + start + " Rot: " + rot;
		return s;
	}

}
