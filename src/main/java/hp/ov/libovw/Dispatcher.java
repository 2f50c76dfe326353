package hp.ov.libovw;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Takes the events the Listener queues on the session channel and calls, on its own thread, the
 * ICallback method for each event number with the event's parameters as arguments. Callbacks
 * must not run on the Listener, because the calls they make are answered through it.
 */
class Dispatcher implements Runnable {
    static final int ADD_ACTION_EVENT = 1;
    static final int DROP_EVENT = 2;

    private AsyncMsgChannel channel;
    private Thread thread;
    private boolean dispatching = false;
    private boolean stopFlag = false;
    /**
     * Handler of each event number, keyed by the Long event bit.
     */
    private Hashtable handlers = new Hashtable();
    /**
     * Handler set with mask 0, given to the next action or drop name that is added.
     */
    private ICallback nameHandler;
    private Hashtable actions = new Hashtable();
    private Hashtable drops = new Hashtable();

    Dispatcher(AsyncMsgChannel ch) {
	channel = ch;
    }
    synchronized void start() {
	stopFlag = false;
	thread = new Thread(this, "Dispatcher");
	thread.setDaemon(true);
	thread.start();
    }
    synchronized void stop() {
	stopFlag = true;
	if (thread != null && thread != Thread.currentThread()) {
	    thread.interrupt();
	}
	thread = null;
    }
    boolean isDispatching() {
	return dispatching;
    }
    /**
     * Ends the loop once the callback in progress returns.
     */
    void setStopFlag() {
	stopFlag = true;
    }
    synchronized void setEventHandler(long mask, ICallback cb) {
	if (mask == 0) {
	    nameHandler = cb;
	}
	for (int i = 0; i < OVwEvents.callbackNames.length; i++) {
	    long bit = 1L << i;
	    if ((mask & bit) != 0) {
		handlers.put(Long.valueOf(bit), cb);
	    }
	}
    }
    synchronized void removeFromEventHandler(long bit) {
	handlers.remove(Long.valueOf(bit));
    }
    synchronized void addToActionList(String name) {
	actions.put(name, nameHandler);
    }
    synchronized void removeFromActionList(String name) {
	actions.remove(name);
    }
    synchronized void addToDropList(String name) {
	drops.put(name, nameHandler);
    }
    synchronized void removeFromDropList(String name) {
	drops.remove(name);
    }

    public void run() {
	while (!stopFlag) {
	    OVwMsg ev = channel.getEvent();
	    if (ev == null || stopFlag) {
		break;
	    }
	    dispatching = true;
	    try {
		dispatch(ev);
	    } catch (RuntimeException e) {
		e.printStackTrace();
	    } finally {
		dispatching = false;
	    }
	}
    }

    /**
     * Finds the handler of the event: the one registered for its number or, for an action or a
     * drop, the one registered for the name in its first argument.
     */
    synchronized ICallback handlerFor(int event, Object first) {
	ICallback cb = (ICallback) handlers.get(Long.valueOf(1L << event));
	if (cb == null && event == ADD_ACTION_EVENT && first != null) {
	    cb = (ICallback) actions.get(first);
	}
	if (cb == null && event == DROP_EVENT && first != null) {
	    cb = (ICallback) drops.get(first);
	}
	return cb;
    }

    void dispatch(OVwMsg ev) {
	int event = ev.id();
	if (event < 0 || event >= OVwEvents.callbackNames.length) {
	    System.out.println("Dispatcher: unknown event " + event);
	    return;
	}
	Method method = null;
	Method[] methods = ICallback.class.getMethods();
	for (int i = 0; i < methods.length; i++) {
	    if (methods[i].getName().equals(OVwEvents.callbackNames[event])) {
		method = methods[i];
	    }
	}
	Class[] types = method.getParameterTypes();
	Object[] args = new Object[types.length];
	for (int i = 0; i < types.length && i < ev.parms.size(); i++) {
	    Object p = (i == 0) ? ev.getFirstParameter() : ev.getNextParameter();
	    if (p instanceof IntegerParm) {
		int v = ((IntegerParm) p).intValue();
		p = (types[i] == Boolean.TYPE) ? (Object) Boolean.valueOf(v != 0)
		                               : (Object) Integer.valueOf(v);
	    }
	    args[i] = p;
	}
	for (int i = 0; i < types.length; i++) {
	    if (args[i] == null && types[i].isPrimitive()) {
		args[i] = (types[i] == Boolean.TYPE) ? (Object) Boolean.FALSE
		                                     : (Object) Integer.valueOf(0);
	    }
	}
	ICallback cb = handlerFor(event, args.length > 0 ? args[0] : null);
	if (cb == null) {
	    return;
	}
	try {
	    method.invoke(cb, args);
	} catch (InvocationTargetException e) {
	    Throwable t = e.getTargetException();
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    t.printStackTrace();
	} catch (IllegalAccessException e) {
	    e.printStackTrace();
	}
    }
}
