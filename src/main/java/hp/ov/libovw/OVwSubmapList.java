/*
 * Holds a counted array of submap descriptions, each encoded by OVwSubmapInfo after the count.
 */
package hp.ov.libovw;

/* defines struct for list of submap info */
public class OVwSubmapList extends OVParameter
{
    public int  count;
    public OVwSubmapInfo submaps[];

    int getTypeCode()
    {
	return BaseMsg.P_OVwSubmapList;
    }

    public OVwSubmapList( )
    {
    }

    OVwSubmapList( MsgChannel channel )
    {
	count = channel.receive( );
	submaps = new OVwSubmapInfo[count];
	for ( int i=0; i<count; i++ )
	    {
		submaps[i] = new OVwSubmapInfo( channel );
	    }
    }

    void send( MsgChannel channel )
    {
	channel.send( count );
	// count must not exceed submaps.length, as only indices below count are sent.
	for ( int i=0; i<count; i++ )
	    {
		submaps[i].send( channel );
	    }
    }
}
