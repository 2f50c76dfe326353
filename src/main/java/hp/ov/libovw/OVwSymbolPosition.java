/*
 * Reads and writes six ints in the order placement, x, y, width, height, pred_symbol. Every field
 * travels whatever the placement, and placement itself is not checked against the four constants.
 */
package hp.ov.libovw;

/* define struct for the position of an icon symbol */
public class OVwSymbolPosition extends OVParameter
{
    /*
    ** placement values
    */
    public static final int ovwNoPosition = 0;
    public static final int ovwCoordPosition = 1;
    public static final int ovwSequencePosition = 2;
    public static final int ovwStarCenterPosition = 3;

    public int placement;
    public int x;
    public int y;
    public int width;
    public int height;
    public int pred_symbol;

    int getTypeCode()
    {
	return BaseMsg.P_OVwSymbolPosition;
    }

    public OVwSymbolPosition( )
    {
    }

    OVwSymbolPosition( MsgChannel channel )
    {
	placement = channel.receive( );
	x = channel.receive( );
	y = channel.receive( );
	width = channel.receive( );
	height = channel.receive( );
	pred_symbol = channel.receive( );
    }

    void send( MsgChannel channel )
    {
	channel.send( placement );
	channel.send( x );
	channel.send( y );
	channel.send( width );
	channel.send( height );
	channel.send( pred_symbol );
    }
}
