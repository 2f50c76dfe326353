package hp.ov.jovw;

import java.util.EventListener;

/**
 * A class which implements this interface can listen to
 * symbol activation events.
 */

interface SubmapListener extends EventListener {

    /**
     * Invoked when an action occurs on a selected symbol.
     *
     * @param s The generic 'Symbol' clicked on
     * @param explode true if the submap under this symbol should be opened
     * @param submap The 'Submap' in which this symbol resides
     * @param symbolPath The path to the symbol
     */
    public void activate(Symbol s, boolean explode, Object submap, SymbolVector symbolPath);

    /**
     * Takes no arguments, so the call itself does not say which symbol or submap was activated.
     */
    public void activateLeaf();

}
