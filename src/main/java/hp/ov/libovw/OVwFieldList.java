/*
 * Holds a counted array of field descriptions, each encoded after the count by OVwFieldInfo
 * itself.
 */
package hp.ov.libovw;

/** define a list of fields */
public class OVwFieldList extends OVParameter
{
    public int count;
    public OVwFieldInfo field_list[];

    int getTypeCode()
    {
	return BaseMsg.P_OVwFieldList;
    }

    public OVwFieldList( )
    {
    }

    OVwFieldList( MsgChannel channel )
    {
	count = channel.receive( );
	field_list = new OVwFieldInfo[count];
	// Each entry consumes its own id, name, type and flags before the next begins.
	for ( int i=0; i<count; i++ )
            field_list[i] = new OVwFieldInfo( channel );
    }

    void send( MsgChannel channel )
    {
	channel.send( count );
	for ( int i=0; i<count; i++ )
	    {
		field_list[i].send( channel );
	    }
    }
}
