/*
 * Holds a counted list of object id and error pairs, sent as the count followed by each pair.
 */
package hp.ov.libovw;

/* defines structure for list of OVwObjectManageInfo */
public class OVwObjectManageList extends OVParameter
{
    public int  count;
    public OVwObjectManageInfo objects[];

    public OVwObjectManageList( )
    {
    }

    int getTypeCode()
    {
	return BaseMsg.P_OVwObjectManageList;
    }

    OVwObjectManageList( MsgChannel channel )
    {
	count = channel.receive( );
	// For count 2 the stream holds 2, id, error, id, error.
	objects = new OVwObjectManageInfo[count];
	for ( int i=0; i<count; i++ )
	    {
		objects[i] = new OVwObjectManageInfo( channel );
	    }
    }

    void send( MsgChannel channel )
    {
	channel.send( count );
	for ( int i=0; i<count; i++ )
	    {
		objects[i].send( channel );
	    }
    }
}
