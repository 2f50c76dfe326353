package hp.ov.map;

import ilog.views.IlvEllipse;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.util.Vector;

/**
 * A RingLayout object is a layout manager that arranges symbols in a
 * ring. It is useful to show data to be treated like
 * ordered/unordered rings, things like a token-ring, rings, ....
 *
 */
public class RingLayout extends MapLayoutManager {

    /**
     * The field initializer runs before this body, so the connector receives the real backbone
     * ellipse.
     */
    public RingLayout() {
	// Attach a connector so that links end on the backbone ellipse
	new RingBackBoneConnector(backbone);
    }

    IlvEllipse backbone = new IlvEllipse(new IlvPoint(0,0),0);

    protected void doLayout(Map map) {
	int unit = 100;

	Vector icons = getGraphicIcons(map, true);
	int	 iconCount = countVisibleIcons(icons);

	caresAboutMapSize = true;

	// nothing to lay out, just center things
	if ((icons == null) || (iconCount == 0)) {
	    // With no visible icons, the backbone gets a 100 by 100 box at (100,100) and the map
	    // becomes 300 square.
	    map.getGrapher().reshapeObject(backbone,
					   new IlvRect(unit, unit,
						       unit, unit), true);
	    // Margin in screen pixels
	    mapRect.width = 3 * unit;
	    mapRect.height = mapRect.width;
	    return;
	}

	int	 ringRadius;
	if (iconCount > 4)
	    ringRadius = iconCount * unit / 2;
	else
	    ringRadius = 2 * unit;
	// Example: 8 icons give 400, halved to 200. Four or fewer give 200, halved to 100.
	ringRadius = ringRadius / 2;

	double alpha = 3.0 * Math.PI / 2.0; // start at the top of the circle
	double alphaStep = 2.0 * Math.PI / iconCount;
	for (int i=0; i < icons.size(); i++) {
	    IlvGraphic obj = (IlvGraphic)(icons.elementAt(i));
	    // The step uses the visible count, and invisible icons do not advance alpha, so visible
	    // icons are evenly spaced. Adding ringRadius keeps positions non-negative.
	    if ((obj instanceof IconGraphic) && obj.isVisible()) {
		((IconGraphic)obj).setPosition((int)(Math.cos(alpha) * ringRadius) + ringRadius,
					       (int)(Math.sin(alpha) * ringRadius) + ringRadius);
		alpha += alphaStep;
	    }
	}
	// Example with 8 icons: 100 + 400 = 500.
	mapRect.width = (unit + 2 * ringRadius);
	mapRect.height = mapRect.width;

	// Replace the backbone symbol
	int backBoneMargin;
	if (iconCount > 4)
	    backBoneMargin =  (int)(ringRadius * 0.4);
	else
	    backBoneMargin =  (int) (unit * 0.5);
	// Example with 8 icons: margin 80 and backbone radius 120. With four or fewer, margin 50 and
	// radius 50.
	int backBoneRadius = ringRadius - backBoneMargin;
	// Apply this bounding box to the backbone
	// Reshape even if we have the same size
	map.getGrapher().reshapeObject(backbone,
				       new IlvRect(backBoneMargin+unit/2,
						   backBoneMargin+unit/2,
						   2 * backBoneRadius,
						   2 * backBoneRadius),
				       true);
    }

    IlvGraphic getBackbone() {
	return backbone;
    }
}
