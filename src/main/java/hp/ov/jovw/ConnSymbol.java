package hp.ov.jovw;

import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.libovw.OVwSymbolUpdateInfo;
import hp.ov.map.MapLink;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.FilteredImageSource;
import java.net.URL;
import java.util.Vector;

/**
 * The ConnSymbol mediates between the generic symbol capabilities provided by the Symbol
 * and MapSymbol classes, and the specialized functionality for drawing the three categories
 * of connections (fiberlinks, meta-connections and t-carriers).
 * <p>
 * The links are rendered as a line of varying color according the status of the symbol, in
 * addition to embellishment images that indicate the class of link.
 */
class ConnSymbol implements MapLink, MapSymbol
{
    /**
     * The symbol object which is being rendered into a graphical display.
     */
    protected Symbol symbol;

    /**
     * An indicator the link is currently highlighted, and should be rendered more
     * prominently.
     */
    protected boolean highlighted;

    /**
     * The 'major' kind of line.
     */
    protected int major;

    /**
     * The 'minor' kind of line.
     */
    protected int minor;

    /**
     * Connection, or 'something else'.
     */
    static final int ConnConnection = 0;

    /**
     * Fiber link.
     */
    static final int ConnFiberlink = 1;

    /**
     * T-carrier.
     */
    static final int ConnTCarrier = 2;

    /**
     * Meta-connection.
     */
    static final int ConnMetaConn = 3;

    /**
     * Generic connection.
     */
    static final int ConnGeneric = 0;

    /**
     * T1 t-carrier.
     */
    static final int ConnT1Carrier = 1;

    /**
     * T2 t-carrier.
     */
    static final int ConnT2Carrier = 2;

    /**
     * T3 t-carrier.
     */
    static final int ConnT3Carrier = 3;

    /**
     * Dashed line.
     */
    static final int ConnDashed = 4;

    /**
     * Dot-Dash line.
     */
    static final int ConnDotDash = 5;

    /**
     * Dotted line.
     */
    static final int ConnDotted = 6;

    /**
     * Patterns for 'special' line types.
     */
    protected static int dotPattern[] = { 4, 4 };
    protected static int dashPattern[] = { 12, 8 };
    protected static int dotDashPattern[] = { 4, 6, 12, 6 };

    /**
     * Table of sizes for which images conveying the connection class are loaded.
     */
    protected static int imageSizes[] = { 11, 13, 17, 21, 25, 29 };

    /**
     * Since the operation of loading a series of bitmap images is asynchronous, we use a
     * media tracker to wait for them to be transferred before they are first drawn.
     */
    protected static MediaTracker imageTracker = null;

    /**
     * Media tracker ids for the groups of images.
     */
    protected static final int FiberLinkID = 0;
    protected static final int MetaConnID = 1;
    protected static final int TCarrierID = 2;

    /**
     * Indicators that we're loading the images for the first time.
     */
    protected static boolean firstFiberlinkImage = true;
    protected static boolean firstMetaconnImage = true;
    protected static boolean firstTCarrierImage = true;

    /**
     * Loaded images per connection class, and whether they loaded without error.
     */
    protected static boolean fiberlinkImagesAvailable;
    protected static Vector fiberlinkImages;
    protected static boolean metaconnImagesAvailable;
    protected static Vector metaconnImages;
    protected static boolean tcarrierImagesAvailable;
    protected static Vector tcarrierImages;

    /**
     * Start loading the connection images and register them with the media tracker.
     */
    static {
	 fiberlinkImages = new Vector(imageSizes.length);
	 metaconnImages = new Vector(imageSizes.length);
	 tcarrierImages = new Vector(imageSizes.length);

	 // This runs once, when the class is first used, so Jovw.jovw must already be set. Loading
	 // only starts here; drawConnImage waits for each group the first time it needs it.
	 imageTracker = new MediaTracker(Jovw.jovw);

	 try {
	   // One image per entry of imageSizes and per class, added in imageSizes order. Any exception
	   // ends the loop without notice.
	   for (int i = 0; i < imageSizes.length; i++) {
	    URL fliu = Jovw.jovw.makeCgiUrl("/OvDocs/bitmaps/C/lines/fiber."+imageSizes[i]+".gif");
	    Image fli = Jovw.jovw.getImage(fliu);
	    imageTracker.addImage(fli, FiberLinkID);
	    fiberlinkImages.addElement(fli);
	    URL tciu = Jovw.jovw.makeCgiUrl("/OvDocs/bitmaps/C/lines/tcarrier."+imageSizes[i]+".gif");
	    Image tci = Jovw.jovw.getImage(tciu);
	    imageTracker.addImage(tci, TCarrierID);
	    tcarrierImages.addElement(tci);
	    URL mcu = Jovw.jovw.makeCgiUrl("/OvDocs/bitmaps/C/lines/metaconn."+imageSizes[i]+".gif");
	    Image mci = Jovw.jovw.getImage(mcu);
	    imageTracker.addImage(mci, MetaConnID);
	    metaconnImages.addElement(mci);
	   }
	 } catch (Exception e) {
	 }
    }

    /**
     * An array to map the status of the symbol to an appropriate color for rendering the
     * symbol.
     */
    static final Color[] statusColor = {
		 Color.black, Color.black, Color.black, Color.black,
		 Color.red,   Color.black, Color.black, Color.black,
		 Color.black, Color.black, Color.black,
    };

    /**
     * Fill color for selected lines.
     */
    static final Color SELECT_COLOR = new Color(114, 110, 109);

    /**
     * Color used for highlighted lines.
     */
    static final Color HIGHLIGHT_COLOR = Color.white;

    /**
     * The visual trace offset selected lines.
     */
    static final int SELECT_OFFSET = 4;

    /**
     * Construct a new ConnSymbol object from the specified Symbol.
     *
     * @param symbol	the Symbol object being rendered
     */
    public ConnSymbol(Symbol symbol) {
	this.symbol = symbol;
	setType(symbol.type());
    }

    /**
     * Pick the index of the largest image size not exceeding the given size.
     *
     * @param size	the requested size
     * @return	the index into imageSizes, or -1 if none fits
     */
    private static int pickImage(int size) {
	// Scans from the largest size down. Example: size 20 gives index 2 (17 pixels). Any size below
	// 11 gives -1.
	int index = -1;

	 for (int i = imageSizes.length-1; i >= 0; i--) {
	  if (imageSizes[i] <= size) {
	     index = i;
	     break;
	  }
	 }

        return index;
    }

    private void drawConnImage(Graphics g, int link_type, int x, int y, int size) {
	 if (hasGraphic() == false) return;

	 // Here size is an index into imageSizes, not a pixel size. A -1 from pickImage draws nothing.
	 if (size < 0 || size >= imageSizes.length) return;

	 Image img = null;

	 switch (link_type) {
	 case ConnFiberlink:
	  // The first call for each class blocks until that group has finished loading and caches the
	  // result. If the wait throws, the flag stays false and that class gets no image from then
	  // on.
	  if (firstFiberlinkImage == true) {
	     firstFiberlinkImage = false;
	     try {
		imageTracker.waitForID(FiberLinkID);
		if ((imageTracker.statusID(FiberLinkID, false) & MediaTracker.ERRORED) != 0) {
		   if (Debug.DEBUG) System.out.println("Unable to load fiberlink images...");
		   fiberlinkImagesAvailable = false;
		}
		else {
		 fiberlinkImagesAvailable = true;
		}
	     } catch (Exception e) {
	     }
	  }
	  if (fiberlinkImagesAvailable == true)
	   img = (Image)fiberlinkImages.elementAt(size);
	  break;
	 case ConnTCarrier:
	  if (firstTCarrierImage == true) {
	     firstTCarrierImage = false;
	     try {
		imageTracker.waitForID(TCarrierID);
		if ((imageTracker.statusID(TCarrierID, false) & MediaTracker.ERRORED) != 0) {
		   if (Debug.DEBUG) System.out.println("Unable to load tcarrier images...");
		   tcarrierImagesAvailable = false;
		}
		else {
		 tcarrierImagesAvailable = true;
		}
	     } catch (Exception e) {
	     }
	  }
	  if (tcarrierImagesAvailable == true)
	   img = (Image)tcarrierImages.elementAt(size);
	  break;
	 case ConnMetaConn:
	  if (firstMetaconnImage == true) {
	     firstMetaconnImage = false;
	     try {
		imageTracker.waitForID(MetaConnID);
		if ((imageTracker.statusID(MetaConnID, false) & MediaTracker.ERRORED) != 0) {
		   if (Debug.DEBUG) System.out.println("Unable to load meta-connection images...");
		   metaconnImagesAvailable = false;
		}
		else {
		 metaconnImagesAvailable = true;
		}
	     } catch (Exception e) {
	     }
	  }
	  if (metaconnImagesAvailable == true)
	   img = (Image)metaconnImages.elementAt(size);
	  break;
	 default:
	  break;
	 }

	 if (img != null) {
	  // Centres the image on the given point; for 17 pixels mid is 8.
	  int mid = imageSizes[size]/2;
	  x = x - mid;
	  y = y - mid;
	  g.drawImage(img, x, y, Jovw.jovw);
	 }
    }

    LineFilter getLineFilter(Color c, int pattern[], Point start, Point end) {
	LineFilter filter = null;
        int nportion = 8;

 	 int dx = Math.abs(end.x - start.x);
 	 int dy = Math.abs(end.y - start.y);

 	 // Lines within a 1:8 slope of an axis use the axis filters. Example: dx 3 and dy 30 give 24 <
 	 // 30, so the vertical filter is used. The vertical test is checked first.
 	 if (start.x == end.x || (nportion*dx) < dy) {
 	    filter = new VerticalLineFilter(c, pattern, start, end);
 	 }
 	 else if (start.y == end.y || (nportion*dy) < dx) {
 	    filter = new HorizontalLineFilter(c, pattern, start, end);
 	 }
 	 else {
 	    filter = new GenericLineFilter(c, pattern, start, end);
 	 }

	 return filter;
    }

    private static final int InsideRegion = 0;
    private static final int LeftRegion   = 1;
    private static final int RightRegion  = 2;
    private static final int BottomRegion = 4;
    private static final int TopRegion    = 8;

    /**
     * Outcodes for Cohen-Sutherland clipping. Points on an edge count as inside. TopRegion means y
     * beyond c.y+c.height, which is the lower edge on screen.
     */
    private int getClipCode(int x, int y, Rectangle c) {
	int code = 0;

	if (y > c.y+c.height) {
	   code |= TopRegion;
	}
	else if (y < c.y) {
	   code |= BottomRegion;
	}

	if (x > c.x+c.width) {
	   code |= RightRegion;
	}
	else if (x < c.x) {
	   code |= LeftRegion;
	}

	return code;
    }

    /**
     * Cohen-Sutherland clip of the segment to c. Returns the bounding box of the clipped part,
     * grown by one pixel on each side, or null when nothing lies inside.
     */
    private Rectangle clipLine(int x1, int y1, int x2, int y2, Rectangle c) {
	Rectangle bbox = null;

	boolean done = false;

	int c1 = getClipCode(x1, y1, c);

	int c2 = getClipCode(x2, y2, c);

	int rx = 0;
	int ry = 0;

	int xMax = c.x+c.width;
	int yMax = c.y+c.height;

	while (done == false) {
	 if (c1 == InsideRegion && c2 == InsideRegion) {
	    done = true;
	    bbox = new Rectangle();
	    if (x1 < x2) rx = x1;
	    else         rx = x2;
	    if (y1 < y2) ry = y1;
	    else         ry = y2;
	    // Together with add below, the box spans min-1 to max+1. Example: x 10..20 gives x 9 and
	    // width 12.
	    bbox.move(rx-1, ry-1); // Add extra "slop" just to be safe.
	    if (x1 > x2) rx = x1;
	    else         rx = x2;
	    if (y1 > y2) ry = y1;
	    else         ry = y2;
	    bbox.add(rx+1, ry+1);  // Add extra "slop" just to be safe.
	 }
	 else if ((c1 & c2) != 0) {
	    done = true;
	 }
	 else {
	    int cx;

	    // Clip an outside endpoint to the edge named by its outcode. The divisor cannot be zero,
	    // because the other end is not beyond that same edge.
	    if (c1 != InsideRegion) cx = c1;
	    else			    cx = c2;
	    float clx = 0.0f;
	    float cly = 0.0f;
	    if ((cx & TopRegion) != 0) {
	       clx = x1 + ((x2 - x1)*((float)(yMax - y1)))/((float)(y2 - y1));
	       cly = yMax;
	    }
	    else if ((cx & BottomRegion) != 0) {
	       clx = x1 + ((x2 - x1)*((float)(c.y - y1)))/((float)(y2 - y1));
	       cly = c.y;
	    }
	    else if ((cx & RightRegion) != 0) {
	       cly = y1 + ((y2 - y1)*((float)(xMax - x1)))/((float)(x2 - x1));
	       clx = xMax;
	    }
	    else if ((cx & LeftRegion) != 0) {
	       cly = y1 + ((y2 - y1)*((float)(c.x - x1)))/((float)(x2 - x1));
	       clx = c.x;
	    }
	    // Truncation can leave the point where it was. Stopping then prevents an endless loop, and
	    // bbox stays null.
	    if (cx == c1) {
	       if (x1 == (int)clx && y1 == (int)cly) {
		  done = true;
	       }
	       else {
		  x1 = (int)clx;
		  y1 = (int)cly;
		  c1 = getClipCode(x1, y1, c);
	       }
	    }
	    else {
	       if (x2 == (int)clx && y2 == (int)cly) {
		  done = true;
	       }
	       else {
		  x2 = (int)clx;
		  y2 = (int)cly;
		  c2 = getClipCode(x2, y2, c);
	       }
	    }
	 }
	}

	return bbox;
    }

    private void drawSpecialLine(Graphics g, Point start, Point end) {
	int dx = start.x - end.x;
	int dy = start.y - end.y;

	if ((dx == 0) && (dy == 0)) {
	   return;
	}

	// Order the ends left to right, or top to bottom when vertical, so the filters and the slicing
	// always see one direction.
	if ((end.x < start.x) || ((end.x == start.x) && (end.y < start.y))) {
	   Point tmp = start;
	   start     = end;
	   end       = tmp;
	}

	// Figure out what portion of the line actually overlaps the clip rectangle. We'll use
	// an off-screen image to do the actual drawing...
	Rectangle clip = g.getClipBounds();
	Rectangle bbox = clipLine(start.x, start.y, end.x, end.y, clip);

	// Abort if there's no overlap.
	if (bbox == null || bbox.width == 0 || bbox.height == 0) {
	   return;
	}

	// Get the intended line draw pattern.
	int pattern[] = null;
	switch (minor) {
	case ConnDashed:
	   pattern = dashPattern;
	   break;
	case ConnDotDash:
	   pattern = dotDashPattern;
	   break;
	case ConnDotted:
	   pattern = dotPattern;
	   break;
	default:
	   break;
	}

	if (pattern == null) {
	   return;
	}

	// Save the current draw color.
	Color priorColor = g.getColor();

	// Background for the off-screen image; white unless the line itself is white.
	Color drawColor  = Color.white;

	// The mask must differ from the line color so the drawn line stands apart from its background.
	if (Color.white.equals(g.getColor())) {
	   drawColor = Color.black;
	}

	// End points relative to the clipped bounding box.
	Point src_start = new Point(start.x-bbox.x, start.y-bbox.y);
	Point dst_end   = new Point(end.x-bbox.x, end.y-bbox.y);

	// Get connection line filter.
	LineFilter lineFilter = getLineFilter(priorColor, pattern, src_start, dst_end);

	// Split the region into slices of roughly 50 pixels, each drawn through the filter.
	int portionSize = Math.max((bbox.width/50)+1, (bbox.height/50)+1);
	int maxMajor  = (bbox.width+(portionSize-1))/portionSize;
	int maxMinor  = (bbox.height+(portionSize-1))/portionSize;
	int endMajor  = maxMajor;
	int endMinor  = maxMinor;
	Point boff = new Point(0, 0);
	Rectangle ibox = null;

	int orientation = lineFilter.getOrientation();

 	 // Narrow boxes and vertical and horizontal lines are drawn in a single pass over the whole
 	 // box.
 	 if (bbox.width < 2*portionSize || (orientation == LineFilter.VERTICAL) ||
 	     (orientation == LineFilter.HORIZONTAL)) {
	    ibox = new Rectangle(bbox);
	    portionSize = 1;
	 }
	 else {
	    boolean clampMinor = false;

	    // For a line from lower left to upper right the slices step with a negative minor offset,
	    // starting near the bottom of the box.
	    if (orientation == LineFilter.LOWERLEFTTOUPPERRIGHT) {
	       clampMinor = true;
	    }
	    if (clampMinor == true) {
	       endMinor = -endMinor;
	    }

	    int startMinor = 0;
	    int startMajor = 0;

	    // Wide boxes get 2*portionSize extra rows and start one portion above. Tall boxes get the
	    // extra in width and start one portion to the left.
	    if ((float)bbox.width/bbox.height >= 1.0) {
	       startMajor = 0;
	       if (clampMinor) startMinor = bbox.height - maxMinor - portionSize;
	       else	       startMinor = -portionSize;
	       ibox = new Rectangle(maxMajor, maxMinor+(2*portionSize));
	    }
	    else {
	       startMajor = -portionSize;
	       if (clampMinor) startMinor = bbox.height - maxMinor;
	       else	       startMinor = 0;
	       ibox = new Rectangle(maxMajor+(2*portionSize), maxMinor);
	    }

	    boff.move(startMajor, startMinor);
	    // Moving the filter opposite to boff keeps it aligned with the shifted image.
	    lineFilter.translate(-startMajor, -startMinor);
	 }

	 // Create a temporary image to draw the line, to be filtered.
	 Image tmpImage = Jovw.jovw.createImage(ibox.width, ibox.height);

	 // Create graphical context to draw the line into...
	 Graphics tmpGraphics = tmpImage.getGraphics();

	 // Get the filter source to be applied to the off-screen image.
	 FilteredImageSource src =
	 	new FilteredImageSource(tmpImage.getSource(), lineFilter);

	 // Each pass refills the small image and redraws the whole line shifted by -boff, so only the
	 // part under the current slice lands in it. The pass then advances by one tile.
	 for (int jump = 0; jump < portionSize; jump += 1) {
	  // Fill the graphics area with the background color to use as a "mask".
	  tmpGraphics.setColor(drawColor);
	  tmpGraphics.fillRect(0, 0, ibox.width, ibox.height);
	  tmpGraphics.setColor(priorColor); // Draw with requested color.
	  tmpGraphics.drawLine(
	     src_start.x-boff.x,  src_start.y-boff.y, dst_end.x-boff.x,  dst_end.y-boff.y
	  );
	  // Create the filtered image and draw it.
          Image img = Jovw.jovw.createImage(src);
	  g.drawImage(img, bbox.x+boff.x, bbox.y+boff.y, Jovw.jovw);
	  boff.translate(endMajor, endMinor);
	  lineFilter.translate(-endMajor, -endMinor);
	 }
	 tmpGraphics.dispose();
    }

    private void setType(String type) {
	// type must have the form "<major>:<minor>" with both parts non-empty; without ':' substring
	// throws. Only the first character of the major part is read, and meta-connections override
	// it.
	int offs = type.indexOf(':');

	String major_id = type.substring(0, offs);

	String minor_id = type.substring(offs+1);

	if (symbol.isMetaConn()) {
	   major = ConnMetaConn;
	}
	else {
 	 char ch = major_id.charAt(0);

 	  if (ch == 'F') {
 	   major = ConnFiberlink;
 	  }
 	  else if (ch == 'T') {
 	    major = ConnTCarrier;
 	  }
	  else {
	    major = ConnConnection;
	  }
	}

 	 char ch = minor_id.charAt(0);

	 // Reset first so a re-run from update clears an old pattern. Example: a minor of "T2" gives
	 // ConnT2Carrier. A minor starting with 'T' needs a second character.
	 minor = ConnGeneric;

 	  if (ch == 'T') {
 	     ch = minor_id.charAt(1);
 	   if (ch == '1') {
 	      minor = ConnT1Carrier;
 	   }
 	   else if (ch == '2') {
 	      minor = ConnT2Carrier;
 	   }
 	   else if (ch == '3') {
 	      minor = ConnT3Carrier;
 	   }
 	  }
 	  else if (ch == 'D') {
 	     // Only these exact names select a patterned line; other names starting with 'D' stay
 	     // generic.
 	     if (minor_id.equals("Dashed")) {
 	   minor = ConnDashed;
 	     }
 	     else if (minor_id.equals("DotDash")) {
 	   minor = ConnDotDash;
 	     }
 	     else if (minor_id.equals("Dotted")) {
 	   minor = ConnDotted;
 	  }
 	}
    }

    public boolean hasGraphic() {
	if (major == ConnConnection) {
	   return false;
	}
	return true;
    }

    public Rectangle boundingBox(
        Point	start,		// start point of the connection
        Point	end,		// end point of the connection
	int	size,           // requested image size
	boolean	selected
    ) {
	// Get an oriented polygonal region describing the connection region.
	Polygon region = getRegion(start, end);

	// Create a bounding box to use as the containing shape.
	Rectangle bbox = new Rectangle();

	// Grow the box around the points of the region.
	bbox.setLocation(region.xpoints[0], region.ypoints[0]);
	// The last polygon point repeats the first, so it is skipped.
	for (int i = 1; i < region.npoints-1; i++) {
	   bbox.add(region.xpoints[i], region.ypoints[i]);
	}

	if (hasGraphic()) {
	 int img_size = pickImage(size); // index of image size
	 if (img_size >= 0) {
	    img_size = imageSizes[img_size];
	    // The same offset as the image drawn centred at the midpoint; 17 pixels gives 8.
	    int img_mid  = img_size/2;
	    int center_x = (start.x+end.x)/2 - img_mid;
	    int center_y = (start.y+end.y)/2 - img_mid;
	    bbox.add(center_x, center_y);          // One corner of the image.
	    bbox.add(center_x+img_size, center_y+img_size);  // Opposite corner of the image.
	 }
	}

	return bbox;
    }

    public void paint(
        Graphics g,	// graphics context to use for rendering
        Point	start,	// start point of the connection
	Point	end,
        int	size,             // requested image size
        boolean	selected
    ) {
 	if (start == null || end == null) return;

	Color old_color = g.getColor();

	if (selected) {
	   g.setColor(SELECT_COLOR);
	   g.fillPolygon(getRegion(start, end));
	}

	if (highlighted) {
	   g.setColor(HIGHLIGHT_COLOR);
	}
	else {
	   // symbol.status() must lie in 0..10; only status 4 is drawn red.
	   g.setColor(statusColor[symbol.status()]);
	}

	// Only the three patterned kinds take the off-screen path. Everything else is drawn as a plain
	// line.
	if (minor != ConnDashed && minor != ConnDotDash && minor != ConnDotted)
	   g.drawLine(start.x, start.y, end.x, end.y);
	 else {
	   drawSpecialLine(g, start, end);
	}

	// The color is restored before the image is drawn, since the image does not use it.
	g.setColor(old_color);

	if (hasGraphic()) {
	 int img_size = pickImage(size);
	 drawConnImage(g, major, (start.x+end.x)/2, (start.y+end.y)/2, img_size);
	}
    }

    /**
     * Returns a closed five-point band reaching 4 pixels either side of the segment. Equal end
     * points fall into the vertical case and give a flat band.
     */
    public Polygon getRegion(Point start, Point end) {
	int sx = start.x;
	int sy = start.y;
	int ex = end.x;
	int ey = end.y;

	// Just in case we need to swap the start and end...
	int dx;
	int dy;

	// Quadrant for scan bounding box.
	int qx = 0;
	int qy = 0;

	// Flag to order the end points.
	boolean swap = false;

	// Get the scan region, depending on the quadrant containing the (delta from) the
	// start and end points.
	dx = ex - sx;        // amount of difference
	dy = ey - sy;        // amount of difference
	if (dy < 0) {
	   qy = -1;
	}
	if (dy > 0)  {qy = 1;}
	if (dx < 0) {qx = -1;}
	if (dx > 0)  {qx = 1;}

	int npoints = 5;
	int x[] = new int[npoints];
	int y[] = new int[npoints];

	if (qx == 0) {
	   x[0] = sx-4;
	   y[0] = sy;
	   x[1] = sx+4;
	   y[1] = sy;
	   x[2] = ex+4;
	   y[2] = ey;
	   x[3] = ex-4;
	   y[3] = ey;
	   x[4] = x[0];
	   y[4] = y[0];
	}
	else if (qy == 0)  {
	   x[0] = sx;
	   y[0] = sy+4;
	   x[1] = sx;
	   y[1] = sy-4;
	   x[2] = ex;
	   y[2] = ey-4;
	   x[3] = ex;
	   y[3] = ey+4;
	   x[4] = x[0];
	   y[4] = y[0];
	}
	else {
	   // Swap so the band is always built from the left end, with dx > 0.
	   if ((qy < 0 && qx < 0) || (qy > 0 && qx < 0)) swap = true;
	   if (swap == true) {
	      int t = sx;
	      sx = ex;
	      ex = t;
	      t = sy;
	      sy = ey;
	      ey = t;
	      dy = -dy;
	      dx = -dx;
	   }
	   // The offset (mx, -my) is perpendicular to the segment, with a length of about 4. Example:
	   // dx 3 and dy 4 give z 5, f 0.8, and after truncation mx 3 and my 2. z is non-zero here
	   // because both deltas are.
	   double z = Math.sqrt((double)dy*dy+(double)dx*dx);
	   double f = 4/z;
	   int    mx = (int)(f*dy);
	   int    my = (int)(f*dx);
	   x[0] = sx+mx;
	   y[0] = sy-my;
	   x[1] = ex+mx;
	   y[1] = ey-my;
	   x[2] = ex-mx;
	   y[2] = ey+my;
	   x[3] = sx-mx;
	   y[3] = sy+my;
	   x[4] = x[0];
	   y[4] = y[0];
	}

	Polygon region = new Polygon(x, y, npoints);

	return region;
    }

    /**
     * Perform any actions required to highlight the rendering of this symbol to indicate
     * to the user that it is being selected. This method is invoked as a low-level selection
     * feedback response to a user action. It is not a higher level indicator that the object
     * has been selected. That more abstract level notification should be handled by the
     * <b>select</b> and <b>unselect</b> methods.
     */
    public void highlight() {
    }

    /**
     * Remove the highlight from the rendering of this symbol to indicate to the user that it is
     * not currently being selected. By virtue of the removing the highlight, this method should
     * restore the visual appearance of the rendered symbol to its normal (non-highlighted)
     * state.
     *
     * @see #highlight
     */
    public void dehighlight() {
    }

    /**
     * Get the underlying Symbol object used by this rendered instance of the Symbol class.
     *
     * @return	the Symbol object used to access the data for the rendition
     * @see 	Symbol
     */
    public Symbol getSymbol() {
	return symbol;
    }

    /**
     * Update a graphical map symbol from a symbol update description.
     *
     * @param 	info	the update changes for this symbol
     * @see 	Symbol
     */
    public void update(OVwSymbolUpdateInfo info) {
	// Non-connection symbols and other kinds of change leave the line kind as it was. The new type
	// is read from symbol, not from info.
	int mask = info.modified_flags;

	if (!info.symbol_info.isConn() || ((mask & OVwSymbolInfo.ovwUpdateSymbolType) == 0))
	   return;

	setType(symbol.type());
    }
}
