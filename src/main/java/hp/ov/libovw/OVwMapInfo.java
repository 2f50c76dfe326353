/*
 * Describes a map by name, permissions, creation and last close times, and root submap id, encoded
 * as a StringParm then four ints.
 */
package hp.ov.libovw;

public class OVwMapInfo extends OVParameter
{
    public String map_name;
    public int    permissions;
    public int    creation_time;
    public int    last_closed_time;
    public int    root_submap_id;

    int getTypeCode()
    {
	return BaseMsg.P_OVwMapInfo;
    }

    public OVwMapInfo( )
    {
    }

    OVwMapInfo( MsgChannel channel )
    {
	// The name comes first, so a reader must decode the StringParm before any of the int fields.
	StringParm temp = new StringParm( channel );
	map_name = temp.getValue( );
	permissions = channel.receive( );
	creation_time = channel.receive( );
	last_closed_time = channel.receive( );
	root_submap_id = channel.receive( );
    }

    void send( MsgChannel channel )
    {
	StringParm temp = new StringParm( map_name );
	temp.send( channel );
	channel.send( permissions );
	channel.send( creation_time );
	channel.send( last_closed_time );
	channel.send( root_submap_id );
    }
}
