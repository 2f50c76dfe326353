/*
 * Shows a MapLink as a link image between two graphics. The end points come from each node's link
 * connector when it has one, else from the node's box centre. Drawing, the bounding box and the
 * selected hit area are computed by the MapLink from those points, the selection state and a size
 * limit. The limit is derived from the generic icon width under the current transformer and kept
 * in a small static cache shared by all links. Visibility also depends on the end nodes.
 */
package hp.ov.map;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.util.Vector;

class Link extends IlvLinkImage {

    private MapLink maplink;

    public Link(MapLink l,
		IlvGraphic from,
		IlvGraphic to)
    {
	super(from, to, false);
	maplink = l;
    }

	public IlvGraphic copy() {return null;}

    public Object getSymbol() {return maplink;}

    /**
     * p1 and p2 are filled in place; each end uses its node's connector if present, otherwise the
     * centre of the node's bounding box.
     */
    public void getConnectionPoints(IlvPoint p1,
				    IlvPoint p2,
				    IlvTransformer t)
    {
	IlvLinkConnector fc = IlvLinkConnector.Get(getFrom());
	if (fc != null) {
	    IlvPoint p = fc.getConnectionPoint(this, true, t);
	    p1.move(p.x, p.y);
	}
	else {
	    IlvRect r = getFrom().boundingBox(t);
	    p1.move(r.x + r.width / 2, r.y + r.height / 2);
	}

	IlvLinkConnector tc = IlvLinkConnector.Get(getTo());
	if (tc != null) {
	    IlvPoint p = tc.getConnectionPoint(this, false, t);
	    p2.move(p.x, p.y);
	}
	else {
	    IlvRect r = getTo().boundingBox(t);
	    p2.move(r.x + r.width / 2, r.y + r.height / 2);
	}
    }

    /**
     * Gives the plain flag, without the end-node checks of isVisible.
     */
    public boolean getVisible()
    {
	return super.isVisible();
    }

    /**
     * Visible only if the link's own flag is set and every non-null end is visible in its manager;
     * with both ends null it is hidden. Outside a manager only the flag counts.
     */
    public boolean isVisible()
    {
	boolean res = super.isVisible();

	IlvGraphicBag gb = getGraphicBag();
	if ((res && (gb != null) &&  (gb instanceof IlvManager))){
	    IlvManager manager = (IlvManager) gb;
	    IlvGraphic fromNode = getFrom();
	    IlvGraphic toNode   = getTo();
            if (fromNode == null && toNode == null)
                res = false;
            else {
                if (fromNode != null)
                    res = manager.isVisible(fromNode);
                if (res && toNode != null)
                    res = manager.isVisible(toNode);
            }
	}
	return res;	
    }

    private boolean isSelected()
    {
	IlvGraphicBag gbag = getGraphicBag();
	boolean selected = false;
	if ((gbag != null) &&  (gbag instanceof IlvManager)){    
	    IlvManager manager = (IlvManager) gbag;
	    selected = manager.isSelected(this);
	}
	return selected;	
    }

    /**
     * When selected, the hit area is the MapLink region between the end points; otherwise the
     * superclass test applies.
     */
    public boolean contains(IlvPoint p, IlvPoint p2, IlvTransformer t)
    {
	boolean res = false;                         	
	if (isSelected()) {
	    IlvPoint p1 = new IlvPoint();
	    IlvPoint p3 = new IlvPoint();
	    getConnectionPoints(p1, p3, t);
	    java.awt.Point q1 = new java.awt.Point((int)p1.x, (int)p1.y);
	    java.awt.Point q3 = new java.awt.Point((int)p3.x, (int)p3.y);
	    java.awt.Polygon poly = maplink.getRegion(q1, q3);
	    res = poly.contains((int)p2.x, (int)p2.y);
	}
	else res = super.contains(p,p2,t);
	return res;
    }
    /**
     * Up to cacheSize transformers and their limits, kept in matching order in two vectors, newest
     * first; the null transformer has its own slot.
     */
    private static final int cacheSize = 4;
    private static Vector cachedLimits = new Vector(cacheSize+1);
    private static Vector cachedTransformers = new Vector(cacheSize+1);
    private static int cachedNullLimit;
    private static boolean nullTransformerCached;

    /**
     * Maps the icon width under t to a limit for MapLink; without a transformer the generic box
     * stays 100 wide, giving 21, while a width of 60 gives 13 and anything below 20 gives 0.
     */
    private synchronized int getLimit(IlvTransformer t)
    {
       int c = 0;
       int size = 0;
       if (t == null) {
          if (!nullTransformerCached) {
             size = (int) IconGraphic.getGenericDrawingArea(null).width;
             cachedNullLimit = size;
             nullTransformerCached = true;
          }
          else size = cachedNullLimit;
       }
       else {
          // Lookup goes through the transformer's equals.
          int i = cachedTransformers.indexOf(t);
          if (i < 0) {
             IlvRect r = IconGraphic.getGenericDrawingArea(t);
             size = (int) r.width;
             // New entries go to the front and the oldest beyond cacheSize are dropped; a hit does
             // not move its entry forward.
             cachedTransformers.insertElementAt(t, 0);
             cachedLimits.insertElementAt(new Integer((int) r.width), 0);
             i = cachedTransformers.size();
             while (i > cacheSize) {
                --i;
                cachedTransformers.removeElementAt(i);
                cachedLimits.removeElementAt(i);
             }
          }
          else size = ((Integer) cachedLimits.elementAt(i)).intValue();
       }
       if (size < 20)     c = 0;
       else if (size < 50) c = 11;
       else if (size < 75) c = 13;
       else if (size < 99) c = 17;
       else c = 21;
       return c;
    }

    public IlvRect boundingBox(IlvTransformer t)
    {
        IlvPoint p1 = new IlvPoint();
        IlvPoint p3 = new IlvPoint();
        getConnectionPoints(p1, p3, t);
	java.awt.Point q1 = new java.awt.Point((int)p1.x, (int)p1.y);
	java.awt.Point q3 = new java.awt.Point((int)p3.x, (int)p3.y);
	boolean s = isSelected();
	int limit = 0; 
        // Links without a graphic use limit 0 and never touch the cache.
        if (maplink.hasGraphic()) {
	    limit = getLimit(t);
	}
	java.awt.Rectangle r = maplink.boundingBox(q1, q3, limit, s);
	IlvRect r1 = new IlvRect(r.x, r.y, r.width, r.height);
	return r1;
    }

    public void draw(Graphics g, IlvTransformer t)
    {
	// Links with a hidden end node are not drawn.
	if (!isVisible()) return;
	boolean s = isSelected();
	IlvPoint p1 = new IlvPoint();
	IlvPoint p3 = new IlvPoint();
	getConnectionPoints(p1, p3, t);
	java.awt.Point q1 = new java.awt.Point((int)p1.x, (int)p1.y);
	java.awt.Point q3 = new java.awt.Point((int)p3.x, (int)p3.y);
	int limit = 0; 
        if (maplink.hasGraphic()) {
       
       	    limit = getLimit(t);
	}
	maplink.paint(g, q1, q3,limit, s);
    }

    public IlvSelection makeSelection() {
      return new NullSelection(this);
    }
}
