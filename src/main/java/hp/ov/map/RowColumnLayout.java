package hp.ov.map;

import ilog.views.IlvGraphic;

import java.util.Vector;

/**
 * The default layout manager. It layouts the visible symbols on a
 * square grid of fixed-size cells, sequentially starting from the
 * top-left part of the grid, filling completely the rows and then
 * going to the next row.
 *
 */
public class RowColumnLayout extends MapLayoutManager {
    // Spacing between symbols, as a fraction of the symbol size
    protected final static float SPACING = 0.25f;
    protected final static float SYMBOL_SPACING
			= 1 + SPACING;

    protected int leftMargin, topMargin, rightMargin;
    protected int symSize;
    protected int numRows;

    public RowColumnLayout() {
	caresAboutMapSize = true;
	leftMargin = topMargin = rightMargin = 25;
    }

    protected boolean zPattern = false;

    protected void doLayout(Map map) {
	Vector icons = getGraphicIcons(map, true);
	int	 iconCount = countVisibleIcons(icons);

	symSize = 100;
	// default map size
	mapRect.width = symSize;
	mapRect.height = symSize;
	// These defaults stand when no icon is visible: a 100 square map with no rows.
	numRows = 0;

	// nothing to lay out
	if ((icons == null) || (iconCount == 0))
	    return;

	int	 row = 0, col = 0;
	int	 i, totalIcons;
	Object	 obj;

	totalIcons = icons.size();
	// numColumns is ceil(sqrt(n)), and numRows is ceil(n / columns). Ten visible
	// icons give 4 columns and 3 rows.
	int	 numColumns = (int) Math.ceil(Math.sqrt(iconCount));
	numRows = (int)Math.ceil((float)iconCount/(float)numColumns);
	// The square map is sized from columns only: 4 * 100 * 1.25 + 25 + 25 = 550. The cell pitch is
	// 125, so column 2 starts at 275.
	int newMapSize = (int)(numColumns*symSize*SYMBOL_SPACING +
			       leftMargin + rightMargin);
	mapRect.width = newMapSize;
	mapRect.height = newMapSize;
	for (i=0; i < totalIcons; i++) {
	    obj = icons.elementAt(i);
	    if (obj instanceof IconGraphic) {
		if (((IconGraphic)obj).isVisible()==false)
		    continue;
		((IconGraphic)obj).setPosition((int)(col*SYMBOL_SPACING*symSize)+leftMargin,
					       (int)(row*SYMBOL_SPACING*symSize)+topMargin);
		// Do a Z pattern: alternate the direction of each row
		if (zPattern) {
		    // Even rows run left to right and odd rows right to left. At a row end, the next icon
		    // goes below in the same column.
		    if (row % 2==0) {
			if (col+1 == numColumns)
			    row ++;
			else
			    col++;
		    } else {
			if (col==0)
			    row++;
			else
			    col--;
		    }
		} else {
		    col++;
		    if (col == numColumns) {
			col = 0;
			row ++;
		    }
		}
	    }
	}
    }
}
