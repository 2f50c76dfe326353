package hp.ov.map;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyPoints;
import ilog.views.IlvPolyline;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

public class BusBackBoneConnector  extends IlvLinkConnector
{
  public BusBackBoneConnector(IlvGraphic gr){
    super(gr);
  }
  
  /**
   * Links lie on the backbone and are connected implicitly, so nothing is moved here. The point
   * comes only from getConnectionPoint.
   */
  public void connectLink(IlvLinkImage linkimage, IlvPoint ptToConnect, boolean isTo, IlvTransformer t) 
  {
    //do not do anything: the line is lying on the backbone, so it's 
    //implicitely connected
  }
  /**
   * Gives the backbone point for a link: the x of the node's center and the y of the nearest
   * backbone row above it. Rows are pairs of points that share one y, so checking odd indices only
   * is enough.
   */
  public IlvPoint getConnectionPoint(IlvLinkImage linkimage, boolean isTo, IlvTransformer t)
    {
        IlvGraphic nd = isTo ? linkimage.getTo() : linkimage.getFrom();
        IlvRect bbox = nd.boundingBox(t);
        IlvPoint connectionPoint = new IlvPoint(bbox.x + bbox.width/2,
                                                bbox.y + bbox.height/2);
        IlvPoint finalPoint = null;

        IlvPolyPoints backbone = (IlvPolyline)getNode();
        //find the portion of the backbone the node is linked to
        //backbone has points only on the y axis.
        int i = backbone.getPointsCardinal();
        // Walks the rows from the bottom up. If no row lies above the center, the loop ends on
        // index 1, so the top row is used.
        for(i -= 1; i > 0; i=i-2) {
            finalPoint = backbone.getPointAt(i,t);
            if (finalPoint.y < connectionPoint.y) {
                //found a y on backbone lower than target: the connection
                //should be made in the segment x[i-1]/y[i-1] - x[i]/y[i]
                break;
            }
        }
        return new IlvPoint(connectionPoint.x,finalPoint.y);
    }

  public IlvPoint getClosestConnectionPoint(IlvPoint p,
					    Object gr,
					    Object gr1,
					    Object gr2,
					    boolean isTo,
					    IlvTransformer t)
    {
        IlvPoint ptConnect = p;
        IlvPoint finalPoint = null;
        IlvPolyPoints backbone = (IlvPolyline)getNode();
        //find the portion of the backbone the node is linked to
        int i = 0;
        // Walks the rows from the top down on even indices and stops at the first row below p. If
        // no row is below, the last row visited is used. Needs at least one backbone point.
        for(i= 0; i < backbone.getPointsCardinal(); i=i+2) {
            finalPoint = backbone.getPointAt(i,t);
            if (finalPoint.y > ptConnect.y) {
                break;
            }
        }

        return new IlvPoint(ptConnect.x,finalPoint.y);
  
    }

  public boolean zoomable(){
    return true;
  }

  protected void  allLinksRemoved(){

  }
  protected void linkRemoved(IlvLinkImage link) {
    
  }

}
