/*
 * Downloads a symbol definition text from a CGI URL, tokenizes it, and fills a single Hashtable
 * with outer outlines keyed by class name and bitmap sets keyed by class name plus type name. A
 * SymbolClass line sets the current class, and Arc, Segment, Custom and Scale lines set the
 * pending outline and scale. A closing brace registers the outline under the current class, and
 * SymbolType lines add bitmaps for each pixel size. Generic bitmaps are added after parsing, and
 * getInnerShape and getOuterShape then serve lookups for SymbolImageMaker.
 */
package hp.ov.jovw;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Hashtable;

class SymbolMgr
{
  /**
   * Outline kinds recorded in type while parsing; each one selects which addSymbolClass overload
   * the closing brace calls.
   */
  final static int isArc = 1;
 
  final static int isSegment = 2;
 
  final static int isCustom = 3;

  /**
   * Holds OuterShape, String and InnerShape values side by side: outline keys are the class name
   * alone, and bitmap keys are class name plus type name joined.
   */
  Hashtable    symbols;
  Applet       applet;

  SymbolMgr( Applet a )
  {
    applet = a;
    symbols = new Hashtable();
  }

  public void loadData()
  {
    InputStream in = null;
    int n;
    String urlPath = "/OvCgi/jovwreg.exe?symbols";
    String keyword;

    if (Debug.DEBUG)
    {
        System.out.println( "in loadData for URL " + urlPath );
    }

    // Symbol definitions
    int type = 0;
    // These values carry over between blocks, because only class_name is reset at a closing brace;
    // a block with no outline line reuses the previous outline and scale.
    String class_name = null;
    Dimension size = null;
    int angle1 = 0;
    int angle2 = 0;
    Polygon segment = null;
    int scale = 0;
    String custom = null;

    try
    {
      URL url = Jovw.jovw.makeCgiUrl( urlPath );
      in = url.openStream( );

      InputStreamReader isr = new InputStreamReader(in, "UTF8");
      StreamTokenizer st =  new StreamTokenizer ( new  
                                  BufferedReader( isr, 16000 ) );
      // Line ends come back as tokens so each statement ends at its line; '#' starts a comment,
      // and the listed characters become word characters so names and the closing brace arrive as
      // words.
      st.eolIsSignificant( true );
      st.commentChar( '#' );
      st.wordChars( '}', '}' );
      st.wordChars( ':', ':' );
      st.wordChars( '/', '/' );
      st.wordChars( '_', '_' );
      for ( ; ; )
      {
        switch( st.nextToken() )
        {
          // Numbers and line ends that are not read by a keyword branch are skipped.
          case StreamTokenizer.TT_NUMBER:
            break;

          case StreamTokenizer.TT_EOL:
            break;

          case StreamTokenizer.TT_WORD:
            keyword = st.sval;
            if ( keyword.equals( "SymbolClass" ) )
            {
              st.nextToken();
              class_name = st.sval;
            }
            else if ( keyword.equals( "}" ) )
            {
              // While type is still 0 (no outline line seen yet), the brace registers nothing.
              switch ( type )
              {
                case isArc:
                  addSymbolClass( class_name, size, angle1, angle2, scale );
                  break;

                case isSegment:
                  addSymbolClass( class_name, segment, scale );
                  break;

                case isCustom:
                  addSymbolClass( class_name, custom );
                  break;
              } // switch
              // Cleared here, so a SymbolType line outside a block is keyed with a null class
              // name.
              class_name = null;
            }
            else if ( keyword.equals( "SymbolType" ) )
            {
              // Line form: SymbolType, a type name, a bitmap name, then pixel sizes; sizes 16 and
              // 32 with bitmap name B register B.16.gif and B.32.gif under class plus type.
              st.nextToken();
              String typeName = st.sval;
              st.nextToken();
              String bitmapName = st.sval;

              st.nextToken();  // first word follows the bitmap names
              for ( ; ; )
              {
                if ( st.ttype == st.TT_EOL )
                  break;

                if ( st.ttype == st.TT_EOF )
                {
                  if (Debug.DEBUG)
                  {
                      System.out.println( "Unexpected EOF parsing symbols" );
                  }
                  break;
                }

                n = (int) st.nval;
                addSymbolType( class_name, typeName, n, "/OvDocs/bitmaps/" +
                                                        bitmapName + "." + n + ".gif" );
                st.nextToken();
              }
            }
            else if ( keyword.equals( "Segment" ) )
            {
              segment = new Polygon();

              st.nextToken();
              while ( st.ttype != st.TT_EOL && st.ttype != st.TT_EOF )
              {
                // Each x y pair adds one point; the pair 3 4 becomes the point (3, -4).
                int x = (int) st.nval;

                st.nextToken();
                int y = (int) st.nval;

                // Y is down, lets turn the image over
                segment.addPoint( x, -y );
                st.nextToken();
              }
              type = isSegment;
            }
            else if ( keyword.equals( "Arc" ) )
            {
              size = new Dimension();

              Point c = new Point( 0, 0 );
              st.nextToken();
              c.x = (int) st.nval;
              st.nextToken();
              c.y = (int) st.nval;
              st.nextToken();
              size.width = (int) st.nval;
              st.nextToken();
              size.height = (int) st.nval;

              // Arc line form: Arc, centre x, centre y, width, height, start angle and angle
              // extent; the last two become angle1 and angle2.
              st.nextToken();
              angle1 = (int) st.nval;

              st.nextToken();
              angle2 = (int) st.nval;
              type = isArc;
            }
            else if ( keyword.equals( "Custom" ) )
            {
              st.nextToken();
              custom = st.sval;
              type = isCustom;
            }
            else if ( keyword.equals( "Scale" ) )
            {
              st.nextToken();
              // The scale persists and applies to every later outline until another Scale line.
              scale = (int) st.nval;
            }

            // Skips any remaining tokens so the next iteration starts on a new line; after
            // branches that already read up to the line end, this does nothing.
            while ( st.ttype != st.TT_EOL )
            {
              if ( st.ttype == st.TT_EOF )
                break;
              st.nextToken();
            }
            break;

          case StreamTokenizer.TT_EOF:
            break;
        }
        // The loop ends only at end of input, and the stream is closed first.
        if ( st.ttype == st.TT_EOF )
        {
          in.close();
          break;
        }
      }
    }
    catch ( Exception e )
    {
      // A failure stops parsing but keeps the shapes already registered, and closes the stream.
      System.out.println( "in loadData" +  e.toString() );
      try { if ( in != null ) in.close(); } catch ( Exception x ) {}
    }
    // Runs whether parsing finished or stopped on an exception, so the generic entries exist
    // either way.
    loadGenericBitmaps();
  }

  public void addSymbolClass( String class_name,
                                  Polygon symdef, int scale )
  {
    OuterShape bevel = new OuterShape( class_name, symdef, scale );
    // A later block with the same class name replaces the earlier entry.
    symbols.put( class_name, bevel );
  }

  public void addSymbolClass( String class_name,
                                  Dimension size, int startAng, int angExt, int scale )
  {
    OuterShape bevel = new OuterShape( class_name, size, startAng, angExt, scale );
    symbols.put( class_name, bevel );
  }

  public void addSymbolClass( String class_name,
                                  String customCode )
  {
    symbols.put( class_name, customCode );
  }

  /* Add a class and object name to the hash table.
     Can pass them with spaces in them, but they are unlikely
     to match when get called for lookup.
  */
  public void addSymbolType( String class_name,
                                 String object_name, int pixelSize, String bitmap )
  {
    // Keys are plain concatenation, so class AB with type C and class A with type BC share one
    // entry.
    String key = class_name + object_name;
    InnerShape shape = (InnerShape) symbols.get( key );
    // Repeated SymbolType lines for the same pair add sizes to one InnerShape instead of replacing
    // it.
    if ( shape == null )
    {
      shape = new InnerShape( class_name, object_name );
      symbols.put( key, shape );
    }
    shape.add( pixelSize, bitmap, applet );
  }

  public InnerShape getInnerShape( String class_name,
                                         String object_name )
  {
    // Returns null when nothing was registered under the joined name.
    return (InnerShape) symbols.get( class_name + object_name );
  }

  public Object getOuterShape( String name )
  {
    // A class registered with custom code holds a String, which is no outline.
    Object shape = symbols.get( name );
    return ( shape instanceof OuterShape ) ? shape : null;
  }

  private void loadGenericBitmaps()
  {
    // Generic bitmaps cover these pixel sizes under class Generic and type generic, so their
    // lookup key is Genericgeneric.
    int[] generic_images = {16, 20, 26, 32, 38, 44, 50};

    for ( int i = 0; i < generic_images.length; i++ )
    {
      String bitmap = "/OvDocs/bitmaps/C/misc/generic." + generic_images[i] + ".gif";
      addSymbolType( "Generic", "generic", generic_images[i], bitmap );
    }
    String bitmap = "/OvDocs/bitmaps/C/lines/metaconn.16.gif";
    // The empty type name makes the key just GenericMetaConn, which matches the fallback lookup in
    // SymbolImageMaker.
    addSymbolType( "GenericMetaConn", "", 16, bitmap );
  }
}
