package hp.ov.map;

import ilog.views.IlvEllipse;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

/**
 * Connector for a ring backbone: link ends sit on the outline of its ellipse, facing the node at
 * the other end.
 */
public class RingBackBoneConnector extends IlvLinkConnector {

    public RingBackBoneConnector (IlvGraphic node) {
	super(node);
    }

    public IlvPoint getConnectionPoint(IlvLinkImage link,
				       boolean	 attachedToBase,
				       IlvTransformer t) {
	IlvGraphic o;
	if (attachedToBase == false)
	    o = link.getFrom();
	else
	    o = link.getTo();
	// The target is the from node when attachedToBase is false and the to node otherwise. The
	// connector's node must be an IlvEllipse, since it is cast below.
	IlvRect  rect = o.boundingBox(t);
	// Find other end of line
	IlvPoint otherPoint = new IlvPoint(rect.x+rect.width/2,
					   rect.y+rect.height/2);

	// Get the logical Center
	rect = ((IlvEllipse)getNode()).boundingBox(t);
	IlvPoint center = new IlvPoint(rect.x + rect.width/2,
				       rect.y + rect.height/2);

	// Compute the intersection of the ellipse with the
	// half-line from its center through otherPoint
	return pointOnEllipse(center,rect.width/2,rect.height/2,otherPoint);
    }

    /***
	Returns a Point which is on the circle described by CENTER
	and RADIUS, and which is also on the half-line that starts at
	CENTER and goes through THRUPT.
	@param center the center of the circle.
	@param radius the radius of the circle.
	@param thrupt a Point which the line should go through.
	@return a Point
	***/

    private IlvPoint pointOnCircle(IlvPoint center, float radius,
				   IlvPoint thrupt) {
	float x2 = thrupt.x, y2 = thrupt.y;
	float x1 = center.x, y1 = center.y;

	// Find the vector between the two points
	float dx = x2 - x1;
	float dy = y2 - y1;

	// Normalize this vector
	float length = (float) Math.sqrt(dx*dx + dy*dy);

	// compute the new point in that direction,
	// which is at distance radius from (x1,y1)
	float xfinal = dx * radius / length + x1;
	// Example: centre (0,0), radius 10 and thrupt (3,4) give length 5 and result (6,8).
	float yfinal = dy * radius / length + y1;
	return new IlvPoint(xfinal, yfinal);
    }


    /***
	Returns a Point on the ellipse described by CENTER and the
	radii RX and RY, in the direction from CENTER towards THRUPT.
	@param center the center of the ellipse.
	@param rx the X radius of the ellipse.
	@param ry the Y radius of the ellipse.
	@param thrupt a Point which the line should go through.
	@return a Point
	***/
    private IlvPoint pointOnEllipse(IlvPoint center, float rx ,float ry,
				    IlvPoint thrupt) {
	float x2 = thrupt.x, y2 = thrupt.y;
	float x1 = center.x, y1 = center.y;

	// Find the vector between the two points
	float dx = x2 - x1;
	float dy = y2 - y1;

	// Normalize this vector
	float length = (float) Math.sqrt(dx*dx + dy*dy);

	// x coordinate, scaled by rx along the
	// vector (dx, dy) from (x1,y1)
	float xfinal = dx * rx / length+ x1;

	// y coordinate, scaled by ry along the
	// vector (dx, dy) from (x1,y1)
	float yfinal = dy * ry / length+ y1;
	// The point lies on the ellipse but follows the half-line's direction exactly only when rx
	// equals ry. For example, centre (0,0), rx 20, ry 10 and thrupt (3,4) give (12,8).
	return new IlvPoint(xfinal, yfinal);
    }

    /**
     * Connection points are computed from geometry on each request, so no per-link state is kept
     * and connectLink ignores the requested point.
     */
    protected void linkRemoved(IlvLinkImage link) {
    }
    protected void allLinksRemoved() {
    }
    public void connectLink(IlvLinkImage			      link,
			    IlvPoint				      point,
			    boolean attachedToBase, IlvTransformer t) {
    }

    public IlvPoint getClosestConnectionPoint(IlvPoint pnt,
					      Object obj1, Object obj2,
					      Object obj, boolean attaching,
					      IlvTransformer t) {
	// Get the logical Center
	// There is an ellipse underlying the
	// image displayed on the backbone
	IlvRect rect = ((IlvEllipse)getNode()).boundingBox(t);
	// Only the width sets the radius, so the result lies on the ellipse only when it is a circle.
	float radius = rect.width/2;
	IlvPoint center = new IlvPoint(rect.x + rect.width/2,
				       rect.y + rect.height/2);
	// Use the circle with half the width as radius
	return pointOnCircle(center, radius, pnt);
    }

    public boolean zoomable() {
	return true;
    }
}
