/*
 * The type int decides which one of the two results follows it on the wire. The receiving side
 * mirrors the sending side, so both sides agree on which result is present.
 */
package hp.ov.libovw;

/**
 * One result of a locate: its type, then the symbol result for type 1 (ovwSymbolResult) or the
 * object result otherwise.
 */
public class OVwLocateResultInfo extends OVParameter
{
    public static final int ovwObjectResult = 0;
    public static final int ovwSymbolResult = 1;

    public int type;
    public OVwLocateResultSymbol symbol_result;
    public OVwLocateResultObject object_result;

    int getTypeCode()
    {
	return BaseMsg.P_OVwLocateResultInfo;
    }

    public OVwLocateResultInfo( )
    {
	symbol_result = new OVwLocateResultSymbol( );
	object_result = new OVwLocateResultObject( );
    }

    OVwLocateResultInfo( MsgChannel channel )
    {
	// Both results are filled first, so the one not read from the wire is an empty object rather
	// than null.
	this( );
	type = channel.receive( );
	if ( type == ovwSymbolResult )
	    symbol_result = new OVwLocateResultSymbol( channel );
	else
	    object_result = new OVwLocateResultObject( channel );
    }

    void send( MsgChannel channel )
    {
	channel.send( type );
	// Any type other than 1 sends the object result; an unknown type such as 5 still sends
	// object_result.
	if ( type == ovwSymbolResult )
	    symbol_result.send( channel );
	else
	    object_result.send( channel );
    }
}
