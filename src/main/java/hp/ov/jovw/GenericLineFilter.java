package hp.ov.jovw;

import java.awt.Color;
import java.awt.Point;

/**
 * This class implements a filter that generates a generic line-drawing
 * pattern
 */
class GenericLineFilter extends LineFilter {
    
	GenericLineFilter(Color	color,
	                  int[]   pat,
				      Point	  b,
				      Point	  e) {
		super(color, pat, b, e);
	}

	/**
	 * Pattern entries alternate on and off run lengths, starting with on. Only matching pixels in
	 * an on run keep their alpha. All other pixels come back with alpha zero.
	 */
	public int filterRGB(int x, int y, int pixel) {
		int alpha = pixel & 0xff000000;
		pixel = pixel & 0x00ffffff;
		if (pixel==rgbToMatch) {
			boolean pixelOn = true;
			// distance from the line start, folded into one pattern period
			int offset = (int) Math.sqrt(
				(double) (x - from.x) * (x - from.x) + (y - from.y) * (y - from.y)
			) % patternRepeat;
			for(int i=0; i<pattern.length; i++) {
				if (offset < pattern[i]) {
					break;
				}
				offset -= pattern[i];
				pixelOn = !pixelOn;
			}
			if (pixelOn) {
				pixel = alpha | pixel;
			}
		}
		return pixel;
	}

}
