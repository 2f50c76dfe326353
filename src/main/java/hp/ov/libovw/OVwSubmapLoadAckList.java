/*
 * Holds a counted list of load acknowledgements; each adds three ints after the count.
 */
package hp.ov.libovw;

/*
** define structure for returning a list of submap load ack confirmations
*/
public class OVwSubmapLoadAckList extends OVParameter
{
    public int count;
    public OVwSubmapLoadAckInfo submaps[];

    int getTypeCode()
    {
	return BaseMsg.P_OVwSubmapLoadAckList;
    }

    public OVwSubmapLoadAckList( )
    {
    }

    OVwSubmapLoadAckList( MsgChannel channel )
    {
	count = channel.receive( );
	// For count 2 this reads 2, then six ints: symbol, submap and acknowledgement per entry.
	submaps = new OVwSubmapLoadAckInfo[count];
	for ( int i=0; i<count; i++ )
	    {
		submaps[i] = new OVwSubmapLoadAckInfo( channel );
	    }
    }

    void send( MsgChannel channel )
    {
	channel.send( count );
	for ( int i=0; i<count; i++ )
	    {
		submaps[i].send( channel );
	    }
    }
}
