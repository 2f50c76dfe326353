/*
 * Holds enum constant names and moves them over a MsgChannel as a count followed by one StringParm
 * per name.
 */
package hp.ov.libovw;

/* define structure for enum constants */
public class OVwEnumConstants extends OVParameter
{
    public int      count;
    public String   names[];

    int getTypeCode()
    {
	return BaseMsg.P_OVwEnumConstants;
    }

    public OVwEnumConstants( )
    {
    }

    OVwEnumConstants(MsgChannel channel)
    {
	// The count sizes the array, so a negative value makes the allocation throw.
	count = channel.receive( );
	names = new String[count];
	for( int i=0; i<count; i++ )
	    {
		StringParm temp = new StringParm(channel);
		names[i] = temp.getValue( );
	    }
    }

    void send( MsgChannel channel )
    {
	channel.send( count );
	for ( int i=0; i<count; i++ )
	    {
		StringParm temp = new StringParm( names[i] );
		temp.send( channel );
	    }
    }
}
