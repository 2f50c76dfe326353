package hp.ov.libovw;

/* define struct for an object id with one field value */
public class OVwObjectField extends OVParameter
{
    public int object_id;
    public OVwFieldValue field_val;

    int getTypeCode()
    {
	return 0;
    }

    public OVwObjectField( )
    {
	field_val = new OVwFieldValue( );
    }

    OVwObjectField( MsgChannel channel )
    {
	object_id = channel.receive( );
	field_val = new OVwFieldValue( channel );
    }

    void send( MsgChannel channel )
    {
	channel.send( object_id );
	field_val.send( channel );
    }
}
