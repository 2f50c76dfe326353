/*
 * Holds an object id and its child submap id, read and written as two ints in that order.
 */
package hp.ov.libovw;

/* define struct for object info */
public class OVwObjectInfo extends OVParameter
{
    public int object_id;
    public int child_submap_id;

    int getTypeCode()
    {
	return BaseMsg.P_OVwObjectInfo;
    }

    public OVwObjectInfo( )
    {
    }

    OVwObjectInfo( MsgChannel channel )
    {
	object_id = channel.receive( );
	child_submap_id = channel.receive( );
    }

    void send( MsgChannel channel )
    {
	channel.send( object_id );
	channel.send( child_submap_id );
    }
}
