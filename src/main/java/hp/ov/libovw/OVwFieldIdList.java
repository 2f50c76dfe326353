/*
 * Holds field ids as a count followed by that many ints, read and written in the same order.
 */
package hp.ov.libovw;

/** define a list of field ids */
public class OVwFieldIdList extends OVParameter
{
    public int count;
    public int field_ids[];

    public OVwFieldIdList( )
    {
    }

    int getTypeCode()
    {
	return BaseMsg.P_OVwFieldIdList;
    }

    OVwFieldIdList( MsgChannel channel )
    {
	count = channel.receive( );
	field_ids = new int[count];
	// A count of zero yields an empty array and reads nothing more.
	for ( int i=0; i<count; i++ )
            field_ids[i] = channel.receive( );
    }

    void send( MsgChannel channel )
    {
	channel.send( count );
	for ( int i=0; i<count; i++ )
	    {
		channel.send( field_ids[i] );
	    }
    }
}
