package hp.ov.libovw;

/**
 *  This Java container object represents a list of objects.
 *  A list of objects is a list of structures containing fields defining 
 *  the interesting object information.
 */
public class OVwObjectList extends OVParameter
{
    public int count;
    public OVwObjectInfo objects[];

    int getTypeCode( )
    {
	return BaseMsg.P_OVwObjectList;
    }

    public OVwObjectList( )
    {
    }

    OVwObjectList( MsgChannel channel )
    {
	count = channel.receive( );
	objects = new OVwObjectInfo[count];
	for ( int i=0; i<count; i++ )
            objects[i] = new OVwObjectInfo( channel );
    }

    void send( MsgChannel channel )
    {
	channel.send( count );
	for ( int i=0; i<count; i++ )
	    {
		objects[i].send( channel );
	    }
    }
}
