/*
 * Draws one network-map icon and answers hit and overlap tests for it. Every geometry method
 * derives the same nested rectangles from the cell it is given: a drawing rectangle (cell minus
 * 10% per side), a centred square for the outer shape, and a label box along the bottom of the
 * drawing rectangle. Font metrics and the minimum label rectangle are static and shared by all
 * icons; they are refreshed inside paint, so until the first paint no label exists for hit tests
 * or layout. update swaps the outer and inner shapes when the symbol type changes, and
 * getConstraint turns the symbol's placement mode into a layout constraint.
 */
package hp.ov.jovw;

import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.libovw.OVwSymbolUpdateInfo;
import hp.ov.map.MapNode;
import hp.ov.map.PositionConstraint;
import hp.ov.map.ProximityConstraint;
import hp.ov.map.StarCenterConstraint;
import hp.ov.map.SymbolConstraint;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

class IconSymbol implements MapNode, MapSymbol
{

    /**
     * Stipples the offscreen shadow: pure white pixels return with alpha 0 and become fully
     * transparent, and other pixels keep their alpha only where x and y are both even or both odd,
     * giving a checkerboard.
     */
    static class ShadowFilter extends RGBImageFilter
    {

        public int filterRGB(int x, int y, int pixel)
        {
           
            // The pixel is split so the checkerboard test can zero the alpha while keeping the
            // colour; returning rgb alone yields a transparent pixel.
            int alpha = pixel & 0xff000000;
            int rgb = pixel & 0xffffff;
            if(rgb != 0xffffff)
            {
                // keep the alpha only on a checkerboard pattern of pixels
                boolean evenX = x % 2 == 0;
                boolean evenY = y % 2 == 0;
                if(evenX && evenY || !evenX && !evenY)
                {
                   rgb |= alpha;
                }
            }
            return rgb;
        }

        private IconSymbol parent;

        ShadowFilter(IconSymbol s)
        {
            parent = s;
            // filterRGB depends on x and y, so filtering must run per pixel rather than once per
            // colour-model entry.
            canFilterIndexColorModel = false;
        }
    }

    /**
     * Fits the symbol label into rectangle r, truncating with an ellipsis when needed. bbox stays
     * null whenever drawable is false, so callers check drawable before using bbox.
     */
    class LabelRenderer
    {

        public Rectangle bbox;
        public boolean drawable = true;
        public String label;

        public LabelRenderer(Rectangle r)
        {
            
            bbox = null;
            label = symbol.label();
           
            final int labelPadding = 4;
            // Four pixels of the width are kept for padding; the label plus padding forms the box
            // width.
            final int tryWidth = r.width - labelPadding;
            final int ELLIPSIS_LEN = fontMetrics.stringWidth("...");
            // One pixel taller than the font height so the border drawn by paint encloses the
            // text.
            final int minLabelHeight = IconSymbol.minLabelRect.height + 1;
            int labelWidth = fontMetrics.stringWidth(label);
            try
            {
                if(labelWidth > tryWidth)
                {
                    // drop trailing characters until the label plus ellipsis fits
                    int i = label.length();
                    while(labelWidth + ELLIPSIS_LEN > tryWidth)
                    {
                        if(--i < 1)
                        {
                            drawable = false;
                            break;
                        }
                        label = label.substring(0, i);
                        labelWidth = fontMetrics.stringWidth(label);
                        if(labelWidth + ELLIPSIS_LEN < getMinLabelWidth())
                        {
                            drawable = false;
                            break;
                        }
                    }

                    
                    // Appended even when the loop gave up, but then drawable is false and the
                    // label is never shown.
                    labelWidth += ELLIPSIS_LEN;
                    label += "...";
                }
                
                if(!drawable) return;

                
                int labelBoxPlusSpace = labelWidth + labelPadding;
                // Centres the box horizontally and aligns it with the bottom of r; e.g. r =
                // (0,0,100,80), labelWidth 40, font height 13 gives (28,66,44,14).
                bbox = new Rectangle((r.x + (r.width - labelWidth - labelPadding) / 2 ), (r.y + r.height - minLabelHeight), labelBoxPlusSpace ,minLabelHeight);
            }
            catch(StringIndexOutOfBoundsException e)
            {
                if(Debug.DEBUG)
                {
                	System.out.println(e.toString());
                }
                // Any substring failure just hides the label rather than failing construction.
                drawable = false;
                return;
            }
            return;
        }
    }


    public final int id()
    {
        return symbol.id();
    }

    public Symbol getSymbol()
    {
        return symbol;
    }

    public String toString()
    {
        return null;
    }

    /**
     * Executable symbols are hit anywhere in their 3D box; other symbols only on the shape square
     * (enlarged like the selection highlight when selected) or on the visible label box.
     */
    public boolean contains(Rectangle r, boolean selected, int x, int y)
    {
        Insets i1 = getDrawingInsets(r);
        Rectangle r1 = getInsetRect(r, i1);

        if(symbol.isExecutable())
        {
          
            return r1.contains(x, y);
        } else
        {
            Insets i2 = getSymbolInsets(r1, getLabelHeight());
            Rectangle symbolRect = getInsetRect(r1, i2);
            if(selected)
            {
                Insets i3 = getSelectedInsets(symbolRect);
                symbolRect = getInsetRect(symbolRect, i3);
            }
            boolean containsIt = symbolRect.contains(x, y);
            if(!containsIt)
            {
                LabelRenderer labelRenderer = getRenderer(r1);
               
                if(labelRenderer != null && labelRenderer.drawable)
                {
                    containsIt = labelRenderer.bbox.contains(x, y);
                  
                }
            }
            return containsIt;

        }
    }

    /**
     * Checks that the whole visible footprint, shape square joined with any label box, lies within
     * r, as used for rubber-band selection.
     */
    public boolean inside(Rectangle bigRect, boolean selected, Rectangle r)
    {
        Insets i = getDrawingInsets(bigRect);
        Rectangle r1 = getInsetRect(bigRect, i);

        if(symbol.isExecutable())
        {
            return rectInsideOtherRect(r1, r);
        } else
        {
            Insets i1 = getSymbolInsets(r1, getLabelHeight());
            Rectangle symbolRect = getInsetRect(r1, i1);

            LabelRenderer labelRenderer = getRenderer(r1);
            if(labelRenderer != null && labelRenderer.drawable)
            {
              
                symbolRect.add(labelRenderer.bbox);
               
            }


            return rectInsideOtherRect(symbolRect, r);
        }
    }
    /**
     * Only the drawing rectangle is tested, except for user-plane symbols, whose shadow reaches
     * the cell's right and bottom edges.
     */
    public boolean intersects(Rectangle rect, boolean selected, Rectangle bigRect)
    {
    
        
        
        Insets i = getDrawingInsets(rect);
        Rectangle newRect = getInsetRect(rect, i);

        if(symbol.isInUserPlane())
        {
          
            
            // grow adds the inset on both sides, restoring roughly the full cell so the shadow
            // area counts.
            newRect.grow(i.left, i.top);
           
        }
        
        return newRect.intersects(bigRect);
        
    }

    /**
     * Painting order matters: the shadow comes first, the selection fill sits behind the shape,
     * then the 3D box, outer and inner shapes, and the label last so it is never covered.
     */
    public void paint(Graphics g, Rectangle r, boolean selected)
    {
        FontMetrics fontMetrics = g.getFontMetrics();
        // Static metrics follow whatever Graphics painted last, which also updates the label
        // limits used by contains and inside.
        if(fontMetrics != IconSymbol.fontMetrics)
        {
            setFontMetrics(fontMetrics);
        }
       
        // Cells narrower than 2 pixels are skipped entirely.
        if(symbol.isHidden() || r.width < MIN_SELECT_WIDTH)
        {
            
            return;
        }
        

        
        Color savedColor = g.getColor();
        Insets i1 = getDrawingInsets(r);
        Rectangle symbolRect = getInsetRect(r, i1);
        Insets i2 = getSymbolInsets(symbolRect, getLabelHeight());
        Rectangle symRect = getInsetRect(symbolRect, i2);

         
        // Half the shape square's width is the size passed to both shapes; with the centre below,
        // (width+1)/2 rounds an odd width up, e.g. width 81 centres at x + 41.
        final int minNodeSize = symRect.width / 2;

        //Compute the symbol position
        int xPos = symbolRect.x + (symbolRect.width + 1) / 2;
        int yPos = symbolRect.y + symbolRect.height / 2;

        boolean drawableLabel = false;
       
        LabelRenderer labelRenderer = getRenderer(symbolRect);
        drawableLabel = (labelRenderer != null && labelRenderer.drawable);
        Rectangle labelBox = null;
        String labelText = null;
        if(drawableLabel)
        {
            labelBox = labelRenderer.bbox;
            labelText = labelRenderer.label;
        }

        if(symbol.isInUserPlane())
        {
            // Render a stippled shadow of the symbol and its label
            Image offscreen = Jovw.jovw.createImage(symbolRect.width, symbolRect.height);
            // Draws the shadow onto a white offscreen image the size of the drawing rectangle;
            // ShadowFilter then makes the white background transparent and stipples the black
            // shape and label box.
            Image newImage = Jovw.jovw.createImage(
                                 new FilteredImageSource(offscreen.getSource(),
                                 new ShadowFilter(this)));
            Graphics offScreenGraphics = offscreen.getGraphics();
            Color saveColor = offScreenGraphics.getColor();
            offScreenGraphics.setColor(Color.white);
           
            offScreenGraphics.fillRect(0, 0, symbolRect.width, symbolRect.height);
            outer.renderShadow(offScreenGraphics, minNodeSize,
                               xPos - symbolRect.x, yPos - symbolRect.y, Color.black);
            if(drawableLabel)
            {
                offScreenGraphics.setColor(Color.black);
                offScreenGraphics.fillRect(labelBox.x - symbolRect.x, labelBox.y - symbolRect.y,
                                           labelBox.width, labelBox.height);
            }

          	// Offset by one drawing inset down and right, so the shadow's right and bottom edges
          	// land exactly on the cell's edges.
          	g.drawImage(newImage, symbolRect.x + i1.left, symbolRect.y + i1.top,
                        Jovw.jovw);
           

            offScreenGraphics.setColor(saveColor);
            offScreenGraphics.dispose();
        }

        // The fill extends beyond the shape square by SELECT_GROWTH_SIZE on each side and is
        // painted before the shape, so it shows as a border around it.
        if(selected)
        {
            g.setColor(SELECT_COLOR);
            Insets i3 = getSelectedInsets(symRect);
            Rectangle selectRect = getInsetRect(symRect, i3);

            
            g.fillRect(selectRect.x, selectRect.y, selectRect.width, selectRect.height);
            g.setColor(savedColor);
        }
        

        if(symbol.isExecutable())
        {
           g.draw3DRect(symbolRect.x, symbolRect.y, symbolRect.width, symbolRect.height,
                        true);
        }
        
        
       // status() indexes the 11-entry colour table directly; values outside 0..10 throw
       // ArrayIndexOutOfBoundsException.
       outer.paint(g, minNodeSize, xPos, yPos, IconSymbol.statusColor[symbol.status()]);
        if(inner != null)
        {
            inner.paint(g, minNodeSize, xPos, yPos, Jovw.jovw);
            
        }
        

        // Selected labels use the system caption colours, highlighted ones white on black, and
        // others black text on white, since text colour stays black from the border line.
        if(drawableLabel)
        {
            if(selected)
            {
                g.setColor(SystemColor.activeCaption);
            } else if(highlighted)
            {
                g.setColor(Color.black);
            } else
            {
                g.setColor(Color.white);
            }
            
            g.fillRect(labelBox.x, labelBox.y, labelBox.width, labelBox.height);
            g.setColor(Color.black);
            g.drawRect(labelBox.x, labelBox.y, labelBox.width, labelBox.height);

            if(selected)
            {
                g.setColor(SystemColor.activeCaptionText);
            } else if(highlighted)
            {
                g.setColor(Color.white);
            }
            
            g.drawString(labelText, labelBox.x + 2, labelBox.y + IconSymbol.fontMetrics.getAscent());
            g.setColor(savedColor);
        }

       
        return;
    }

    public void highlight()
    {
        highlighted = true;
        return;
    }

    public void dehighlight()
    {
        highlighted = false;
        return;
    }

    /**
     * Only icon symbols with the type-changed flag are handled; every other change leaves the
     * shapes as they are.
     */
    public void update(OVwSymbolUpdateInfo info)
    {
        
        int flag = info.modified_flags;

       
        if(info.symbol_info.symbol_variety == OVwSymbolInfo.ovwIconSymbol)
        {
           
            // rebuild inner/outer shapes
            if((flag & OVwSymbolInfo.ovwUpdateSymbolType) != 0)
            {
              
                String s = symbol.type();
                int colonIndex = s.indexOf(':');
                // The type is read as "class:subclass" split at the first colon; without a colon
                // indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
                String symbolClass = s.substring(0, colonIndex);
                String subClass = s.substring(colonIndex + 1);

             
                outer = (OuterShape) Jovw.symbolMgr.getOuterShape(symbolClass);
                if(outer != null)
                {
                   
                    inner = Jovw.symbolMgr.getInnerShape(symbolClass, subClass);
                    
                } else
                {
                   
                    // Unknown symbol classes fall back to the Computer outer shape with the
                    // Generic inner shape.
                    outer = (OuterShape) Jovw.symbolMgr.getOuterShape("Computer");
                    inner = Jovw.symbolMgr.getInnerShape("Generic", "generic");
                }
            }
        }
        
        return;
    }

    /**
     * Checks coordinate placement first, then sequence, then star centre; a symbol in none of
     * these modes yields null.
     */
    public SymbolConstraint getConstraint()
    {
       
        SymbolConstraint constraint = null;
        if(symbol.isCoordPosition())
        {
            constraint = new PositionConstraint();
            PositionConstraint posConstraint	= (PositionConstraint) constraint;
            constraint.id = symbol.id();
            posConstraint.x = symbol.x();
            posConstraint.y = symbol.y();
            posConstraint.width = symbol.width();
            posConstraint.height = symbol.height();
            
       } else if(symbol.isSequencePosition())
        {
            constraint = new ProximityConstraint();
            ProximityConstraint p = (ProximityConstraint) constraint;
            constraint.id = symbol.id();
            p.leftNeighborID = symbol.predID();
           
        } else if(symbol.isStarCenter())
        {
            constraint = new StarCenterConstraint();
            constraint.id = symbol.id();
            
        }

       return constraint;
    }



    public IconSymbol(Symbol symbol, InnerShape inner, OuterShape outer, Component c)
    {
       
	this.symbol = symbol;
        this.inner = inner;
        this.outer = outer;
        canvas = c;
    }


   
    /**
     * Runs only when the metrics object changes. Besides storing it, it derives the shared minimum
     * label rectangle: widest character plus ellipsis wide, one font height tall, or null when
     * metrics are cleared.
     */
    private synchronized void setFontMetrics(FontMetrics newFontMetrics)
    {
         
        if(Debug.DEBUG && fontMetrics != null)
        {
           System.out.println("## fontMetric changed!");
        }
        if(fontMetrics == newFontMetrics) return;
        
         fontMetrics = newFontMetrics;

        if(fontMetrics == null)
        {
        	minLabelRect = null;
        }
        else
        {
	        int maxCharWidth = 0;
	        int[] widths = fontMetrics.getWidths();
	        for(int i = 0; i < widths.length; ++i)
	        {
	            if(widths[i] > maxCharWidth) maxCharWidth = widths[i];
	        }
	        
	        final int ellipsisWidth = fontMetrics.stringWidth(ELLIPSIS);
	        final int minimumLabelWidth = maxCharWidth + ellipsisWidth;
	        final int height = fontMetrics.getHeight();
	       minLabelRect = new Rectangle(0, 0, minimumLabelWidth, height);
        }
    }

    /**
     * Returns 2 before any metrics are known, so symbol layout still reserves a little space.
     */
    private int getLabelHeight()
    {
       if(fontMetrics == null) return 2;
        
        return minLabelRect.height;
    }

    // getMinLabelWidth() returns the minimum width of a truncated label:
    // the widest character plus the ellipsis.
    private int getMinLabelWidth()
    {
       if(fontMetrics == null) return 0;
        
        return minLabelRect.width;
    }

    // rectInsideOtherRect(Rectangle r1, Rectangle r2) -
    // returns true only if all four
    // corners of r1 are inside r2.
    // returns false otherwise
    private boolean rectInsideOtherRect(Rectangle r1, Rectangle r2)
    {
        
        // Rectangle.contains excludes the right and bottom edges, so r1's far corners must lie
        // strictly inside r2.
        boolean inside = (r2.contains(r1.x, r1.y) &&
                          r2.contains(r1.x, r1.y + r1.height) &&
                          r2.contains(r1.x + r1.width, r1.y) &&
                          r2.contains(r1.x + r1.width, r1.y + r1.height));
     
        return inside;
    }

    // getInsetRect(Rectangle r, Insets i) returns a Rectangle r2 such that
    // r2 = r - i
    // i.e., r2 lies inside of r, i off from the left,top,right,bottom edges.
    private Rectangle getInsetRect(Rectangle r, Insets i)
    {
        // Negative insets enlarge the rectangle, which the selection insets rely on.
        Rectangle r2 = new Rectangle((r.x + i.left),
                                    (r.y + i.top),
                                    (r.width - (i.left + i.right)),
                                    (r.height - (i.top + i.bottom)));
        
        return r2;
    }

    // The actual corners of the drawn IconSymbol are slightly inside of
    // Rectangle r.
    private Insets getDrawingInsets(Rectangle r)
    {
        // Example: a 100x80 cell gives insets of 8 top and bottom and 10 left and right, leaving
        // an 80x64 drawing rectangle.
        int x = (int)(USER_PLANE_OFFSET * r.width);
        int y = (int)(USER_PLANE_OFFSET * r.height);

        Insets i = new Insets(y, x, y, x);
        
        return i;
    }

    private Insets getSymbolInsets(Rectangle r, int textHeight)
    {
        int symbolDiameter = r.height - 2 * textHeight;
        
        if(symbolDiameter < MIN_SYMBOL_SIZE)
        {
            symbolDiameter = MIN_SYMBOL_SIZE;  // don't allow symbol diam < MIN_SYMBOL_SIZE
        }
        
        
        // The symbol is centered in r; if the number of leftover pixels
        // is uneven, the extra pixel goes to the bottom and right insets.
        
        int y1 = (r.height - symbolDiameter) / 2;
        int x1 = (r.width - symbolDiameter) / 2;
        int y2 = (r.height + 1 - symbolDiameter) / 2;
        int x2 = (r.width + 1 - symbolDiameter) / 2;

        // Example: r 80x64 with text height 12 gives diameter 40 and insets (12,20,12,20); height
        // 65 would give top 12, bottom 13.
        Insets i = new Insets(y1, x1, y2, x2);

        return i;
    }

    private Insets getSelectedInsets(Rectangle r)
    {
        // Example: a 40x40 square gives 0.12*40 = 4.8, truncated to 4; a 10x10 square gives 1,
        // raised to 2.
        int y = (int)(SELECT_GROWTH_SIZE * r.height);
        int x = (int)(SELECT_GROWTH_SIZE * r.width);

        if(y < MIN_SELECT_WIDTH)
        {
            y = MIN_SELECT_WIDTH;
        }
        if(x < MIN_SELECT_WIDTH)
        {
            x = MIN_SELECT_WIDTH;
        }
        // Negated so getInsetRect grows the rectangle, e.g. 40x40 becomes 48x48.
        return new Insets(-y, -x, -y, -x);
    }

    /**
     * Returns null when no metrics exist yet, the label is empty, or the cell is too small.
     */
    private LabelRenderer getRenderer(Rectangle r)
    {
        String label = symbol.label();
        // The label height may use at most half the height left after MIN_SYMBOL_SIZE; e.g. font
        // height 13 passes at r.height 40 (limit 16) but fails at 30 (limit 11).
        if(fontMetrics == null || label == null
                || label.length() == 0 ||
                (getLabelHeight() > (r.height - MIN_SYMBOL_SIZE) / 2) ||
                (getMinLabelWidth() > r.width + LEADING_SPACE + TEXT_SPACE))
        {
            return null;
        } else
        {
            return new LabelRenderer(r);
        }
    }


    

    public String getTooltipLabel()
    {
         return symbol.label();
    }

    /**
     * Indexed by the symbol's status value, 0 through 10.
     */
    static final Color[] statusColor = {
                Color.black,
                Color.blue,
                Color.green,
                Color.yellow,
                Color.red,
                Color.white,
                Color.cyan,
                Color.orange,
                Color.black,
                Color.black,
		Color.black
            };
    static final Color SELECT_COLOR = new Color(114,110,109);
    static final double SELECT_GROWTH_SIZE = 0.12;
    static final int MIN_SELECT_WIDTH = 2;
    static final int MIN_SYMBOL_SIZE = 8;
    /**
     * Fraction of the cell's width and height inset on each side to form the drawing rectangle,
     * which leaves room for the shadow offset.
     */
    static final double USER_PLANE_OFFSET = 0.1;
    /**
     * Together with TEXT_SPACE, slack allowed when comparing the minimum label width with the cell
     * width.
     */
    static final int LEADING_SPACE = 2;
    static final int TRAILING_SPACE = 0;
    static final int TEXT_SPACE = 2;
    static final int MIN_USEFUL_LABEL_LEN = 1;
    
    static final int LINE_WIDTH = 1;
    static final int DOUBLE_LINE_WIDTH = 2;
    
    protected Symbol symbol;
    protected Component canvas;
    protected InnerShape  inner;
    protected OuterShape  outer;
    /**
     * Set by highlight and cleared by dehighlight; it only changes the label colours in paint.
     */
    protected boolean highlighted;

    static final String ELLIPSIS = "...";

    /**
     * Shared by every icon, so a change made while painting one symbol affects label layout for
     * all of them.
     */
    protected static FontMetrics fontMetrics = null;
    protected static Rectangle minLabelRect = null;
}
