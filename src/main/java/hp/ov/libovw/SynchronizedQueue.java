package hp.ov.libovw;

/**
 * A first-in first-out queue of objects, built of Link nodes. dequeue blocks until an object is
 * there.
 */
class SynchronizedQueue {
    private Link head;
    private Link tail;

    synchronized void enqueue(Object o) {
	Link l = new Link(o, null);
	if (tail == null) {
	    head = l;
	} else {
	    tail.next = l;
	}
	tail = l;
	notifyAll();
    }
    synchronized Object dequeue() throws InterruptedException {
	while (head == null) {
	    wait();
	}
	Object o = head.data;
	head = head.next;
	if (head == null) {
	    tail = null;
	}
	return o;
    }
}
