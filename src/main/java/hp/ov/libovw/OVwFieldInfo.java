/*
 * Describes one field and encodes it as id, name as a StringParm, type, then flags; both
 * directions use this order.
 */
package hp.ov.libovw;

/* define field information */
public class OVwFieldInfo extends OVParameter
{
    public int    field_id;
    public String field_name;
    public int    field_type;
    public int    field_flags;

    int getTypeCode()
    {
	return BaseMsg.P_OVwFieldInfo;
    }

    public OVwFieldInfo( )
    {
    }

    OVwFieldInfo( MsgChannel channel )
    {
	field_id = channel.receive( );
	// The name lies between id and type, so reading it out of place would shift every later value.
	StringParm temp = new StringParm( channel );
	field_name = temp.getValue( );
	field_type = channel.receive( );
	field_flags = channel.receive( );
    }

    void send( MsgChannel channel )
    {
	channel.send( field_id );
	StringParm temp = new StringParm( field_name );
	temp.send( channel );
	channel.send( field_type );
	channel.send( field_flags );
    }
}
