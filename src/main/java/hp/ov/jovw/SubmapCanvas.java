package hp.ov.jovw;

/**
 * SubmapCanvas interface.
 * Classes which implement this interface are capable of rendering symbols
 * on to a Java AWT Canvas.
 */
interface SubmapCanvas {

    /**
     * Remove all graphics from the canvas.
     */
    public void clear();

    /**
     * Load all the data for this submap from
     * OpenView and draw it on to the canvas.
     *
     * @param submapId The ID of the submap to be viewed
     * @param submapPath SymbolVector initialized with the path to this submap
     */
    public void loadData(int submapId, SymbolVector submapPath);

    /**
     * Set the submap (i.e. Canvas) visible or invisible.
     *
     */
    public void setVisible(boolean visible);

    /**
     * Select symbol signal
     *
     */
    public void select(Symbol symbol);

    /**
     * Unselect symbol signal
     *
     */
    public void unselect(Symbol symbol);

    /**
     * Returns a SymbolVector containing the path to the symbol
     *
     */
    public SymbolVector getPathToSymbol(Symbol symbol);

    /**
     * To return a path
     *
     */
    public SymbolVector getPath();

    /**
     * To set a path
     *
     */
    public void setPath(SymbolVector path);
}
