package hp.ov.jovw;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.RGBImageFilter;

/**
 * Per-pixel filter for a patterned line of one colour between two points.
 */
abstract class LineFilter extends RGBImageFilter {

	protected int rgbToMatch;
	protected int[] pattern;
	protected Point from;
	protected Point to;
	protected int patternRepeat;

	public static final int UNKNOWN =  0;
	public static final int VERTICAL =  1;
	public static final int HORIZONTAL =  2;
	public static final int LOWERLEFTTOUPPERRIGHT =  3;
	public static final int UPPERLEFTTOLOWERRIGHT =  4;


	protected int orientation;

	LineFilter(Color color, int[] p, Point fr, Point t) {
		// Forces filterRGB to be called per pixel with its coordinates instead of once per palette
		// entry.
		super.canFilterIndexColorModel = false;

		// Compare only the RGB part of the color, without alpha.
		rgbToMatch = color.getRGB() & 0x00ffffff;
		pattern = p;
		// Copies, so translate never moves the caller's points.
		from = new Point(fr);
		to = new Point(t);
		// After the swap, from is leftmost, and for vertical lines the topmost.
		if ( to.x < from.x || (to.x == from.x && to.y < from.y))  {
			Point tmpP = from; // Swap 'from' and 'to'
			from = to;
			to = tmpP;
		}

		// Check the orientation of the line.
		if(from.x == to.x) {
			orientation = VERTICAL;
		} 
		else if(from.y == to.y) {
			orientation = HORIZONTAL;
		} 
		else if( from.y > to.y) {
			orientation = LOWERLEFTTOUPPERRIGHT;
		} else if (from.y < to.y) {
			orientation = UPPERLEFTTOLOWERRIGHT;
		} else {
			orientation = UNKNOWN;
		}
		// The period of the pattern, so {4, 2} gives 6. An empty pattern gives 0.
		patternRepeat=0;
        // Get the sum of the pattern elements.
		for(int i=0;i < pattern.length;++i) 
			patternRepeat += pattern[i];
    }

	// Moves both end points by the given offsets.
	public void translate(int dx, int dy) {
		from.translate(dx, dy);
		to.translate(dx, dy);  
	}

	public int getOrientation() {
		return orientation;
	}

	// 'Gets the start Point'
	public Point getFrom() {
		return from;
	}

	// 'Gets the end Point'
	public Point getTo() {
		return to;
	}

}
