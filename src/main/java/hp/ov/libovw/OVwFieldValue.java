/*
 * The channel constructor and send mirror each other step by step, so any change to one must be
 * made to the other or the stream loses alignment. Only the member matching field_type is read or
 * written; the other value members keep their defaults. For example, an int list of two entries, 5
 * selected and 7 not, travels as 1, 1, 2, 5, 1, 7, 0.
 */
package hp.ov.libovw;

/**
 * The value of a field: its type, whether it is a list, then either the one value of that type or
 * the list's count and entries, each the value followed by its selected flag.
 */
public class OVwFieldValue extends OVParameter
{
    /*
    ** field types
    */
    public static final int ovwIntField = 1;
    public static final int ovwBooleanField = 2;
    public static final int ovwStringField = 3;
    public static final int ovwEnumField = 4;

    public int field_type;
    public boolean is_list;
    public int int_val;
    public boolean bool_val;
    public String string_val;
    public int enum_val;
    public OVwListFieldValue list_val;

    int getTypeCode()
    {
	return BaseMsg.P_OVwFieldValue;
    }

    public OVwFieldValue( )
    {
    }

    OVwFieldValue( MsgChannel channel )
    {
	field_type = channel.receive( );
	is_list = channel.receive( ) != 0;
	if ( is_list )
	    {
		list_val = new OVwListFieldValue( );
		list_val.count = channel.receive( );
		// A negative count from the wire makes this allocation throw NegativeArraySizeException.
		list_val.list = new OVwListFieldEntry[list_val.count];
		for ( int i=0; i<list_val.count; i++ )
		    {
			OVwListFieldEntry e = new OVwListFieldEntry( );
			// For a field_type outside 1 to 4, no value is read, but the selected flag below still
			// is.
			switch ( field_type )
			    {
			    case ovwIntField: e.int_val = channel.receive( ); break;
			    case ovwBooleanField: e.bool_val = channel.receive( ) != 0; break;
			    case ovwStringField: e.string_val = new StringParm( channel ).getValue( ); break;
			    case ovwEnumField: e.enum_val = channel.receive( ); break;
			    }
			e.selected = channel.receive( ) != 0;
			list_val.list[i] = e;
		    }
		return;
	    }
	// An unknown field_type reads nothing more, so the value members stay at their defaults.
	switch ( field_type )
	    {
	    case ovwIntField: int_val = channel.receive( ); break;
	    case ovwBooleanField: bool_val = channel.receive( ) != 0; break;
	    case ovwStringField: string_val = new StringParm( channel ).getValue( ); break;
	    case ovwEnumField: enum_val = channel.receive( ); break;
	    }
    }

    void send( MsgChannel channel )
    {
	channel.send( field_type );
	channel.send( is_list ? 1 : 0 );
	if ( is_list )
	    {
		// A null list_val is sent as an empty list. Otherwise count, not list.length, decides how
		// many entries go, so list must hold at least count entries.
		int count = ( list_val == null ) ? 0 : list_val.count;
		channel.send( count );
		for ( int i=0; i<count; i++ )
		    {
			OVwListFieldEntry e = list_val.list[i];
			switch ( field_type )
			    {
			    case ovwIntField: channel.send( e.int_val ); break;
			    case ovwBooleanField: channel.send( e.bool_val ? 1 : 0 ); break;
			    // A null string_val goes out as length -1 through StringParm and comes back as
			    // null.
			    case ovwStringField: new StringParm( e.string_val ).send( channel ); break;
			    case ovwEnumField: channel.send( e.enum_val ); break;
			    }
			channel.send( e.selected ? 1 : 0 );
		    }
		return;
	    }
	switch ( field_type )
	    {
	    case ovwIntField: channel.send( int_val ); break;
	    case ovwBooleanField: channel.send( bool_val ? 1 : 0 ); break;
	    case ovwStringField: new StringParm( string_val ).send( channel ); break;
	    case ovwEnumField: channel.send( enum_val ); break;
	    }
    }
}
