/*
 * Carries one change notice to NotifyListener.submapEventOccured: the constructor sets only the
 * type code, and the sender fills the package-private payload fields before each send. Notify
 * reuses one event object across a loop, overwriting symbol and submapId each time.
 */
package hp.ov.jovw;

import hp.ov.libovw.OVwSubmapUpdateInfo;
import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.libovw.OVwSymbolUpdateInfo;

import java.util.EventObject;

////////////////////////////
//
//  Jovw notify event
//	Updates for symbols and submaps, creations, deletions and batch brackets.
//
////////////////////////////
public class NotifyEvent extends EventObject 
{
    /* Type is one of: */
    
    public static final int FIRST_EVENT = 	1;
    /**
     * FIRST_EVENT shares the value 1 with SYMBOL_DELETE, so the inclusive range from FIRST_EVENT
     * to LAST_EVENT covers all nine codes.
     */
    public static final int SYMBOL_DELETE = 	1;
    public static final int SYMBOL_CREATE = 	2;
    public static final int SYMBOL_MOVE = 	3;
    public static final int SYMBOL_CHANGE = 	4;
    public static final int SUBMAP_CHANGE = 	5;
    public static final int SUBMAP_DELETE = 	6;
    public static final int SUBMAP_CREATE = 	7;
    public static final int BATCH_BEGIN = 	8;
    public static final int BATCH_END = 	9;
    public static final int LAST_EVENT = 	9;
    
    /* Event data: */
    
    int type;
    /**
     * These fields stay null or zero unless the sender sets them; Notify sets submapId on every
     * send.
     */
    int submapId;
    Symbol symbol;
    OVwSymbolUpdateInfo symbolUpdate;
    OVwSubmapUpdateInfo submapUpdate;
    
    public NotifyEvent ( Object source, int type ) 
    {
	super(source);
	this.type = type;
    }
    
    public final String getTypeString ()
    {
	String s = "";
	// A code outside 1 to 9 leaves the empty string, so toString then gives just "NotifyEvent.".
	switch (type)
	{
	case SYMBOL_DELETE:
	    s = "SYMBOL_DELETE";	  
	break;
	case SYMBOL_CREATE:
	    s = "SYMBOL_CREATE";	  
	break;
	case SYMBOL_MOVE:
	    s = "SYMBOL_MOVE";	  
	break;
	case SYMBOL_CHANGE:
	    s = "SYMBOL_CHANGE";	  
	break;
	case SUBMAP_CHANGE:
	     s = "SUBMAP_CHANGE"; 
	break;
	case SUBMAP_DELETE:
	    s = "SUBMAP_DELETE";	  
	break;
	case SUBMAP_CREATE:
	    s = "SUBMAP_CREATE";	  
	break;
	case BATCH_BEGIN:
	    s = "BATCH_BEGIN";	  
	break;
	case BATCH_END:
	    s = "BATCH_END";	  
	break;
	}
	return s;
    }
    
    /**
     * Throws NullPointerException when symbol was never set, as for a BATCH_BEGIN or SUBMAP_CHANGE
     * event.
     */
    public final OVwSymbolInfo getSymbol () { 
	return symbol.info;
    }
    public final OVwSymbolUpdateInfo getSymbolUpdate () { 
	return symbolUpdate;
    }
    public final OVwSubmapUpdateInfo getSubmapUpdate () { 
	return submapUpdate;
    }
    /**
     * Returns the type code, such as SYMBOL_MOVE = 3.
     */
    public final int getId () {
	return type;
    }
    public final int getSubmapId () {
	return submapId;
    }
    
    public final String toString ()
    {
	return "NotifyEvent."+getTypeString();
    }

}
