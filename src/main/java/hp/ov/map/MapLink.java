package hp.ov.map;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * An interface specifying how to draw a link in a map.
 *
 */
public interface MapLink {
    /**
     * Renders the MapLink
     *
     * @param g The Graphics context to use for drawing
     *
     * @param start Coordinates of the parent node of this link.
     *
     * @param end Coordinates of the child node of this link.
     *
     * @param size The requested size of the link's image.
     *
     * @param selected Indication that this link is currently
     * selected
     *
     */
    public void paint(Graphics g, Point start, Point end,
		      int size, boolean selected);

    /**
     * Computes the bounding box for this MapLink
     *
     * @param start Coordinates of the parent node of this link.
     *
     * @param end Coordinates of the child node of this link.
     *
     * @param size The requested size of the link's image.
     *
     * @param selected Indication that this link is currently
     * selected
     *
     * @return A rectangle for the bounding box
     *
     */
    public Rectangle boundingBox(Point start, Point end,
				 int size, boolean selected);

    /**
     * Computes and returns the explorable region for this link. This
     * can be useful to know if the mouse is over the link or not.
     *
     * @param start Coordinates of the parent node of this link.
     *
     * @param end Coordinates of the child node of this link.
     *
     * @return A polygon for the explorable region
     *
     */
    public Polygon getRegion(Point start, Point end);

    /**
     * Checks if this MapLink will do some graphic output or not.
     *
     * @return false if no graphic will be drawn
     *
     */
    public boolean hasGraphic();

}
