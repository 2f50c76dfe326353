/*
 * Builds small images of symbols: it splits a "type:bitmap" string, looks up an inner shape in
 * Jovw.symbolMgr, and draws it into a 20-pixel offscreen image filled with the window color. For
 * non-meta-connections with certain status values, an outer outline in the status color is painted
 * first so the icon sits on top of it. When no inner shape is found, a generic GIF is drawn
 * centered instead. That GIF is fetched through the CGI URL on first use and kept in static
 * fields.
 */
package hp.ov.jovw;

import hp.ov.libovw.OVwSymbolInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.SystemColor;
import java.net.URL;

class SymbolImageMaker
{
  static private Image   genericImage = null;
  final private static int MaxImageSize = 16;
  static private boolean specialImagesLoaded;

  private static InnerShape getInnerShape( String symtype, String bitmap, boolean isMetaConn )
  {
    InnerShape shape = null;

    // A meta-connection without its own shape falls back to the GenericMetaConn entry with an
    // empty bitmap name, which SymbolMgr registers among its generic bitmaps.
    if ( isMetaConn )
    {
      shape = Jovw.symbolMgr.getInnerShape( symtype, bitmap );
      if ( shape == null )
      {
        symtype = "GenericMetaConn";
        bitmap = "";
      }
    }
    else if ( bitmap.equals( "Generic" ) )
    {
      bitmap = null;
    }

    if ( shape == null )
    {
      shape = Jovw.symbolMgr.getInnerShape( symtype, bitmap );
    }
    return shape;
  }

  private static void loadSpecialImages()
  {
    URL url = Jovw.jovw.makeCgiUrl( "/OvDocs/bitmaps/C/misc/generic.16.gif" );
    genericImage = Jovw.jovw.getImage( url );
    MediaTracker mt = new MediaTracker( Jovw.jovw);
    try
    {
      mt.addImage( genericImage, 0 );
      // Blocks until the image finishes loading; an interruption is ignored.
      mt.waitForID( 0 );
    }
    catch ( InterruptedException e )
    {
    }
    // Set even when loading was interrupted, so the fetch happens only once.
    specialImagesLoaded = true;
  }

  private static void paintGenericImage( Graphics g, int x, int y )
  {
    int w = MaxImageSize;

    if ( !specialImagesLoaded )
    {
      loadSpecialImages();
    }
    // Centers a MaxImageSize square on (x, y); with x and y both 10, the image is drawn at (2, 2).
    g.drawImage( genericImage, x - w / 2, y - w / 2, Jovw.jovw);
  }

  public static Image getImage( String gtype, int status, boolean isMetaConn )
  {
    String symtype;
    String bitmap;
    InnerShape shape;
    OuterShape bevel;
    final int  centerOffset = 12;

    // gtype must contain a colon; for "Computer:Generic", symtype becomes Computer and bitmap
    // becomes Generic.
    int indexOfColon = gtype.indexOf( ':' );
    symtype = gtype.substring( 0, indexOfColon );
    bitmap = gtype.substring( indexOfColon + 1 );
    shape = getInnerShape( symtype, bitmap, isMetaConn );

    // The image is MaxImageSize + 4 = 20 pixels square, so both shapes are centered at (10, 10).
    Image image = Jovw.jovw.createImage( MaxImageSize + 4, MaxImageSize + 4 );
    Graphics g = image.getGraphics();
    Color saveBackground = g.getColor();

    g.setColor( SystemColor.window );
    g.fillRect( 0, 0, MaxImageSize + 4, MaxImageSize + 4 );

    if ( !isMetaConn && abnormalStatus( status ) )
    {
      // An unknown class falls back to the Computer outline, and if that is also absent, no
      // outline is drawn.
      bevel = (OuterShape) Jovw.symbolMgr.getOuterShape( symtype );
      if ( bevel == null )
      {
        bevel = (OuterShape) Jovw.symbolMgr.getOuterShape( "Computer" );
      }
      if ( bevel != null )
      {
        // The status value indexes OVwSymbolInfo.statusColor to choose the outline color.
        bevel.paint( g, centerOffset, ( MaxImageSize + 4 ) / 2, 
                  ( MaxImageSize + 4 ) / 2, OVwSymbolInfo.statusColor[status] );
      }
    }

    if ( shape != null )
    {
      shape.paint( g, centerOffset, ( MaxImageSize + 4 ) / 2, 
                ( MaxImageSize + 4 ) / 2, Jovw.jovw );
    }
    else
    {
      paintGenericImage( g, ( MaxImageSize + 4 ) / 2, ( MaxImageSize + 4 ) / 2 );
    }
    g.setColor( saveBackground );
    g.dispose();
    return image;
  }

  // Tells if the status needs to be differentiated with a beveled symbol.
  private static boolean abnormalStatus( int status )
  {
    boolean result = false;
    // Only status values 3, 4, 6 and 7 pass this test.
    if ( ( status > 2 ) && ( status < 8 ) && ( status != 5 ) )
      result = true;

    return result;
  }
}
