package hp.ov.jovw;

import java.awt.Event;

/**
 * AWT-Type event for each action that can be performed on a
 * selected object (e.g. SELECT or ADD_SELECT).
 */


class SubmapEvent extends Event {

    /**
     * Action codes passed as the AWT event id through the constructor.
     */
    public final static int SELECT = 1;
    public final static int ADD_SELECT = 2;
    public final static int EXPLODE_NEW_WINDOW = 3;
    public final static int EXPLODE_SAME_WINDOW = 4;

    public Symbol symbol;

    /**
     * The symbol field is left null here, so the creator must set it.
     */
    SubmapEvent(Object target, int id) {
        super(target, id, null);
    }

} // class SubmapEvent
