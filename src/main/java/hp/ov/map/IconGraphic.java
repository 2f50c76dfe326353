/*
 * Draws a MapNode symbol as a graphic and forwards hit tests to it. The graphic stores its own box
 * and transforms a copy on each request. Drawing and hit tests use a square area centred in that
 * box and clamped to MIN_SIZE..MAX_SIZE. That area is converted to an AWT Rectangle and passed to
 * the symbol with the current selection state.
 */
package hp.ov.map;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.Rectangle;

class IconGraphic extends IlvGraphic {
    private IlvRect  bbox;
    private MapNode symbol;

    public final static int MAX_SIZE = 100;
    public final static int MIN_SIZE = 8;

    /**
     * Shared untransformed MAX_SIZE box for getGenericDrawingArea, copied before each use so it is
     * never changed.
     */
    private static IlvRect BBox = new IlvRect(0f, 0f,(float)MAX_SIZE,(float)MAX_SIZE);


    public IconGraphic(MapNode nodesym)
    {
	symbol = nodesym;
	bbox = new IlvRect(0f, 0f,(float)MAX_SIZE,(float)MAX_SIZE);
    }
	
	
    public IlvGraphic copy() {return null;}


    public IlvRect boundingBox(IlvTransformer t)
    {
        return apply(t);
    }

    /**
     * Floors each field, so -0.5 becomes -1 rather than the 0 a plain cast gives.
     */
    private java.awt.Rectangle awtRect(IlvRect rect)
    {
	int x	  = (int) Math.floor(rect.x);
	int y	  = (int) Math.floor(rect.y);
	int width = (int) Math.floor(rect.width);
	int height= (int) Math.floor(rect.height);
	return new Rectangle(x, y, width, height);
    }

    /**
     * False whenever the bag is not an IlvGrapher, including when the graphic is in no bag.
     */
    private boolean isSelected()
    {
	boolean selected = false;
	IlvGraphicBag gbag = getGraphicBag();
	if (gbag instanceof IlvGrapher) {
	    IlvGrapher grapher = (IlvGrapher) gbag;
	    selected = grapher.isSelected(this);
	}
	return selected;
    }

    public void draw(Graphics g, IlvTransformer t)
    {
	IlvRect dr = getDrawingArea(t);
	symbol.paint(g, awtRect(dr), isSelected());
    }

    /**
     * Makes r a square of its smaller side, clamped to MIN_SIZE..MAX_SIZE and centred on the
     * original centre; e.g. 200x120 at (0,0) has centre (100,60), becomes 120, is clamped to 100
     * and ends at (50,10).
     */
    private static synchronized void clipDrawingRect(IlvRect r)
    {
	float	x = r.x 	+ (r.width  / 2f);
	float	y = r.y 	+ (r.height / 2f);

	if (r.width > r.height) r.width	  = r.height;
	else			r.height  = r.width;
	if (r.width > MAX_SIZE){
	    r.x += (r.width  - MAX_SIZE) / 2f;
	    r.y += (r.height - MAX_SIZE) / 2f;
	    r.width	= MAX_SIZE;
	    r.height= MAX_SIZE;
	}
	if (r.width < MIN_SIZE){
	    r.x -= (MIN_SIZE - r.width ) / 2f;
	    r.y -= (MIN_SIZE - r.width ) / 2f;
	    r.width	= MIN_SIZE;
	    r.height = MIN_SIZE;
	}
	// The final place comes from the saved centre, whatever the shifts above did.
	r.x = x - (r.width / 2f);
	r.y = y - (r.height / 2f);
    }

    public IlvRect getDrawingArea(IlvTransformer t)
    {
        IlvRect r = boundingBox(t);
        clipDrawingRect(r);
        return r;
    }

    public static IlvRect getGenericDrawingArea(IlvTransformer t)
    {
        IlvRect r = new IlvRect(BBox);
        if (t != null)
            t.apply(r);
        clipDrawingRect(r);
        return r;   
    }

    /**
     * Only the second point is tested, truncated to whole pixels.
     */
    public boolean contains(IlvPoint p, IlvPoint p1, IlvTransformer t)
    {
	IlvRect r = getDrawingArea(t);
	return symbol.contains(awtRect(r), isSelected(), (int)p1.x, (int)p1.y);
    }

    public boolean inside(IlvRect rect, IlvRect rect1, IlvTransformer t)
    {
	IlvRect r = getDrawingArea(t);
	return symbol.inside(awtRect(r), isSelected(), awtRect(rect1));
    }

    public boolean intersects(IlvRect rect, IlvRect rect1, IlvTransformer t)
    {
	IlvRect r = getDrawingArea(t);
	return symbol.intersects(awtRect(r), isSelected(), awtRect(rect1));
    }

    /**
     * Bakes the transform into the stored box, unlike boundingBox, which works on a copy.
     */
    public void applyTransform(IlvTransformer t)
    {
        bbox = apply(t);
    }

    public MapNode getSymbol() {return symbol;}

    /**
     * Requires the graphic to be in a bag; the move goes through the bag and asks it to redraw.
     */
    public void setPosition(int x, int y)
    {
        getGraphicBag().moveObject(this,x,y,true);
    }

    private IlvRect apply(IlvTransformer t)
    {
        IlvRect r = new IlvRect(bbox);
        if (t != null)
            t.apply(r);
        return r;
    }

    public IlvSelection makeSelection() {
      return new NullSelection(this);
    }
}
