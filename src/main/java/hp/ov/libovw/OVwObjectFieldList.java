/*
 * Holds a counted array of object field entries, encoded as the count and then each entry's own
 * encoding.
 */
package hp.ov.libovw;

/* define struct for object ids with field values */
public class OVwObjectFieldList extends OVParameter
{
    public int count;
    public OVwObjectField objects[];

    int getTypeCode( )
    {
	return BaseMsg.P_OVwObjectFieldList;
    }

    public OVwObjectFieldList( )
    {
    }

    OVwObjectFieldList( MsgChannel channel )
    {
	count = channel.receive( );
	objects = new OVwObjectField[count];
	for ( int i=0; i<count; i++ )
            objects[i] = new OVwObjectField( channel );
    }

    void send( MsgChannel channel )
    {
	channel.send( count );
	// count, not objects.length, decides how many entries are sent.
	for ( int i=0; i<count; i++ )
	    {
		objects[i].send( channel );
	    }
    }
}
