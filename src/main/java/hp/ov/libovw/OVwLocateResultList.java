/*
 * Holds a counted list of located objects; each entry adds an object id and a parent submap id
 * after the count.
 */
package hp.ov.libovw;

/* define struct for list of locate result info */
public class OVwLocateResultList extends OVParameter
{
    public int count;
    public OVwLocateResultObject items[];

    int getTypeCode( )
    {
	return BaseMsg.P_OVwLocateResultList;
    }

    public OVwLocateResultList( )
    {
    }

    OVwLocateResultList( MsgChannel channel )
    {
	count = channel.receive( );
	// For count 3 this reads 3, then six ints in id, parent pairs.
	items = new OVwLocateResultObject[count];
	for ( int i=0; i<count; i++ )
	    {
		items[i] = new OVwLocateResultObject( channel );
	    }
    }

    void send( MsgChannel channel )
    {
	channel.send( count );
	for ( int i=0; i<count; i++ )
	    {
		items[i].send( channel );
	    }
    }
}
