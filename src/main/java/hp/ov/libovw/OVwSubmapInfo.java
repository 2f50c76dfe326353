/*
 * Submap settings sent as a fixed sequence: id, name, parent object, layout style and on-flag,
 * flags, policy, background graphics, then the context strings. The channel constructor and send
 * must list the fields in the same order.
 */
package hp.ov.libovw;

/* define struct for submap info */
public class OVwSubmapInfo extends OVParameter
{
    public int submap_id;
    public String submap_name;
    public int parent_object_id;
    public int layout_style;
    public boolean layout_on;
    public int submap_flags;
    public int submap_policy;
    public String bg_graphics;
    public StringVectorParm submap_context;

    int getTypeCode()
    {
	return BaseMsg.P_OVwSubmapInfo;
    }

    public OVwSubmapInfo( )
    {
	// The default constructor creates an empty context so that send can write it. The two strings
	// are left null and go out as length -1.
	submap_context = new StringVectorParm( );
    }

    OVwSubmapInfo( MsgChannel channel )
    {
	submap_id = channel.receive( );
	submap_name = new StringParm( channel ).getValue( );
	parent_object_id = channel.receive( );
	layout_style = channel.receive( );
	// Booleans travel as ints: any nonzero value reads as true, and send writes 1 or 0.
	layout_on = channel.receive( ) != 0;
	submap_flags = channel.receive( );
	submap_policy = channel.receive( );
	bg_graphics = new StringParm( channel ).getValue( );
	submap_context = new StringVectorParm( channel );
    }

    void send( MsgChannel channel )
    {
	channel.send( submap_id );
	new StringParm( submap_name ).send( channel );
	channel.send( parent_object_id );
	channel.send( layout_style );
	channel.send( layout_on ? 1 : 0 );
	channel.send( submap_flags );
	channel.send( submap_policy );
	new StringParm( bg_graphics ).send( channel );
	submap_context.send( channel );
    }
}
