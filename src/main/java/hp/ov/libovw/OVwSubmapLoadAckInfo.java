/*
 * Records one submap load acknowledgement as symbol, submap and acknowledgement ints, read and
 * written in that order.
 */
package hp.ov.libovw;

/*
** define structure for returning an individual submap load ack confirmation
*/
public class OVwSubmapLoadAckInfo extends OVParameter
{
    public int symbol;
    public int submap;
    public int acknowledgement;

    int getTypeCode()
    {
	return BaseMsg.P_OVwSubmapLoadAckInfo;
    }

    public OVwSubmapLoadAckInfo( )
    {
    }

    OVwSubmapLoadAckInfo( MsgChannel channel )
    {
	// The three ints carry no tags, so this order must stay in step with send.
	symbol = channel.receive( );
	submap = channel.receive( );
	acknowledgement = channel.receive( );
    }

    void send( MsgChannel channel )
    {
	channel.send( symbol );
	channel.send( submap );
	channel.send( acknowledgement );
    }
}
