/*
 * Records one located object as an object id and its submap parent id, always sent in that order.
 */
package hp.ov.libovw;

/**
 * This structure holds one object found by a locate.
*/
public class OVwLocateResultObject extends OVParameter
{
    public int object_id;
    public int submap_parent_id;

    int getTypeCode()
    {
	return BaseMsg.P_OVwLocateResultObject;
    }

    public OVwLocateResultObject( )
    {
    }

    OVwLocateResultObject( MsgChannel channel )
    {
	// Swapping these two reads would mix up the ids silently.
	object_id = channel.receive( );
	submap_parent_id = channel.receive( );
    }

    void send( MsgChannel channel )
    {
	channel.send( object_id );
	channel.send( submap_parent_id );
    }
}
