/*
 * Pairs an object id with a symbol id and encodes them as two ints, object first.
 */
package hp.ov.libovw;

/* define struct for map locate result info */
public class OVwLocateResultSymbol extends OVParameter
{
    public int object_id;
    public int symbol_id;

    int getTypeCode()
    {
	return BaseMsg.P_OVwLocateResultSymbol;
    }

    public OVwLocateResultSymbol( )
    {
    }

    OVwLocateResultSymbol( MsgChannel channel )
    {
	// Must mirror the order in send, since nothing on the wire marks which int is which.
	object_id = channel.receive( );
	symbol_id = channel.receive( );
    }

    void send( MsgChannel channel )
    {
	channel.send( object_id );
	channel.send( symbol_id );
    }
}
