package hp.ov.jovw;

import hp.ov.libovw.OVwEventAdapter;
import hp.ov.libovw.OVwFieldBindList;
import hp.ov.libovw.OVwMapInfo;
import hp.ov.libovw.OVwSubmapList;
import hp.ov.libovw.OVwSubmapUpdateList;
import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.libovw.OVwSymbolList;
import hp.ov.libovw.OVwSymbolUpdateList;
import hp.ov.util.GeneralDialog;
import hp.ov.util.InfoDialog;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

///////////////////////////
//
//  Notify listeners and handle ovw event callbacks.
//
////////////////////////////
class Notify extends OVwEventAdapter
{
    //
    //  Listener reference container class for Notify.ListenerVector:
    //  Associates NotifyListeners with reference counters. 
    //
    class ListenerReference 
    {
	public NotifyListener 	listener;
	public int 		refcount;
	
	public ListenerReference (NotifyListener l)
	{
	    this.listener = l;
	    this.refcount = 0; // 0 is not valid state, but that's ok.
	}
	/**
	 * Copies the listener and its current count. clone() relies on this, so count changes on the
	 * live vector do not reach a snapshot, while the listener objects themselves are shared.
	 */
	public ListenerReference (ListenerReference lr)
	{
	    this.listener = lr.listener;
	    this.refcount = lr.refcount;
	}
	
    }
    
    //
    //  Listener container class for Notify.listeners hashtable:
    //  Vector of NotifyListeners with reference counting for each listener.
    //
    static class ListenerVector extends Vector 
	implements Cloneable
    {
	/**
	 * ListenerVector is static, so it needs this owner to create the inner ListenerReference
	 * objects (owner.new).
	 */
	private Notify owner = null;
	
	//  The submap id is NOT public data, protected so 
	//	the semantics are clear: we aren't interested in *setting* it, 
	//	we are clever and come with the correct state as constructed.
	//  Visible to Notify inner class:
	protected int submap = 0; 
	
	public ListenerVector (Notify owner, int id, int cap)
	{
	    super(cap);
	    this.owner = owner;
	    submap = id;
	}
	public ListenerVector (Notify owner, int id)
	{
	    super();
	    this.owner = owner;
	    submap = id;
	}
	
	//
	//  Locator for NotifyListeners and their references:
	//  Return index of listener in this listener vector.
	//
	private int indexL (NotifyListener l)
	{
	    // Matches by identity (==), not equals(), and skips null entries. Returns the first match,
	    // or -1 if the listener is absent.
	    int index = -1, size = size();
	    for (int i = 0; i < size; i++) {
		ListenerReference lr = (ListenerReference) 
		    (elementAt(i));
		if ( lr != null && l == lr.listener ) {
		    index = i;
		    break;
		}
	    }
	    return index;
	} // indexL
	
	private ListenerReference findL (NotifyListener l)
	{
	    ListenerReference lr = null;
	    int index = indexL(l);
	    if ( index >= 0 ) {
		lr = (ListenerReference) elementAt(index);
	    }
	    return lr;
	} // findL
	
	//
	//  Add a listener reference:
	//  If the listener is already in this ListenerVector, 
	//	increment its reference count, else create and add a new ListenerReference.
	//
	public void addReference (NotifyListener l)
	{
	    ListenerReference lr = findL(l);
	    if ( lr == null ) {
		lr = owner.new ListenerReference(l);
		addElement(lr);
	    }
	    // A new reference starts at 0, so the first add leaves it at 1.
	    lr.refcount++;
	} // addReference
	
	//
	//  Attempt to remove a listener from the ListenerVector:
	//  Decrement the reference count for this listener and
	//	if no more references remove this listener from the Vector.
	//
	public void removeReference (NotifyListener l)
	{
	    // Removing an unknown listener does nothing. An entry goes only when its count reaches
	    // zero, so a listener added twice must be removed twice.
	    int index = indexL(l);
	    if ( index >= 0 ) {
		ListenerReference lr = (ListenerReference) 
		    (elementAt(index));
		lr.refcount--;
		if ( lr.refcount == 0 ) {
		    removeElementAt(index);
		}
	    }
	} // removeReference
	
	//
	//  Count references for all listeners in this ListenerVector.
	//
	public int referenceCount ()
	{
	    // Sums over all listeners. One listener added twice and another added once gives 3.
	    int 	refcount = 0, size = size();
	    for ( int i = 0; i < size; i++ ) {
		ListenerReference lr = (ListenerReference) (elementAt(i));
		if ( lr != null ) {
		    refcount += lr.refcount;
		}
	    }
	    return refcount;
	} // referenceCount
	
	//
	//  Count references for a particular listener.
	//
	public int referenceCount (NotifyListener l)
	{
	    int 	size = 0;
	    ListenerReference lr = findL(l);
	    if ( lr != null ) {
		size = lr.refcount;
	    }
	    return size;
	} // referenceCount
	
	//
	//  Is given listener in this ListenerVector?
	//
	public boolean containsReferences (NotifyListener l)
	{ 
	    // True while the listener's count is above zero, since entries that reach zero are
	    // removed.
	    return ( indexL(l) >= 0 );
	} // containsReferences
	
	//
	//  Accessor:
	//
	public NotifyListener listenerAt (int index)
	{
	    // index must be within 0..size()-1, otherwise elementAt throws
	    // ArrayIndexOutOfBoundsException.
	    NotifyListener l = null;
	    ListenerReference lr = (ListenerReference) 
		(elementAt(index));
	    if ( lr != null ) {
		l = lr.listener;
	    }
	    return l;
	} // listenerAt
	
	//
	//  Shallow copy:
	//  Allocates a new ListenerVector and ListenerReferences, which
	//	point to the same listeners. For cheap clones in sendEvent
	//	so listener notification can be reentrant.
	// 
	public Object clone () {
	    // Each entry gets its own ListenerReference, so the copy can be iterated while the live
	    // vector is edited.
	    int size = size();
	    Vector v = new ListenerVector(owner, submap, size);
	    for ( int i = 0; i < size; i++ ) {
		ListenerReference lr = (ListenerReference) 
		    (elementAt(i));
		v.addElement(owner.new ListenerReference(lr));
	    }
	    return v;
	} // clone
	
    }  // ListenerVector
    
    //
    //  Bracket multiple events that occur for a single ovw callback.
    //  Hold onto the begin and end NotifyEvents and reuse them.
    //
    private class SubmapBatcher
    {
	/**
	 * The same two event objects go to every submap in the batch. Each send overwrites submapId,
	 * so after end() they hold the last submap's id.
	 */
	private NotifyEvent beginEvent = null; // BATCH_BEGIN
	private NotifyEvent endEvent = null; // BATCH_END
	public SubmapBatcher () {
		beginEvent = new NotifyEvent (Notify.this, NotifyEvent.BATCH_BEGIN);
		endEvent = new NotifyEvent (Notify.this, NotifyEvent.BATCH_END);
	}

	/**
	 * Holds submap ids in first-add order, each at most once. end() sends BATCH_END in this order.
	 */
	private Vector submapIdList = new Vector ();
	//
	//  Send an event to all listeners on our list:
	//
	public void sendEvent (NotifyEvent evt) {
	    if ( submapIdList != null ) {
	    	for ( int i = 0; i < submapIdList.size(); i++ ) {
                    Integer smi = 
                                (Integer)  (submapIdList.elementAt(i));
                        int index = smi.intValue();
		    Notify.this.sendEvent(evt, index);
		}
	    }
	} // sendEvent

	//
	//  Send a BATCH_BEGIN to all listeners on our list:
	//
	public void start () {
		sendEvent(beginEvent);
	}
	//
	//  Send a BATCH_END to all listeners on our list:
	//
	public void end () {
		sendEvent(endEvent);
	}
	//
	//  Add a submap to the list if it isn't on it:
	//
	public void add (int id, boolean sendBegin) 
	{
	    Integer i = new Integer(id);
	    // Only the first add of an id can send BATCH_BEGIN, so each submap gets at most one begin
	    // per batch.
	    if ( !submapIdList.contains(i) ) {
		submapIdList.addElement(i);
		if (Debug.DEBUG) {
		    int index = submapIdList.indexOf( i );
		    System.out.println(
				"## SubmapBatcher.add(id="+id+") index="+index 
				);
		}
		if ( sendBegin ) {
			Notify.this.sendEvent(beginEvent, id);
		}
	    }
	} // add
    } // SubmapBatcher
    
    
    //
    //  Verbose operation
    //
    static final boolean 	verboseListeners = false; 
    static final boolean 	verboseNotifies = false; // single symbol or submap events
    static final boolean 	verboseSpecialNotifies = false; // create & delete symbols and submaps
       
    // 
    //  Return listener type as string for debugging.
    //
    protected String getListenerType (NotifyListener l) 
    {
	String type = null;
	if ( l instanceof SubmapFrame ) {
	    type = "SubmapFrame";
	} else if ( l instanceof SubmapGraph ) {
	    type = "SubmapGraph";
	} else if ( l instanceof SubmapTree ) {
	    type = "SubmapTree";
	} else if ( l instanceof ContextChoice ) {
	    type = "ContextChoice";
	} else {
	    type = "Unknown listener";
	}
	return type;
    } // getListenerType
        
    //
    //  Notifications:
    //  Hashtable of listener vectors keyed by Integer submap ids.
    //
    private Hashtable	listeners = new Hashtable();
    /**
     * Set after a close with reason 7 has been acknowledged. OVwMapOpenCB resumes only when this
     * flag is set.
     */
    private boolean	paused = false;
    /**
     * closing and enabled are static, so they are shared by every Notify instance. With enabled
     * false, no listener is called.
     */
    private static boolean 	closing = false;
    private static boolean 	enabled = true;
    
    //
    //  Add a listener:
    //  Create a vector if need be and add the listener to it.
    //
    public synchronized void addNotifyListener (
		    NotifyListener listener, 
		    int id  
		    )
    {
	// The table is keyed by Integer, so the id is boxed for lookup.
	Integer submapId = new Integer(id);
	ListenerVector	v = (ListenerVector) 
		listeners.get(submapId);
	
	// The first listener for an id creates that id's vector.
	if ( v == null ) {
	    v = new ListenerVector(this, id);
	    listeners.put(submapId, v);
	}
	
	//  Duplicates only raise the reference count of the existing entry
	if ( !v.containsReferences(listener) ) {
	    if ( verboseListeners ) {
	    	System.out.println("## ADDING LISTENER="+ getListenerType( listener ) +" to id="+id);
	    }
	    v.addReference (listener);
	} else {
	    if ( verboseListeners ) {
		System.out.println("## DUPLICATE LISTENER="+ getListenerType( listener ) +" id="+id);
	    }
	    v.addReference (listener);
	}
    } // addNotifyListener	

    //
    //  Remove a listener:
    //  Remove the listener from the Vector and if the Vector is empty,
    //	unload and remove the submap.
    //
    public synchronized void removeNotifyListener (
		    NotifyListener listener, 
		    int id
		    )
    {   
	Integer submapId = new Integer(id);
	ListenerVector	v = 
		(ListenerVector) listeners.get(submapId);
	if ( v != null) {
	    if ( verboseListeners ) { 
	    	String type = getListenerType(listener);
		System.out.println("## REMOVING LISTENER="+ type + " from id="+id);
	    }
	    v.removeReference (listener); 
	    // The submap is unloaded only after the last reference is gone. The empty vector stays in
	    // the table, and a later add for this id reuses it. Because an already empty vector also
	    // passes this test, a remove on such an id repeats the unload and removal.
	    if ( v.isEmpty() ) {
		if ( verboseListeners ) {
		    System.out.println("## REMOVING id="+id);
		}
		// The submap is unloaded only if it is known and loaded. Submap.remove runs either way.
		if ( Submap.find(id) != null ) {
		    if ( Jovw.map.loadedSubmap(id) ) {
			Jovw.map.unloadSubmap(id);
		    }
		}
		Submap.remove(id);
	    }
	}
    } // removeNotifyListener
    
    // 
    //  Send notifications for special events, only to SubmapTree listeners:
    private void sendSpecialEventToScopingPane (NotifyEvent evt, int id) 
    {
	ListenerVector	v = null;
	
	// When disabled, this returns before submapId is written, so the event is left untouched.
	if ( !enabled ) { 
    		return;
	}
	
	Integer submapId = new Integer(id);
	
	// The event object is reused across destinations, and submapId is overwritten for each one.
	evt.submapId = id;
	
	if ( verboseSpecialNotifies ) {
	    System.out.println
		(
		    "## sendSpecialEventToScopingPane "+evt+" submapid="+id
		    );
	}
	
	//  Don't allow calls to unregister listeners while 
	//	  traversing the vectors:
	//  Don't let tables or vectors change while we're using them:
	synchronized (this) {
	    ListenerVector v2 = 
			(ListenerVector) listeners.get(submapId);
	    if ( v2 != null ) {
		v = (ListenerVector) v2.clone();
	    }
	}
	
	if ( v == null ) { 
	    return; // no one is listening to this submap.
	}
	
	// Only the copy is iterated, and outside the lock. Listeners may add or remove registrations
	// from inside submapEventOccured without changing this loop, and without blocking on this
	// monitor.
	int 		count = v.size();
	
	for ( int i = 0; i < count; i++ ) {
	    NotifyListener 	l = v.listenerAt(i);
	    if ( verboseSpecialNotifies ) {
		System.out.println
		    (
			"## " + "sendSpecialEventToScopingPane to "+
			getListenerType(l)+ " submapid="+id
			);
	    }
	    
	    if ( l instanceof SubmapTree) {  // only for Submap trees!
	    	if (Debug.DEBUG) {
			System.out.println("sending special event to SubmapTree");
		}
	    	l.submapEventOccured(evt);
	    }
	}
    } // sendSpecialEventToScopingPane
				
    //
    //  Send notifications:
    //
    private void sendEvent (NotifyEvent evt, int id) 
    {
	ListenerVector	v = null;
	
	if ( !enabled ) { 
    		return;
	}
	
	Integer submapId = new Integer(id);
	
	evt.submapId = id;
	
	//  Don't allow calls to unregister listeners while 
	//	  traversing the vectors:
	//  Don't let tables or vectors change while we're using them:
	synchronized (this) {
	    ListenerVector v2 = 
			(ListenerVector) listeners.get(submapId);
	    if ( v2 != null ) {
		v = (ListenerVector) v2.clone();// no lock contention
	    }
	}
	
	if ( v == null ) { 
	    return; // no one is listening to this submap.
	}
	
	// Iterates the snapshot. Changes made by listeners during dispatch apply from the next send.
	int 		count = v.size();
	
	for ( int i = 0; i < count; i++ ) {
	    NotifyListener 	l = v.listenerAt(i);
	    if ( verboseNotifies ) {
		System.out.println
		    (
			"## " + "SendEvent to "+ getListenerType(l) + 
			" submapid="+id
			);
	    }
	    l.submapEventOccured(evt);
	}
    } // sendEvent
    
    //
    //  Overloaded call backs:
    //
    
    // SessionEnd callback:
    public void OVwEndSessionCB (
		    boolean abort)
    {
	if ( Debug.DEBUG ) {
		System.out.println("ovw session ended");
	}
	Jovw.jovw.jovw_destroy();
    }
    
    // Map close callback:
    public void OVwMapCloseCB (
		    OVwMapInfo 	 mapInfo, 	/* map being closed */
		    int 		 flags,
		    int 		 reason 	/*reason why close was initiated*/
		    )
    {
	// For reason 7 the presenter pauses and acknowledges the close. If ackMapClose returns a
	// negative value, the pause is undone and paused is cleared.
	if ( reason == 7 ) {
	    Jovw.jovw.pause();
	    paused = true;
	    int ret = Jovw.map.ackMapClose();
	    if ( ret < 0 ) {
		Jovw.jovw.resume();
		paused = false;
	    }
	}
	else {
	    GeneralDialog gd = new InfoDialog (
			new Frame(),
			MsgHandler.getString("2", "Informational"),
			MsgHandler.getString("52", "The Network Presenter has terminated because the OVw session to which it was connected closed the map.")
			);
	    // closing is set before the dialog is shown and before jovw_destroy, so getClosing()
	    // already reports true during both.
	    closing = true;
	    gd.setVisible(true);
	    Jovw.jovw.jovw_destroy();
	}
    } // OVwMapCloseCB
    
    // Map open callback:
    public void OVwMapOpenCB (
			    OVwMapInfo  mapInfo,   /*map being opened*/
			    OVwFieldBindList  fieldRelAdviseList,  /*field relation info*/
			    int  flags  /*currently unused*/
			    )
    {
	// Resumes only after a pause taken in OVwMapCloseCB. Any other open does nothing here.
	if ( paused ) {
	    Jovw.jovw.resume();
	    paused = false;
	}
    }  // OVwMapOpenCB

    //
    //  Return Symbol for OVwSymbolInfo
    //
    private Symbol findSymbol (OVwSymbolInfo symbolInfo) 
    {
	// Returns null when the submap is unknown or holds no symbol with that id.
	Symbol s = null;
	Submap submap = Submap.find( symbolInfo.submap_id );
	if ( submap != null) {
	    //  NOTE:  Do NOT check submap.loaded() -- we need to find
	    //  the symbol no matter what.
	
	    s = submap.findSymbolBySymId( symbolInfo.symbol_id );
	}
	
	return s;
    } // findSymbol
    
    //  Delete a number of submaps:
    public void OVwConfirmDeleteSubmapsCB (
		OVwMapInfo mapInfo,		/* map*/
		OVwSubmapList submaps,		/* submaps to delete*/
		int flags)
    {
	NotifyEvent evt = 
		new NotifyEvent(this, NotifyEvent.SUBMAP_DELETE);
	
	// Ids of the deleted submaps
	int[] parentIds = new int[submaps.count];
	
	// Handle each Submap individually
	for ( int i = 0; i < submaps.count; i++ ) {
	    // Despite its name, parentIds collects the ids of the deleted submaps.
	    parentIds[i] = submaps.submaps[i].submap_id;
	    // Delete the submaps
	    Submap.remove (submaps.submaps[i].submap_id);
            if ( verboseSpecialNotifies ) {
	    	System.out.println ("\n++  OVwConfirmDeleteSubmapsCB: submap_id="+submaps.submaps[i].submap_id);
	    }
	    // Listeners get SUBMAP_DELETE after the submap has already been removed. No batch brackets
	    // are sent here.
	    sendEvent( evt, submaps.submaps[i].submap_id );
	}
	
	// Runs once, after every submap has been removed and announced. An empty list passes an empty
	// array.
	Submap.updateChildSubmapId(parentIds, 0);
	
    } // OVwConfirmDeleteSubmapsCB
		
    //  Delete a number of symbols:
    public void OVwConfirmDeleteSymbolsCB (
		OVwMapInfo mapInfo,		/* map*/
		OVwSymbolList symbols,		/* symbols to delete*/
		int flags)
    {
	NotifyEvent evt = 
		new NotifyEvent(this, NotifyEvent.SYMBOL_DELETE);
	
	SubmapBatcher sb = null;
	// Events are bracketed only when more than one symbol arrives. A single delete is sent without
	// BATCH_BEGIN/BATCH_END.
	if ( symbols.count > 1 ) {
		sb = new SubmapBatcher();
	}
	
	for ( int i = 0; i < symbols.count; i++ ) {
	    
	    // Delete the symbol from our representation:
	    evt.symbol = 
		findSymbol ( symbols.symbols[i] );
	    // Unknown symbols are skipped and do not open a batch for their submap.
	    if ( evt.symbol == null ) {
		continue;
	    }
	    
	    int submap_id = symbols.symbols[i].submap_id;
	    Submap sub = Submap.find ( submap_id );
	    if ( sub != null ) {
		if ( sb != null ) {
		    // BATCH_BEGIN reaches this submap before its first SYMBOL_DELETE.
		    sb.add (submap_id, true);
		}
		// The model is updated before listeners are told.
		sub.deleteSymbol ( evt.symbol );
	    
		if ( verboseSpecialNotifies ) {
		    System.out.println 
			( 
			    "## OVwConfirmDeleteSymbolsCB: "+
			    "symbol="+evt.symbol.id() +
			    " submap_id="+submap_id 
			);
		}
	    
		sendEvent( evt, submap_id );
	    }
	}
	
	if ( sb != null ) {
		// BATCH_END goes to every submap that received BATCH_BEGIN, after all deletes.
		sb.end ();
	}
	
    } // OVwConfirmDeleteSymbolsCB

    //  Create a number of submaps:
    //  Link the new submap ids to their parent symbols and tell the
    //  submap trees about each updated symbol.
    public void OVwConfirmCreateSubmapsCB(
                OVwMapInfo          mapInfo,     /* map*/
                OVwSubmapList   submaps,     /* submaps created*/
                int                flags)
    {
        int parentIds[];
        int submapIds[];
        // These are parallel arrays: entry i pairs a parent object id with the new submap id.
        parentIds = new int[submaps.count];
        submapIds = new int[submaps.count];
	
	// Handle each Submap individually
        for ( int i = 0; i < submaps.count; i++ ) {
            parentIds[i] = submaps.submaps[i].parent_object_id;
            submapIds[i] = submaps.submaps[i].submap_id;
	}
        Vector symbolList = Submap.updateChildSubmapId(parentIds, submapIds);
        
	NotifyEvent evt = 
		new NotifyEvent(this, NotifyEvent.SUBMAP_CREATE);
		
	for (int i = 0; i < symbolList.size(); i++) {
	    evt.symbol = (Symbol) symbolList.elementAt(i);
	    // Routed by the symbol's own submapId(). Only SubmapTree listeners ever see SUBMAP_CREATE.
	    sendSpecialEventToScopingPane( evt, evt.symbol.submapId() );
	}
    } // OVwConfirmCreateSubmapsCB
    	
    //  Create a number of symbols:
    public void OVwConfirmCreateSymbolsCB (
		OVwMapInfo mapInfo, 		/* map */
		OVwSymbolList symbols, 		/* symbols to create */
		int flags)
    {
	NotifyEvent evt = 
		new NotifyEvent(this, NotifyEvent.SYMBOL_CREATE);
	
	SubmapBatcher sb = null;
	if ( symbols.count > 1 ) {
		sb = new SubmapBatcher();
	}
	
	for ( int i = 0; i < symbols.count; i++ ) {
	    
	    int submap_id = symbols.symbols[i].submap_id;
	    
	    Submap sub = Submap.find ( submap_id );
	    // Symbols whose submap is not known here are dropped.
	    if ( ! (sub != null) ) {
		continue;
	    }
	    if ( sb != null ) {
		// The batch opens before it is known whether the symbol is new. A submap that only gets
		// replacements still receives BATCH_BEGIN and BATCH_END with no event between.
		sb.add(submap_id, true);
	    }
	    
	    // Create the symbol in our own representation:
	    evt.symbol = new Symbol(symbols.symbols[i]);
	
	    // If the symbol is already in the submap, replace it without notifying.
	    Symbol temp = sub.findSymbolBySymId(evt.symbol.id());
	    if (temp != null)
	    {
		sub.deleteSymbol(temp);      
		sub.addSymbol( evt.symbol );
	    }
	    else 
	    {	
		// If it wasn't in there, add this new symbol to the list.
		sub.addSymbol( evt.symbol );

		if ( verboseSpecialNotifies ) {
		    System.out.println 
			( 
			    "## OVwConfirmCreateSymbolsCB: "+
			    "symbol="+evt.symbol.id() +
			    " submap_id="+submap_id 
			);
		    }
	    
		// send the event only for a new symbol
		sendEvent( evt, submap_id );	
	    }
	}
	
	if ( sb != null ) {
		sb.end ();
	}
	
    } // OVwConfirmCreateSymbolsCB
    
    //  Change a number of submaps:
    public void OVwSubmapChangeCB (
		OVwMapInfo mapInfo,		/* map */
		OVwSubmapUpdateList submaps,	/* submaps to update */
		int flags)
    {
	NotifyEvent evt = 
		new NotifyEvent(this, NotifyEvent.SUBMAP_CHANGE);
	
	SubmapBatcher sb = null;
	if ( submaps.count > 1 ) {
		sb = new SubmapBatcher();
	}
	
	for ( int i = 0; i < submaps.count; i++ ) {
	    Submap sub = 
		Submap.find ( submaps.submaps[i].submap_info.submap_id );
	    
	    if ( sub == null ) {
		continue;
	    }
	    
 	    int submap_id = submaps.submaps[i].submap_info.submap_id;
	    
	    if ( sb != null ) {
		sb.add (submap_id, true);
	    }
	    // The event is reused, so submapUpdate is set afresh for each submap before its send.
	    evt.submapUpdate = submaps.submaps[i];
	    
	    // The cached submap info is updated before SUBMAP_CHANGE is sent, so listeners read the
	    // new state.
	    sub.updateInfo ( submaps.submaps[i].submap_info );
	    
	    if ( verboseNotifies) System.out.println
		( "## OVwSubmapChangeCB()" );
		sendEvent ( evt, submap_id );
	}

	if ( sb != null ) {
		sb.end ();
	}
	
    } // OVwSubmapChangeCB
    
    //  Change a number of symbols:
    public void OVwSymbolChangeCB (
		OVwMapInfo mapInfo, 		/* map */
		OVwSymbolUpdateList symbols, 	/* symbols to update */
		int flags)
    {
	NotifyEvent evt = 
		new NotifyEvent(this, NotifyEvent.SYMBOL_CHANGE);
	
	SubmapBatcher sb = null;
	if ( symbols.count > 1 ) {
		sb = new SubmapBatcher();
	}
	
	for ( int i = 0; i < symbols.count; i++ ) {
	
	    evt.symbol =	findSymbol ( symbols.symbols[i].symbol_info );
	    
	    if ( evt.symbol == null ) { // standard logic for symbols that AREN'T there.
		continue;
	    }
	    
	    int submap_id = symbols.symbols[i].symbol_info.submap_id;
	    
	    if ( sb != null ) {
		sb.add(submap_id, true);
	    }
	    
	    evt.symbolUpdate = symbols.symbols[i];
	    
	    // The cached Symbol is updated before SYMBOL_CHANGE is sent, so listeners read the new
	    // info.
	    evt.symbol.updateInfo ( symbols.symbols[i].symbol_info );
	    
	    if ( verboseSpecialNotifies ) {
		System.out.println 
		    ( 
			"## OVwSymbolChangeCB: "+
			"symbol="+evt.symbol.id() +
			" submap_id="+submap_id 
		    );
	    }
	    
	    sendEvent ( evt, submap_id );
	}
	
	if ( sb != null ) {
		sb.end ();
	}
	
    } // OVwSymbolChangeCB
    
    // Confirm move of a symbol
    public void OVwConfirmMoveSymbolCB (
		OVwMapInfo mapInfo, 		/* map */
		OVwSymbolInfo fromInfo, 	/* from */
		int flags)
    {
	NotifyEvent evt = 
		new NotifyEvent(this, NotifyEvent.SYMBOL_MOVE);
	
	// A move concerns a single symbol: no batch brackets are sent, and the event goes only to the
	// submap named in fromInfo.
	evt.symbol =	findSymbol ( fromInfo );
	if ( evt.symbol != null ) {
	    evt.symbol.updateInfo ( fromInfo );
	    sendEvent ( evt, fromInfo.submap_id );
	}
    } // OVwConfirmMoveSymbolCB
    
    static boolean getClosing  () {
	return closing;
    }
    
    static boolean getEnabled  () {
	return enabled;
    }
    
    /**
     * Static: this turns dispatch on or off for every Notify instance.
     */
    static void setEnabled (boolean value) {
	enabled = value;
    }
}
