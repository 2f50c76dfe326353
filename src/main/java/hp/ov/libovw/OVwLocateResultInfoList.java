/*
 * Holds a counted list of locate result entries, sent as the count and then each entry's encoding.
 */
package hp.ov.libovw;

/* defines struct for list of map locate result info */
public class OVwLocateResultInfoList extends OVParameter
{
    public int  count;
    public OVwLocateResultInfo items[];

    int getTypeCode( )
    {
	return BaseMsg.P_OVwLocateResultInfoList;
    }

    public OVwLocateResultInfoList( )
    {
    }

    OVwLocateResultInfoList( MsgChannel channel )
    {
	count = channel.receive( );
	items = new OVwLocateResultInfo[count];
	for ( int i=0; i<count; i++ )
	    {
		// Entries read from the channel one after another, so their layout must match what the
		// sender wrote.
		items[i] = new OVwLocateResultInfo( channel );
	    }
    }

    void send( MsgChannel channel )
    {
	channel.send( count );
	for ( int i=0; i<count; i++ )
	    {
		items[i].send( channel );
	    }
    }
}
