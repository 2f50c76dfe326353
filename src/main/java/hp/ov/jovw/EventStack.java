package hp.ov.jovw;

import java.awt.AWTEvent;
import java.awt.event.InputEvent;
import java.util.Vector;

/**
 * EventStack class implementation.   This class implements a simple stack
 * of events provided Vector implementation is thread-safe 
 */

class EventStack extends Vector {
	public  static final int EVENT_LIMIT = 10;

	public EventStack() {
		super(EVENT_LIMIT);
	}
	
	/**
	 * Newest event sits at index 0. Older events are dropped from the end so that no more than
	 * EVENT_LIMIT (10) are kept.
	 */
	public void pushEvent(AWTEvent awtevent) {
		int num = size();
		while (num >= EVENT_LIMIT) // Don't allow it to grow any larger...
		{
			num--;
			removeElementAt(num); // Drop the oldest event to make room for new one.
		}
		insertElementAt(awtevent,0); // Place new event as first element.
	}

	/**
	 * Returns null when the stack is empty.
	 */
	public AWTEvent popEvent() {
		if (size() == 0) {
			return null;
		}
		AWTEvent awt = (AWTEvent)elementAt(0);
		removeElementAt(0);
		return awt;
	}
	/**
	 * Scans from newest to oldest and returns null if no InputEvent is stored.
	 */
	public AWTEvent firstInputEvent() {
		AWTEvent awt = null;

		int count = size();
		if (count > 0) {
			for(int i=0; i < count; i++) {
				AWTEvent candidate = (AWTEvent)elementAt(i);
				if (candidate instanceof InputEvent) {
					return candidate;
				}
			}
			return awt;
		}
		return awt;
	}

	public void clearEvents() {
		removeAllElements();
	}

}
