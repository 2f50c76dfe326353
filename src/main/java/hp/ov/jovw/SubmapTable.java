/*
 * Shows the symbols of one submap as rows of a sortable grid with image, label, status, class and
 * subclass columns, and keeps those rows current from submap notifications. loadData filters the
 * submap's symbols through isCandidate, wraps each in a SubmapTableData, sorts them with
 * TableSymbolSorter and writes them through addIcons and setRowValues, which store each
 * SubmapTableData as the row's user object; findRow, the update methods and the grid event handler
 * all read rows back through that object. clear must run before another submap is loaded, because
 * it caches the column widths for the next loadData and removes the notify listener registered for
 * the previous submap. Grid events are turned into selection calls, popup menus and activation on
 * the attached listeners.
 */
package hp.ov.jovw;

import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.session.Session;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridListener;
import mlsoft.mct.MlResources;

import unnamed.Ml31Key;

/**
 * A grid that also receives submap notifications and its own grid events; firstMap separates
 * one-time grid setup from later reloads.
 */
class SubmapTable extends MlGrid implements SubmapCanvas,
        NotifyListener, MlGridListener {

    /**
     * Means no column is sorted yet; it is also the placeholder row given to single
     * SubmapTableData inserts, which addIcon replaces before use.
     */
    public static final int UNSORTED = -1;

    public static final int IMAGE_COLUMN = 0;
    /**
     * Shares column 0 with the image column: the "Label" heading text sits over the image column,
     * and heading clicks or bold fonts for column 0 are mapped to LABEL_COLUMN.
     */
    public static final int LABEL_HEADER_COLUMN = 0;
    public static final int LABEL_COLUMN = 1;
    public static final int STATUS_COLUMN = 2;
    public static final int CLASS_COLUMN = 3;
    public static final int SUBCLASS_COLUMN = 4;
    private static final int LAST_COLUMN = SUBCLASS_COLUMN;
    /**
     * Five columns, indices 0 through 4.
     */
    private static final int NUM_COLUMNS = LAST_COLUMN + 1;

    public static final int IMAGE_SIZE = 20;
    /**
     * Twenty for the image plus four of padding, giving 24.
     */
    public static final int IMAGE_COLUMN_WIDTH = IMAGE_SIZE + 4;

    private SubmapListener listener;
    private SelectListener selectListener;

    private Collator collator;

    private Cursor busyCursor;
    private Cursor defaultCursor;
    /**
     * Nesting depth of busy calls; the cursor is saved only when the depth goes from 0 to 1 and
     * restored only when it returns to 0, so nested busy/unbusy pairs keep the wait cursor until
     * the outermost one ends.
     */
    private int busyCount;

    private Font biggerFont;
    private Font standardFont;

    /**
     * Running count of data rows: reset by clear, raised by addIcons and lowered whenever a row is
     * deleted.
     */
    private int curRow;

    private int sortColumn;
    private boolean sortAscending;

    /**
     * True until the first loadData completes; selects the one-time grid configuration and the
     * default column widths.
     */
    private boolean firstMap;
    private Submap submap;
    private SymbolVector submapPath;

    /**
     * Column widths and size policies saved by cacheColumnWidths; they stay -1 until the first
     * clear and are applied only once firstMap is false.
     */
    private int labelColumnWidth = -1;
    private int scPolicy;
    private int lcPolicy;
    private int statusColumnWidth = -1;
    private int ccPolicy;
    private int classColumnWidth = -1;
    private int sccPolicy;
    private int subclassColumnWidth = -1;

    /**
     * A single resource list reused by every grid setter; each setter clears it before adding, so
     * its contents are only valid until the next setValues call.
     */
    private MlResources res = new MlResources();

    public SubmapTable() {

        // create a locale based collator.
        collator = Collator.getInstance(Session.getLocale());
        // Tertiary strength makes case and accent differences significant when labels and types
        // are compared.
        collator.setStrength(Collator.TERTIARY);

        curRow = 0;
        Ml31Key kv = new Ml31Key();
        enable(kv);
        addMlGridListener(this);

        sortColumn = UNSORTED;
        sortAscending = true;

        busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        defaultCursor = null;

        standardFont = new Font("SansSerif", Font.PLAIN, 12);
        biggerFont = new Font("SansSerif", Font.BOLD, 12);
        submapPath = null;
        firstMap = true;
    }

    protected void addListener(SubmapListener listener) {
        this.listener = listener;
    }

    protected void addSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Saves the current cursor only on the outermost call so the wait cursor is never stored as
     * the one to restore.
     */
    private void busy() {
        if (busyCount == 0) {
            defaultCursor = getCursor();
            setCursor(busyCursor);
        }
        busyCount++;
    }

    private void unbusy() {
        busyCount--;
        if (busyCount == 0) {
            setCursor(defaultCursor);
        }
    }

    /**
     * Applies a size policy to one column through the shared resource list.
     */
    private void setColumnSizePolicy(int column, int policy) {
        res.clear();
        res.add("column", column);
        res.add("columnSizePolicy", policy);
        setValues(res);
    }

    /**
     * Returns -1 when the grid holds no size policy for the column.
     */
    private int getColumnSizePolicy(int column) {
        int policy = -1;

        Integer i = (Integer)getColumnValue(column,"columnSizePolicy");
        if (i != null) {
            policy = i.intValue();
        }

        return policy;
    }

    /**
     * Every caller passes columnType 1 and sets policy and width together in one setValues call.
     */
    private void setColumnWidth(int columnType, int column, int width,
                                                      int policy) {
        res.clear();
        res.add("columnType", columnType);
        res.add("column", column);
        res.add("columnSizePolicy", policy);
        res.add("columnWidth", width);
        setValues(res);
    }

    private int getColumnWidth(int column) {
        int width = -1;

        Integer i = (Integer)getColumnValue(column,"columnWidth");
        if (i != null) {
            width = i.intValue();
        }
            
        return width;
    }

    /**
     * Called from clear before rows are deleted, so widths the user dragged are carried over to
     * the next loaded submap.
     */
    private void cacheColumnWidths() {

        labelColumnWidth = getColumnWidth(LABEL_COLUMN);
        lcPolicy = getColumnSizePolicy(LABEL_COLUMN);

        statusColumnWidth = getColumnWidth(STATUS_COLUMN);
        scPolicy = getColumnSizePolicy(STATUS_COLUMN);

        classColumnWidth = getColumnWidth(CLASS_COLUMN);
        ccPolicy = getColumnSizePolicy(CLASS_COLUMN);

        subclassColumnWidth = getColumnWidth(SUBCLASS_COLUMN);
        sccPolicy = getColumnSizePolicy(SUBCLASS_COLUMN);
    }

    /**
     * The first map uses a fixed width specification: the 24 image column followed by preset
     * widths for label, status, class and subclass; later maps restore the cached values, and the
     * image column always gets width 24 with policy 0.
     */
    private void setColumnWidthsFromCache() {

        if (firstMap) {
            res.clear();
            res.add("simpleWidths", IMAGE_COLUMN_WIDTH + "p" + " 18c 14c 18c 18c");
            setValues(res);
            return;
        }

        setColumnWidth(1, IMAGE_COLUMN,
                       IMAGE_COLUMN_WIDTH, 0);
        setColumnWidth(1, LABEL_COLUMN,
                       labelColumnWidth, lcPolicy);
        setColumnWidth(1, STATUS_COLUMN,
                       statusColumnWidth, scPolicy);
        setColumnWidth(1, CLASS_COLUMN,
                       classColumnWidth, ccPolicy);
        setColumnWidth(1, SUBCLASS_COLUMN,
                       subclassColumnWidth, sccPolicy);
    }

    /**
     * Relies on submap having been set by an earlier loadData, since it removes the listener
     * registered under that submap's id.
     */
    public void clear() {
        cacheColumnWidths();
        curRow = 0;
        deleteAllRows();
        Jovw.map.notify.removeNotifyListener(this, submap.id());
    }



    /**
     * Fills the grid for smap_id; when reloading, clear must be called first so old rows are gone
     * and the previous notify listener is removed.
     */
    public void loadData(int smap_id, SymbolVector parentSmapPath) {
        this.submapPath = parentSmapPath;

        // One-time grid configuration: one heading row, five columns, resizable columns, multi-row
        // selection and fixed 20 by 20 images.
        if (firstMap) {
            res.clear();
            res.add("headingRows", 1);
            res.add("cellAlignment", "ALIGNMENT_LEFT");
            res.add("columns", NUM_COLUMNS);
            res.add("allowColumnResize", true);
            res.add("selectionPolicy", "SELECT_MULTIPLE_ROW");
            res.add("background", SystemColor.control);
            res.add("globalImageHeight", IMAGE_SIZE);
            res.add("globalImageWidth", IMAGE_SIZE);
            setValues(res);
        }
        setColumnWidthsFromCache();

        if (firstMap) {
            // Heading strings go into heading row 0; the label heading is written into column 0,
            // above the image column.
            setStrings(0, 0, 1,
                       LABEL_HEADER_COLUMN,
                       MsgHandler.getString("59", "Label"));
            setStrings(0, 0, 1, STATUS_COLUMN,
                       MsgHandler.getString("60", "Status"));
            setStrings(0, 0, 1, CLASS_COLUMN,
                       MsgHandler.getString("61", "Class"));
            setStrings(0, 0, 1, SUBCLASS_COLUMN,
                       MsgHandler.getString("62", "Subclass"));

            res.clear();
            res.add("font", standardFont);
            setValues(res);

            res.clear();
            res.add("rowType", "HEADING");
            res.add("cellFont", standardFont);
            setValues(res);

            res.clear();
            res.add("rowType", "HEADING");
            res.add("column", IMAGE_COLUMN);
            res.add("cellColumnSpan", 1);
            setValues(res);

            // Cell defaults give data cells a white background, no borders and left alignment;
            // status colors are later set per cell by setStatusColor.
            res.clear();
            res.add("cellDefaults", true);
            res.add("cellBackground", "#ffffff");
            res.add("cellFont", standardFont);
            res.add("cellLeftBorderType", "BORDER_NONE");
            res.add("cellRightBorderType", "BORDER_NONE");
            res.add("cellTopBorderType", "BORDER_NONE");
            res.add("cellBottomBorderType", "BORDER_NONE");
            res.add("cellAlignment", "ALIGNMENT_LEFT");
            setValues(res);
        }

        // submap must be assigned before the candidate filter runs, because isCandidate rejects
        // every symbol while submap is null.
        submap = Jovw.map.getSubmapInfo(smap_id);
        Hashtable h = Jovw.map.getSymbolsOnSubmap(smap_id);
        // A null or empty symbol table leaves the grid empty, but the notify listener below is
        // still registered so later creations appear.
        if (h != null && !h.isEmpty()) {
            int numEntries = 0;
            Vector v = new Vector(h.size());
            Enumeration e = h.elements();
            while (e.hasMoreElements()) {
                Symbol symbol = (Symbol)e.nextElement();
                if (isCandidate(symbol)) {
                    v.addElement(symbol);
                    numEntries++;
                }
            }

            if (numEntries > 0) {
                SubmapTableData values[] = new SubmapTableData[numEntries];

                for (int i=0; i < v.size(); i++) {
                    Symbol symbol = (Symbol)v.elementAt(i);

                    // Index i is only a provisional row; it is replaced by the sorted position
                    // below.
                    values[i] = new SubmapTableData(symbol, false, i, collator);
                }

                busy();
                // sort it
                if (sortColumn == UNSORTED) {
                    changeSortColumn(sortColumn, LABEL_COLUMN);
                    sortColumn = LABEL_COLUMN;
                } else {
                    changeSortColumn(sortColumn, sortColumn);
                }

                TableSymbolSorter.sort(values, sortAscending,
                                       new SubmapTableComparer(sortColumn));

                // save sorted order
                for (int i=0; i < values.length; i++) {
                    values[i].currentRow = i;
                }

                // add this submap's icons
                addIcons(values);
                unbusy();
            }
        }
        repaint();
        // Registered under smap_id; clear removes it under submap.id() of the same submap.
        Jovw.map.notify.addNotifyListener(this, smap_id);
        firstMap = false;
    }


    // Symbol must not have null fields that are being used for a key
    private int findInsertRow(Symbol symbol) {
        String key = null;

        switch (sortColumn) {
        case LABEL_COLUMN:
            key = symbol.label();
            break;

        case STATUS_COLUMN:
            key = OVwSymbolInfo.statusTable[symbol.status()];
            break;

        case CLASS_COLUMN:
        case SUBCLASS_COLUMN:
            MajorMinorTypes mmt = MajorMinorTypes.parse(symbol.type());
            if (sortColumn == CLASS_COLUMN) {
                key = mmt.major;
            } else {
                key = mmt.minor;
            }
            break;

        default:
            break;
        }

        int numRows = getIntValue("rows");
        int insertRow = numRows;

        // This is a linear scan of the cell strings, which must already be in the current sort
        // order. In ascending order the new row goes before the first greater cell, so it lands
        // after any equal keys, or at the end when none is greater; descending order mirrors it.
        for (int i = 0; i < numRows; i++) {
            String cellString;
            cellString =(String)getCellValue(i, sortColumn, "cellString");
            if (sortAscending) {
                if (TableSymbolSorter.collation(key, cellString, collator) <0) {
                    insertRow = i;
                    break;
                }
            } else {
                if (TableSymbolSorter.collation(key, cellString, collator) > 0) {
                    insertRow = i;
                    break;
                }
            }
        }
        return insertRow;
    }

    /**
     * Hidden symbols are always excluded; in submap layout 6 icons are excluded, and in other
     * layouts connections are excluded unless they are meta-connections.
     */
    private boolean isCandidate(Symbol symbol) {
        if (submap == null) {
            return false;
        }

        boolean isCandidate = false;
        if (symbol.isHidden()) {
            return isCandidate;
        }
        isCandidate = true;
        if (submap.layout() != 6) {
            if (symbol.isConn() && !symbol.isMetaConn()) {
                isCandidate = false;
            }
        } else {
            if (symbol.isIcon()) {
                isCandidate = false;
            }
        }

        return isCandidate;
    }

    /**
     * Same layout rule as for a Symbol, but without the hidden test, so change notifications for
     * hidden symbols still pass and changeVisibility decides whether a row exists.
     */
    private boolean isCandidate(OVwSymbolInfo symbolInfo) {
        if (submap == null) {
            return false;
        }

        boolean isCandidate = true;
        if (submap.layout() != 6) {
            if (symbolInfo.isConn() && !symbolInfo.isMetaConn()) {
                isCandidate = false;
            }
        } else {
            if (symbolInfo.isIcon()) {
                isCandidate = false;
            }
        }

        return isCandidate;
    }

    /**
     * Turns a null label into an empty string so label cells always hold text.
     */
    private static String nonNull(String in) {
        String out = in;
        if (in == null) {
            out="";
        }
        return out;
    }

    /**
     * Builds the symbol image from type, status and the meta-connection flag and makes the column
     * 0 cell of the row an image cell.
     */
    private void setImage(int currentRow, String type, int status,
                          boolean isMetaConn) {
        // create image of symbol and set icon in this row.
        Image image = SymbolImageMaker.getImage(type, status, isMetaConn);

        res.clear();
        res.add("rowType", 1);
        res.add("row", currentRow);
        res.add("columnType", 1);
        res.add("column", IMAGE_COLUMN);
        res.add("cellImage", image);
        res.add("cellType", "IMAGE_CELL");
        setValues(res);
    }

    /**
     * Writes every column of one row from the stored Symbol, records the row in values.currentRow
     * and attaches values as the row user object; used both for new rows and for rewriting rows
     * after a sort.
     */
    private void setRowValues(int currentRow, SubmapTableData values) {
        Symbol symbol = values.symbol;

        // create image of symbol and set icon in this row.
        setImage(currentRow, symbol.type(), symbol.status(),symbol.isMetaConn());

        setStrings(1, currentRow, 1, LABEL_COLUMN,
                   nonNull(symbol.label()));
        setStrings(1, currentRow, 1, STATUS_COLUMN,
                   OVwSymbolInfo.statusTable[symbol.status()]);

        // Background and text color of the status cell depend on whether the symbol is an icon and
        // on its status code.
        setStatusColor(currentRow, symbol.isIcon(), symbol.status());

        MajorMinorTypes mmt = MajorMinorTypes.parse(symbol.type());
        setStrings(1, currentRow, 1, CLASS_COLUMN, mmt.major);
        setStrings(1, currentRow, 1, SUBCLASS_COLUMN,
                   mmt.minor);

        values.currentRow = currentRow;
        res.clear();
        res.add("row", currentRow);
        res.add("rowUserObject", values);
        setValues(res);
    }

    /**
     * Inserts values as one contiguous block starting at values[0].currentRow, so the array must
     * already be in display order; an empty array changes nothing.
     */
    private void addIcons(SubmapTableData values[]) {
        if (values.length == 0) {
            return;
        }
        // user object is used to cache the symbol of a row

        int insertRow = values[0].currentRow;

        addRows(1, insertRow, values.length);
        for (int i = 0; i < values.length; i++) {
            setRowValues(insertRow,values[i]);
            insertRow++;
        }

        curRow += values.length;
    }

    /**
     * Places a single symbol at the position findInsertRow computes from the cells already shown,
     * so the sorted order is kept without sorting again.
     */
    private void addIcon(SubmapTableData submapTableData) {
        SubmapTableData singleVal[] = new SubmapTableData[1];
        singleVal[0] = submapTableData;
        Symbol symbol = singleVal[0].symbol;
        int insertRow;
        int numRows = getIntValue("rows");
        insertRow = findInsertRow(symbol);
        singleVal[0].currentRow = insertRow;
        addIcons(singleVal);
    }



    /**
     * Looks the row up by symbol id; symbols without a row are ignored.
     */
    public void select(Symbol symbol) {
        int row = findRow(symbol.id());

        if (row >= 0) {
            selectRow(row, false);
        }
    }



    /**
     * Mirrors select: removes the row from the grid selection when the symbol has a row.
     */
    public void unselect(Symbol symbol) {
        int row = findRow(symbol.id());

        if (row >= 0) {
            deselectRow(row, false);
        }
    }



    /**
     * Copies the table's path before appending so the stored path is not extended; returns null
     * when no path was set.
     */
    public SymbolVector getPathToSymbol(Symbol symbol) {
        SymbolVector symbolPath = submapPath;
        if (submapPath != null) {
            symbolPath = (SymbolVector) submapPath.clone();
            symbolPath.addSymbol(symbol);
        }
        return symbolPath;
    }


    public SymbolVector getPath() {
        return submapPath;
    }

    public void setPath(SymbolVector symbolPath) {
        submapPath = symbolPath;
    }

    private SubmapTableData getRowValueByRowUserObject(int row) {
        return (SubmapTableData)getRowValue(1,row,"rowUserObject");
    }

    /**
     * Linear scan over the row user objects comparing symbol ids; returns -1 when no row matches,
     * so each lookup costs one pass over all rows.
     */
    protected int findRow(int symbolId) {
        int numRows = getIntValue("rows");

        for (int i = 0; i < numRows; i++) {
            SubmapTableData values = getRowValueByRowUserObject(i);

            if (values.symbol.id() == symbolId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Updates both the visible cell and the sort key in the row's SubmapTableData, so a later
     * performSort orders rows by the new value.
     */
    private void updateCellContents(int row, int column, String data) {
        SubmapTableData values = getRowValueByRowUserObject(row);

        switch (column) {
        case LABEL_COLUMN:
            setStrings(1, row, 1,
                       LABEL_COLUMN, data);
            values.setLabelKey(data, collator);
            break;
        case STATUS_COLUMN:
            setStrings(1, row, 1,
                       STATUS_COLUMN, data);
            values.setStatusKey(data, collator);
            break;
        case CLASS_COLUMN:
        case SUBCLASS_COLUMN:
            // data is the full type string; both class and subclass cells are rewritten from its
            // major and minor parts, whichever of the two columns was passed.
            MajorMinorTypes mmt = MajorMinorTypes.parse(data);
            setStrings(1, row, 1,
                       CLASS_COLUMN, mmt.major);
            setStrings(1, row, 1,
                       SUBCLASS_COLUMN, mmt.minor);
            values.setTypeKeys(data, collator);
        }
    }

    /**
     * Returns true only when the symbol has a row, which tells the caller whether a label re-sort
     * is worthwhile.
     */
    private boolean changeLabel(OVwSymbolInfo symbolInfo) {
        boolean updated = false;
        int row = findRow(symbolInfo.symbol_id);
        if (row >= 0) {
            updateCellContents(row, LABEL_COLUMN,
                               nonNull(symbolInfo.symbol_label));
            updated=true;
        }
        return updated;
    }

    /**
     * Only status codes 3, 4, 6 and 7 count as abnormal; 5 and everything outside 3 to 7 do not.
     */
    private boolean abnormalStatus(int status) {
        boolean abnormal = false;
        if (status > 2 &&
            status < 8 &&
            status != 5) {
            abnormal = true;
        }
        return abnormal;
    }

    /**
     * Icons take their color from OVwSymbolInfo.statusColor only for abnormal statuses, and
     * non-icons turn red only for status 4; all other cells stay white.
     */
    private void setStatusColor(int currentRow, boolean isIcon, int status) {
        Color background = Color.white;   // default color.
        if (isIcon) {
            if (abnormalStatus(status)) {
                background = OVwSymbolInfo.statusColor[status];
            }
        } else {
            if (status == 4) {
                background = Color.red;
            }
        }

        res.clear();
        res.add("row", currentRow);
        res.add("column", STATUS_COLUMN);
        res.add("cellBackground", background);

        Color foreground = Color.black;
        // Text switches to white when the background is Color.black or Color.red, compared by
        // reference.
        if (background == Color.black || background == Color.red) {
            foreground = Color.white;
        }

        res.add("cellForeground", foreground);
        setValues(res);
    }

    /**
     * Rewrites the status text and its colors together so the two always match.
     */
    private boolean changeStatus(OVwSymbolInfo symbolInfo) {
        boolean updated = false;
        int row = findRow(symbolInfo.symbol_id);
        if (row >= 0) {
            updateCellContents(row,STATUS_COLUMN,
                               OVwSymbolInfo.statusTable[symbolInfo.symbol_status]);
            setStatusColor(row, symbolInfo.isIcon(), symbolInfo.symbol_status);
            updated = true;
        }
        return updated;
    }

    /**
     * Passes the whole type string; updateCellContents splits it into class and subclass.
     */
    private boolean changeType(OVwSymbolInfo symbolInfo) {
        boolean updated = false;
        int row = findRow(symbolInfo.symbol_id);
        if (row >= 0) {
            updateCellContents(row, CLASS_COLUMN,
                               symbolInfo.symbol_type);
            updated = true;
        }
        return updated;
    }

    /**
     * Hiding deletes the symbol's row if there is one; unhiding looks the symbol up through its
     * submap and inserts it in sorted position when it passes the candidate filter.
     */
    private void changeVisibility(OVwSymbolInfo symbolInfo) {
        if (symbolInfo.hidden) {
            int row = findRow(symbolInfo.symbol_id);
            if (row >= 0) {
                deleteRows(1, row,1);
                curRow--;
            }
        } else {
            Submap submap = Submap.find(symbolInfo.submap_id);
            if (submap != null) {
                Symbol symbol = submap.findSymbolBySymId(symbolInfo.symbol_id);
                if (symbol != null) {
                    if (isCandidate(symbol)) {
                        addIcon(new SubmapTableData(symbol,false,
                                                    UNSORTED,collator));
                    }
                }
            }
        }
    }

    /**
     * Deletions remove a row, creations insert one unless the symbol id is already shown, and
     * changes update only the parts marked in modified_flags.
     */
    public void submapEventOccured(NotifyEvent notifyEvent) {
        switch (notifyEvent.getId()) {
        case NotifyEvent.SYMBOL_DELETE:
            {
                Symbol symbol = notifyEvent.symbol;

                if (isCandidate(symbol)) {
                    int row = findRow(symbol.id());
                    if (row < 0) {
                        return;
                    }

                    deleteRows(1, row,1);
                    curRow--;
                }
            }
            break;
        case NotifyEvent.SYMBOL_CREATE:
            if (isCandidate(notifyEvent.symbol)) {
                if (findRow(notifyEvent.symbol.id()) >= 0) {
                    return;
                }
                addIcon(new SubmapTableData(notifyEvent.symbol, false,
                                            UNSORTED,collator));
            }
            return;

        case NotifyEvent.SYMBOL_CHANGE:
            OVwSymbolInfo symbolInfo = notifyEvent.symbolUpdate.symbol_info;
                
            if (isCandidate(symbolInfo)) {
                int modifiedFlags = notifyEvent.symbolUpdate.modified_flags;
                // needSort is raised only when the changed value is the one the grid is sorted by;
                // needImage is raised when status or type changed, because the row image depends
                // on both.
                boolean needSort = false;
                boolean needImage = false;
                // label changed
                if ((modifiedFlags & OVwSymbolInfo.ovwUpdateSymbolLabel) != 0) {
                    boolean updated = changeLabel(symbolInfo);
                    if (updated && sortColumn == LABEL_COLUMN) {
                        needSort=true;
                    } 
                }
                // visibility changed
                if ((modifiedFlags & OVwSymbolInfo.ovwUpdateSymbolHidden) != 0) {
                    changeVisibility(symbolInfo);
                }
                // status changed
                if ((modifiedFlags & OVwSymbolInfo.ovwUpdateSymbolStatus) != 0) {
                    if (changeStatus(symbolInfo)) {
                        needImage = true;
                    }
                    // Unlike the label and type cases, this asks for a re-sort whenever the status
                    // flag is set while sorting by status, whether or not changeStatus found a
                    // row.
                    if (sortColumn == STATUS_COLUMN) {
                        needSort = true;
                    }
                }
                // type changed
                if ((modifiedFlags & OVwSymbolInfo.ovwUpdateSymbolType) != 0) {
                    if (changeType(symbolInfo)) {
                        needImage = true;
                        if (sortColumn == CLASS_COLUMN || sortColumn == SUBCLASS_COLUMN) {
                            needSort = true;
                        }
                    }
                }

                if (needImage) {
                    //need to search for symbol
                    int row = findRow(symbolInfo.symbol_id);
                    SubmapTableData values = getRowValueByRowUserObject(row);
                    Symbol symbol = values.symbol;
                    setImage(row, symbol.type(), symbol.status(),
                             symbol.isMetaConn());
                }
                if (needSort) {
                    // Passes the current direction, so the grid is reordered without toggling it.
                    performSort(sortColumn,sortAscending);
                }
            }
            return;

        default:
            break;
        }
    }

    /**
     * Marks the sorted column by its heading font: the old heading returns to the standard font
     * and the new one is set bold; the label column maps to heading column 0.
     */
    private void changeSortColumn(int oldSortColumn, int newSortColumn) {

        if (oldSortColumn >= 0) {
            res.clear();
            res.add("rowType", 0);
            res.add("row", 0);
            res.add("column", oldSortColumn == LABEL_COLUMN ? LABEL_HEADER_COLUMN : oldSortColumn);
            res.add("cellFont", standardFont);
            setValues(res);
        }

        if (newSortColumn >= 0) {
            res.clear();
            res.add("rowType", 0);
            res.add("row", 0);
            res.add("column", newSortColumn == LABEL_COLUMN ? LABEL_HEADER_COLUMN : newSortColumn);
            res.add("cellFont", biggerFont);
            setValues(res);
        }
    }


    /**
     * Reorders every row by newSort in direction resort while keeping which symbols are selected.
     */
    private void performSort(int newSort, boolean resort) {
        busy();

        changeSortColumn(sortColumn, newSort);

        sortColumn = newSort;
        sortAscending = resort;

        int numRows = getIntValue("rows");
        SubmapTableData values[] = new SubmapTableData[numRows];
        // Row user objects are the sort input; each is reset to unselected and stamped with its
        // current row before the selection is read.
        for (int i=0; i < numRows; i++) {
            values[i] = getRowValueByRowUserObject(i);
            values[i].selected = false;
            values[i].currentRow = i;
        }
        // check to see which row is selected.
        int[] selected = getSelectedRows();
        if (selected != null) {
            // Rows are deselected before rewriting because their contents move; the selection flag
            // travels with the SubmapTableData instead.
            for (int i = 0; i < selected.length; i++) {
                int row = selected[i];
                values[row].selected = true;
                deselectRow(row, false);
            }
        }

        TableSymbolSorter.sort(values, sortAscending,
                               new SubmapTableComparer(sortColumn));
        for (int i=0; i < numRows; i++) {
            setRowValues(i, values[i]);
        }

        // Reselects by new position; for example, a symbol selected at row 2 that sorts to row 0
        // ends with row 0 selected.
        for (int i = 0; i < numRows; i++) {
            if (values[i].selected) {
                selectRow(i, false);
            }
        }

        unbusy();
    }

    /**
     * Handles the grid's numbered event types: deselection forwarding, heading clicks, column 0
     * width changes, single presses and double presses.
     */
    public void onGridEvent(MlGridEvent gridEvent) {

        SubmapTableData values;

        switch (gridEvent.getType()) {
        case 5005:
            // For type 5005 the row's symbol is passed to selectListener.unselect; rows without
            // user data or without a symbol are skipped.
            values = getRowValueByRowUserObject(gridEvent.row);
            if (values == null) {
                break;
            }
                
            if (values.symbol == null) {
                return;
            }
            if (selectListener != null) {
                selectListener.unselect(values.symbol);
            }
            break;

        case 5014:
            // A click on a heading column sorts by it, with column 0 treated as the label column;
            // the same column again toggles the direction, and a new column starts ascending, e.g.
            // label ascending then column 0 gives label descending.
            if (gridEvent.column >= LABEL_HEADER_COLUMN &&
                gridEvent.column <= LAST_COLUMN) {
                int newSort = gridEvent.column;
                if (gridEvent.column == LABEL_HEADER_COLUMN) {
                    newSort = LABEL_COLUMN;
                }
                boolean different = (newSort != sortColumn);
                boolean resort;
                
                if (!different) {
                    resort = !sortAscending;
                } else {
                    resort = true;
                }
                
                performSort(newSort, resort);
            }
            break;

        case 5011:
            // Only column 0 is handled; the mouse x position minus 24 becomes the label width,
            // e.g. x of 200 gives 176, and the image column is reset to 24.
            if (gridEvent.column != 0) {
                break;
            }

            InputEvent event = (InputEvent)gridEvent.getOriginalEvent();
            MouseEvent myEvent = (MouseEvent)gridEvent.getOriginalEvent();

            // set column widths.
            int myWidth = myEvent.getX();
            int my_height = myEvent.getY();

            int labelWidth = myWidth - IMAGE_COLUMN_WIDTH;
            
            setColumnWidth(1, IMAGE_COLUMN, IMAGE_COLUMN_WIDTH,
                           0);
            setColumnWidth(1, LABEL_COLUMN, labelWidth, 0);
            // Consuming the event marks it handled after the widths have been set here.
            event.consume();
            break;

        case 5016:
            event = (InputEvent)gridEvent.getOriginalEvent();
            myEvent = (MouseEvent)gridEvent.getOriginalEvent();

            int state = myEvent.getModifiers();

            // Only the press of a single click is used: a right-button press opens the popup menu
            // at the mouse position with the symbol's path, and any other press selects the row's
            // symbol.
            if (event.getID() == MouseEvent.MOUSE_PRESSED) {
                if (myEvent.getClickCount() == 1) {
                    values = getRowValueByRowUserObject(gridEvent.row);
                    if (values == null) {
                        break;
                    }

                    if (values.symbol == null) {
                        return;
                    }
                
                    if ((state & InputEvent.BUTTON3_MASK) != 0) {
                        Jovw.menuMgr.createPopup(values.symbol, this, myEvent.getX(),
                                                 myEvent.getY(), this, 
                                                 getPathToSymbol(values.symbol));
                    } else if (selectListener != null) {
                        // Without Ctrl the previous selection is cleared first, so Ctrl-clicks add
                        // to the selection.
                        if (!event.isControlDown()) {
                            selectListener.unselectAll();
                        }
                        selectListener.select(values.symbol);
                    }
                }
            }
            break;

        case 5017:
            values = getRowValueByRowUserObject(gridEvent.row);
            if (values == null) {
                break;
            }
                
            if (values.symbol == null) {
                return;
            }
            // double click on icon activates
            event = (InputEvent)gridEvent.getOriginalEvent();
            myEvent = (MouseEvent)gridEvent.getOriginalEvent();
            state = myEvent.getModifiers();
            // On a double-click press, a right-button press opens the popup; otherwise all
            // selections are cleared and the listener activates the symbol with its path.
            if (event.getID() == MouseEvent.MOUSE_PRESSED) {
                if (myEvent.getClickCount() == 2) {
                    SymbolVector submapPath = getPathToSymbol(values.symbol);
                    if ((state & InputEvent.BUTTON3_MASK) != 0) {
                        Jovw.menuMgr.createPopup(values.symbol, this, myEvent.getX(),
                                                 myEvent.getY(), this, submapPath);
                    } else {
                        if (selectListener != null) {
                            selectListener.unselectAll();
                        }
                        if (listener != null) {
                            listener.activate(values.symbol, false,
                                              this, submapPath);
                        }
                    }
                }
            }
            break;

        default:
            break;
        }
    }
}
