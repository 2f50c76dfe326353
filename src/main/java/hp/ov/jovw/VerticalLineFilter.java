package hp.ov.jovw;

import java.awt.Color;
import java.awt.Point;

class VerticalLineFilter
	extends LineFilter
{
	VerticalLineFilter(Color color, int[] pattern, Point from, Point to)
	{
		super(color, pattern, from, to);

		this.orientation = VERTICAL;

		// Keep the end points ordered from top to bottom:
		if (this.to.y < this.from.y)
		{
			// Ordering the end points from top to bottom keeps y - from.y non-negative along the
			// line.
			Point t = this.from;
			this.from = this.to;
			this.to = t;
		}
	}

    /**
     * Pixels of the line colour keep their alpha only in solid dash segments; every other pixel
     * gets alpha 0. With pattern {3,2}, rulePos 4 falls in the gap.
     */
    public int filterRGB(int x, int y, int in)
	{
		int out = in;

		int a = in & 0xff000000;
		int rgb = in & 0xffffff;

		if (rgb == rgbToMatch)
		{
			// True: solid pixel  False: blank space
			boolean isSolid = true;

			// Starting y point for this set of rules
			// (solid, space)
			int rulePos = ( y - from.y ) % patternRepeat;

			for (int i=0; i<pattern.length; i++)
			{
				if ( rulePos < pattern[i] )
				{
					break;
				}
				isSolid = !isSolid;
				rulePos -= pattern[i];
			}

			out = isSolid ? (rgb | a) : rgb;
		}
		else
		{
			out = rgb;
		}

		return out;
	}
}
