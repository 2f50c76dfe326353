/*
 * Holds a counted array of field bindings, encoded as the count followed by each binding's own
 * encoding in array order.
 */
package hp.ov.libovw;

/* define a list of field bindings */
public class OVwFieldBindList extends OVParameter
{
    public int count;
    public OVwFieldBinding fields[];

    int getTypeCode()
    {
	return BaseMsg.P_OVwFieldBindList;
    }

    public OVwFieldBindList( )
    {
    }

    OVwFieldBindList( MsgChannel channel )
    {
	count = channel.receive( );
	fields = new OVwFieldBinding[count];
	for ( int i=0; i<count; i++ )
            fields[i] = new OVwFieldBinding( channel );
    }

    void send( MsgChannel channel )
    {
	// Only the first count entries are written, so count must not exceed fields.length.
	channel.send( count );
	for ( int i=0; i<count; i++ )
	    {
		fields[i].send( channel );
	    }
    }
}
