package hp.ov.map;

import java.util.EventListener;

/**
 * An interface used to notify of map specific events that occur when
 * the mouse is clicked over a node in the map, or inside the panner
 * window.
 *
 */
public interface MapListener extends EventListener {
    /**
     * Called when an action occurs on a node of the map.
     *
     * @param event A <code>MapEvent</code> object describing the action.
     *
     * @see MapEvent
     *
     */
    void mapActionOccured(MapEvent event);

    /**
     * Called when the user clicks on the <b>help</b> button on the
     * Panner window.
     */
    void pannerHelpButton();

    /**
     * Called to show a help text, for instance the description of
     * the node under the mouse.
     *
     * @param text The text to show.
     */
    void showHelpText(String text);
}
