package hp.ov.jovw;

import java.util.EventListener;

////////////////////////////
//
//  Notify listener interface - 1 call for N types of events.
//
////////////////////////////
public interface NotifyListener extends EventListener  
{
	/**
	 * One callback for every event type. Implementations branch on getId().
	 */
	public void submapEventOccured (NotifyEvent notifyEvent);
}
