/*
 * Pairs a field id with its value; on the wire the id int comes first, then the value in
 * OVwFieldValue's layout, and both the channel constructor and send keep that order.
 */
package hp.ov.libovw;

/* define struct for a field id with its value */
public class OVwFieldBinding extends OVParameter
{
    public int field_id;
    public OVwFieldValue field_val;

    int getTypeCode()
    {
	return BaseMsg.P_OVwFieldBinding;
    }

    public OVwFieldBinding( )
    {
	field_val = new OVwFieldValue( );
    }

    OVwFieldBinding( MsgChannel channel )
    {
	field_id = channel.receive( );
	field_val = new OVwFieldValue( channel );
    }

    void send( MsgChannel channel )
    {
	channel.send( field_id );
	field_val.send( channel );
    }
}
