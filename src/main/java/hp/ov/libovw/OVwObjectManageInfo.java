/*
 * Pairs an object id with an error code for one object, encoded as two ints in that order.
 */
package hp.ov.libovw;

/*
** define struct for returning (un)manage object error info
*/
public class OVwObjectManageInfo extends OVParameter
{
    public int object_id;
    public int error;

    public OVwObjectManageInfo( )
    {
    }

    int getTypeCode()
    {
	return BaseMsg.P_OVwObjectManageInfo;
    }

    OVwObjectManageInfo( MsgChannel channel )
    {
	// Read order matches send: id first, then error.
	object_id = channel.receive( );
	error = channel.receive( );
    }

    void send( MsgChannel channel )
    {
	channel.send( object_id );
	channel.send( error );
    }
}
