/*
 * Carries a result code plus parallel error and symbol arrays, sent as result, count, then each
 * error with its symbol.
 */
package hp.ov.libovw;

class OVwErrorList extends OVParameter
{
    public int result;
    public int count;
    public int errors[];
    public int symbols[];

    int getTypeCode()
    {
	return BaseMsg.P_OVwErrorList;
    }

    OVwErrorList( )
    {
    }

    OVwErrorList( MsgChannel channel )
    {
	result = channel.receive( );
	count = channel.receive( );
	errors = new int[count];
	symbols = new int[count];
	// For count 2 the stream reads result, 2, errors[0], symbols[0], errors[1], symbols[1].
	for ( int i=0; i<count; i++ )
	    {
		errors[i] = channel.receive( );
		symbols[i] = channel.receive( );
	    }
    }

    void send( MsgChannel channel )
    {
	channel.send( result );
	channel.send( count );
	for ( int i=0; i<count; i++ )
	    {
		channel.send( errors[i] );
		channel.send( symbols[i] );
	    }
    }
}
