/*
 * Holds object status records after a count; since the record class has no codec, its three ints
 * are read and written inline here.
 */
package hp.ov.libovw;

/* define struct for object ids with status values */
public class OVwObjectStatusList  extends OVParameter
{
    public int count;
    public OVwObjectStatus objects[];

    public OVwObjectStatusList( )
    {
    }

    int getTypeCode( )
    {
	return BaseMsg.P_OVwObjectStatusList;
    }

    OVwObjectStatusList( MsgChannel channel )
    {
	count = channel.receive( );
	objects = new OVwObjectStatus[count];
	for ( int i=0; i<count; i++ )
	    {
		// A fresh record is needed per slot because the new array holds only nulls.
		objects[i] = new OVwObjectStatus( );
		objects[i].object_id = channel.receive( );
		objects[i].status = channel.receive( );
		objects[i].error = channel.receive( );
	    }
    }

    void send( MsgChannel channel )
    {
	channel.send( count );
	for ( int i=0; i<count; i++ )
	    {
		// The order id, status, error must match the constructor's reads.
		channel.send( objects[i].object_id );
		channel.send( objects[i].status );
		channel.send( objects[i].error );
	    }
    }
}
