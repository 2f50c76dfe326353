package hp.ov.libovw;

/**
 *This is the class for a list of object ids.
 *It contains the methods necessary for the conversion of all information 
 *necessary to process an Object Id list.
 */
public class OVwObjectIdList extends OVParameter
{
    public int count;
    public int object_ids[];

    public OVwObjectIdList( )
    {
    }

    int getTypeCode()
    {
	return BaseMsg.P_OVwObjectIdList;
    }

	OVwObjectIdList( MsgChannel	channel  )	{
		count = channel.receive( );
		object_ids = new int[count];
		for ( int i=0; i<count; i++ )
		    object_ids[i] = channel.receive( );
		}   

	void send( MsgChannel	channel  )	{
		channel.send( count );
		for ( int i=0; i<count; i++ )
			channel.send( object_ids[i] );
		}
}
