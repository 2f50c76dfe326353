package hp.ov.map;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;

import java.awt.Rectangle;
import java.util.Vector;

/** The abstract class containing the declaration of the layout manager.
 *  The layout manager positions the Symbol graphic objects on the map.
 */

public abstract class MapLayoutManager
{

private static final boolean DebugLayout = false;
/**
 * A subclass that sets this makes the grapher size the map from mapRect and the preferred margin
 * instead of from the content's extent.
 */
protected boolean caresAboutMapSize = false;
protected Rectangle mapRect = new Rectangle(0, 0, 0, 0);
protected int margin;

/** The layout class manages the symbols on the map.
 *
 * @param map the Map which will be laid out.
 */
protected abstract void doLayout(Map map);

public boolean definesMapSize()
{
  return caresAboutMapSize;
}

/**
 * The base version ignores the flag and returns the same rectangle either way.
 */
public Rectangle mapRectangle(boolean includeBGimage)
{
  return mapRect;
}

public int preferredMargin()
{
  return margin;
}

//
// Returns the backbone graphic, if there is one. Map.setLayout adds a
// non-null backbone to the grapher. The layout itself is done in doLayout.
//
IlvGraphic getBackbone()
{
  // The base manager has no backbone, so setLayout adds nothing and addConn gives null ends to
  // links from or to the backbone.
  return null;
}

private String getConstraintString(SymbolConstraint sc)
{
  String s = "Unknown";
  
  if (sc == null)
	s = "null";
  else if (sc instanceof PositionConstraint)
	s = "PositionConstraint id = " + sc.id;
  else if (sc instanceof StarCenterConstraint)
	s = "StarCenterConstraint id = " + sc.id;
  else if (sc instanceof ProximityConstraint) {
	s = "ProximityConstraint id = " + sc.id;
	ProximityConstraint pc = (ProximityConstraint) sc;
	s += " pred = " + pc.leftNeighborID;
  }
  else if (sc instanceof SymbolConstraint)
	s = "SymbolConstraint id = " + sc.id;
  
  return s;
}

private void printIconConstraints(Vector icons)
{
  System.out.println("### printIconConstraints ###");
  
  for (int i=0; i < icons.size(); i++) {
	IconGraphic ig = (IconGraphic) icons.elementAt(i);
	
	SymbolConstraint sc = ig.getSymbol().getConstraint();
	
	if (ig.isVisible())
	  System.out.println("Icon " + i + " has " + getConstraintString(sc));
	else
	  System.out.println("Icon " + i + " (hidden) has " + getConstraintString(sc));
  }
}

/**
 * Returns the index of the first constraint whose left neighbour (or, when matchLeftNeighbor is
 * false, whose own id) equals the given id, or -1 if there is none.
 */
private int findIndex(Vector v, int leftNeighborID, boolean matchLeftNeighbor)
{
  int index = -1;
  int max = v.size();

  for (int i=0; i < max; i++) {
	ProximityConstraint pc = (ProximityConstraint) v.elementAt(i);
	
	if (matchLeftNeighbor && (pc.leftNeighborID == leftNeighborID)) {
	  index = i;
	  break;
	}
	
	if (!matchLeftNeighbor && (pc.id == leftNeighborID)) {
	  index = i;
	  break;
	}
  }
  
  return index;
}

/**
 * The root is the first constraint whose left neighbour is not the id of any constraint in the
 * vector. When every one has a predecessor, as in a cycle, index 0 is used.
 */
private int findRoot(Vector pcs)
{
  int root = -1;
  int max = pcs.size();

  for (int i=0; root < 0 && i < max; i++) {
	ProximityConstraint pc = (ProximityConstraint) pcs.elementAt(i);
	// find the constraint whose id equals this constraint's leftNeighborID
	int index = findIndex(pcs, pc.leftNeighborID, false);
	// no such constraint: this one has no predecessor
	if (index < 0)
	  root = i;
  }

  // For some unforeseen reason we didn't perform an exact match.
  // Return first element by default.
  if (root == -1)
	root = 0;

  return root;
}

/** Return a Vector of all the IconGraphic symbol graphics
  present on map. Will be sorted by ProximityConstraint if
  specified. Will return null if failed cast to IconGraphic. */
protected Vector getGraphicIcons(Map map, boolean sort)
{
  Vector icons;

  int cnt = map.getNumberOfIcons();

  icons = new Vector(cnt);

  boolean failedToCastToIconGraphic = false;

  for (IlvGraphicEnumeration ge = map.getIcons();
       !failedToCastToIconGraphic && ge.hasMoreElements(); ) {
	IlvGraphic g = ge.nextElement();
	
	if (!(g instanceof IconGraphic)) {
	  failedToCastToIconGraphic = true;
	  icons = null;
	}
	else {
	  IconGraphic ig = (IconGraphic) g;
	  icons.addElement(ig);
	}
  }

  if (!failedToCastToIconGraphic && sort) {

	cnt = icons.size();

	Vector constraints = new Vector(cnt);
	Vector sorted_icons = new Vector(cnt); // return value

	int constraintCnt = 0;

	// build up constraints Vector. if icons aren't constrained by
	// ProximityConstraints (or some derived ProximityConstraint), put
	// them directly onto sorted_icons
	for (int i=0; i < cnt; ) {

	  IconGraphic ig = (IconGraphic) icons.elementAt(i);
	  SymbolConstraint sc = ig.getSymbol().getConstraint();

	  if ((sc != null) && (sc instanceof ProximityConstraint)) {
		constraints.addElement(sc);
		constraintCnt++;
		i++;
	  }
	  else {
		// removal shifts the next icon to index i
		sorted_icons.addElement(ig);
		icons.removeElement(ig);
		cnt--;
	  }
	}

	if (DebugLayout)
	  System.out.println("MapLayoutManager.getGraphicIcons(TRUE) boot stage");

	if (constraintCnt > 0) {
	  // put first ProximityConstraints onto sorted_icons
	  int indice = findIndex(constraints, 0, true);

	  for (int i=0; i < constraintCnt; i++) {
		if (indice < 0) {
		  // put first ProximityConstraint (lacking a left neighbor ie has NoPredecessor)
		  // onto sorted_icons
		  indice = findRoot(constraints);
		}
		IconGraphic ig = (IconGraphic) icons.elementAt(indice);
		ProximityConstraint pc = (ProximityConstraint) constraints.elementAt(indice);

		sorted_icons.addElement(ig);

		// Remove from lists until both lists are exhausted.
		icons.removeElement(ig);
		constraints.removeElement(pc);
		// The next icon is the one whose left neighbour was just placed. If there is none, the
		// next pass starts a new chain from findRoot.
		indice = findIndex(constraints, pc.id, true);
	  }
	}

	icons = sorted_icons;

	if (DebugLayout)
	  System.out.println("MapLayoutManager.getGraphicIcons(TRUE) sorting stage");
  }

  if (DebugLayout)
	printIconConstraints(icons);

  return icons;
}

/**
 * A null vector counts as zero visible icons.
 */
protected int countVisibleIcons(Vector iv)
{
  int count = 0;

  if (iv != null) {
    for (int i=0; i < iv.size(); i++) {
      IlvGraphic g = (IlvGraphic) iv.elementAt(i);
      if (g.isVisible())
		count++;
    }
  }

  return count;
}

protected void positionBGImage(Map m)
{
  m.positionBackgroundImage(true);
}

public void layout(Map m)
{
  // The background is repositioned after the layout, because its size depends on where the icons
  // end up.
  doLayout(m);
  positionBGImage(m);
}

/**
 * Package-private constructor, so only classes in this package can subclass it.
 */
MapLayoutManager()
{
}

}
