package hp.ov.session;

/**
 * Thrown when an applet carries no session settings.
 */
public class NoSessionException extends Exception {
    public NoSessionException() {
	super();
    }
}
