/*
 * Masks an image into a dashed horizontal line: a pixel keeps its alpha only if it has the match
 * color and its x-offset falls in an on segment.
 */
package hp.ov.jovw;

import java.awt.Color;
import java.awt.Point;

/* Line filter for relations involving horizontal lines */
class HorizontalLineFilter extends LineFilter {
    
	HorizontalLineFilter(Color	color,
	                     int[]   pat,
				         Point	b,
				         Point	e) {
		super(color, pat, b, e);
		orientation = HORIZONTAL;
	}

	public int filterRGB(int x, int y, int pixel) {
		int alpha = pixel & 0xff000000;
		pixel = pixel & 0x00ffffff;
		if (pixel==rgbToMatch) {
			boolean pixelOn = true;
			// With pattern {4,2}, an offset of 5 skips the 4-long on run and lands in the off run.
			int offset = (x - from.x) % patternRepeat;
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
