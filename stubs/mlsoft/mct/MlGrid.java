/*
 * STAND-IN, not part of the product: a small working replacement for the part of the Microline
 * Component Toolkit that the presenter uses, written from its callers.
 */
package mlsoft.mct;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Ml31Key;

/**
 * A grid of heading rows and content rows in columns. Cells hold strings and images, rows hold
 * a user object, and the grid keeps a row selection and a focus row. It is set up through
 * resources (setValues), draws itself, and tells its listeners of presses on rows and headings.
 * Row and column types are 0 for headings and 1 for content.
 */
public class MlGrid extends Panel implements AdjustmentListener {
    /** One row: its cells (column -> resource table), user object and tree state. */
    static class Row {
	Hashtable cells = new Hashtable();
	Object userObject;
	boolean selected;
	int level;
	boolean expands;
	boolean isExpanded;

	Hashtable cell(int column) {
	    Hashtable c = (Hashtable) cells.get(Integer.valueOf(column));
	    if (c == null) {
		c = new Hashtable();
		cells.put(Integer.valueOf(column), c);
	    }
	    return c;
	}
    }

    /** Guards the model; never the component itself, which callers lock. */
    final Object lock = new Object();
    Vector headings = new Vector();
    Vector rows = new Vector();
    private int columns = 1;
    private Hashtable columnWidths = new Hashtable();
    private Hashtable columnPolicies = new Hashtable();
    private Hashtable cellDefaults = new Hashtable();
    private Font gridFont = new Font("SansSerif", Font.PLAIN, 12);
    private int imageHeight = 16;
    private boolean allowColumnResize = false;
    private boolean layoutFrozen = false;
    Color highlightColor = Color.black;
    /** The row that has the focus; it keeps it while rows are added, moved or deleted. */
    private Row focus;
    /** Index, among the displayed rows, of the top one. */
    int topRow = 0;
    private Vector listeners = new Vector();
    private Scrollbar scrollbar = new Scrollbar(Scrollbar.VERTICAL);
    private Image offscreen;
    private int resizeColumn = -1;

    public MlGrid() {
	setLayout(null);
	setBackground(SystemColor.window);
	add(scrollbar);
	scrollbar.addAdjustmentListener(this);
	setFocusable(true);
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
		     | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
    }

    /**
     * Takes the toolkit's key and checks nothing.
     */
    public void enable(Ml31Key key) {
    }

    public void addMlGridListener(MlGridListener l) {
	listeners.addElement(l);
    }

    // RESOURCES

    /**
     * Applies the resources: those of the grid, then those of the targeted columns, rows and
     * cells. rowType and columnType default to content; without row or column every one is
     * targeted. With cellDefaults, the cell resources become the defaults of rows added later.
     */
    public void setValues(MlResources r) {
	synchronized (lock) {
	    int rowType = type(r.get("rowType"));
	    int columnType = type(r.get("columnType"));
	    Integer row = (Integer) r.get("row");
	    Integer column = (Integer) r.get("column");
	    boolean defaults = Boolean.TRUE.equals(r.get("cellDefaults"));
	    for (int i = 0; i < r.names.size(); i++)
		setGridValue((String) r.names.elementAt(i), r.values.elementAt(i));
	    Vector targets = (rowType == 0) ? headings : rows;
	    for (int i = 0; i < r.names.size(); i++) {
		String name = (String) r.names.elementAt(i);
		Object value = r.values.elementAt(i);
		if (name.equals("columnWidth") || name.equals("columnSizePolicy")) {
		    Hashtable h = name.equals("columnWidth") ? columnWidths : columnPolicies;
		    for (int c = 0; c < columns; c++)
			if (column == null || column.intValue() == c)
			    h.put(Integer.valueOf(c), value);
		} else if (name.startsWith("row") && !name.equals("rowType") && !name.equals("rows")
			   && !name.equals("row")) {
		    for (int j = 0; j < targets.size(); j++)
			if (row == null || row.intValue() == j)
			    setRowValue((Row) targets.elementAt(j), name, value);
		} else if (name.startsWith("cell") && !name.equals("cellDefaults")) {
		    if (defaults) {
			cellDefaults.put(name, value);
			continue;
		    }
		    for (int j = 0; j < targets.size(); j++)
			if (row == null || row.intValue() == j)
			    for (int c = 0; c < columns; c++)
				if (column == null || column.intValue() == c)
				    ((Row) targets.elementAt(j)).cell(c).put(name, value);
		}
	    }
	    Object frozen = r.get("layoutFrozen");
	    if (frozen != null)
		layoutFrozen = ((Boolean) frozen).booleanValue();
	}
	changed();
    }

    static int type(Object t) {
	return ("HEADING".equals(t) || Integer.valueOf(0).equals(t)) ? 0 : 1;
    }

    void setGridValue(String name, Object value) {
	if (name.equals("headingRows"))
	    resize(headings, ((Integer) value).intValue());
	else if (name.equals("rows"))
	    resize(rows, ((Integer) value).intValue());
	else if (name.equals("columns"))
	    columns = ((Integer) value).intValue();
	else if (name.equals("allowColumnResize"))
	    allowColumnResize = ((Boolean) value).booleanValue();
	else if (name.equals("background"))
	    setBackground(color(value));
	else if (name.equals("font"))
	    gridFont = (Font) value;
	else if (name.equals("globalImageHeight"))
	    imageHeight = ((Integer) value).intValue();
	else if (name.equals("highlightColor"))
	    highlightColor = color(value);
	else if (name.equals("scrollRow"))
	    topRow = Math.max(0, displayed().indexOf(value));
	else if (name.equals("simpleWidths"))
	    simpleWidths((String) value);
    }

    void setRowValue(Row row, String name, Object value) {
	if (name.equals("rowUserObject"))
	    row.userObject = value;
	else if (name.equals("rowExpands"))
	    row.expands = ((Boolean) value).booleanValue();
	else if (name.equals("rowIsExpanded"))
	    row.isExpanded = ((Boolean) value).booleanValue();
    }

    void resize(Vector v, int n) {
	while (v.size() < n)
	    v.addElement(newRow());
	while (v.size() > n)
	    v.removeElementAt(v.size() - 1);
    }

    /**
     * Widths of the columns from 0 on: "Np" is N pixels (policy 0), "Nc" N characters (policy 1).
     */
    void simpleWidths(String widths) {
	java.util.StringTokenizer t = new java.util.StringTokenizer(widths);
	for (int c = 0; t.hasMoreTokens(); c++) {
	    String w = t.nextToken();
	    columnWidths.put(Integer.valueOf(c), Integer.valueOf(w.substring(0, w.length() - 1)));
	    columnPolicies.put(Integer.valueOf(c), Integer.valueOf(w.endsWith("c") ? 1 : 0));
	}
    }

    /**
     * A Color, or a colour "#rrggbb"; anything else is white.
     */
    static Color color(Object value) {
	if (value instanceof Color)
	    return (Color) value;
	try {
	    String s = (String) value;
	    return new Color(Integer.parseInt(s.substring(1, 7), 16));
	} catch (RuntimeException e) {
	    return Color.white;
	}
    }

    public void setValue(String name, boolean value) {
	if (name.equals("layoutFrozen")) {
	    layoutFrozen = value;
	    changed();
	}
    }

    public int getIntValue(String name) {
	synchronized (lock) {
	    if (name.equals("rows"))
		return rows.size();
	    if (name.equals("scrollRow")) {
		Vector d = displayed();
		return (topRow < d.size()) ? ((Integer) d.elementAt(topRow)).intValue() : 0;
	    }
	    if (name.equals("columns"))
		return columns;
	    return 0;
	}
    }

    public Object getColumnValue(int column, String name) {
	if (name.equals("columnWidth"))
	    return columnWidths.get(Integer.valueOf(column));
	if (name.equals("columnSizePolicy"))
	    return columnPolicies.get(Integer.valueOf(column));
	return null;
    }

    public Object getCellValue(int row, int column, String name) {
	synchronized (lock) {
	    if (row < 0 || row >= rows.size())
		return null;
	    return ((Row) rows.elementAt(row)).cell(column).get(name);
	}
    }

    public Object getRowValue(int rowType, int row, String name) {
	synchronized (lock) {
	    Vector v = (rowType == 0) ? headings : rows;
	    if (row < 0 || row >= v.size())
		return null;
	    Row r = (Row) v.elementAt(row);
	    if (name.equals("rowUserObject"))
		return r.userObject;
	    if (name.equals("rowLevel"))
		return Integer.valueOf(r.level);
	    if (name.equals("rowIsExpanded"))
		return Boolean.valueOf(r.isExpanded);
	    if (name.equals("rowExpands"))
		return Boolean.valueOf(r.expands);
	    return null;
	}
    }

    public void setStrings(int rowType, int row, int columnType, int column, String s) {
	synchronized (lock) {
	    Vector v = (rowType == 0) ? headings : rows;
	    if (row >= 0 && row < v.size())
		((Row) v.elementAt(row)).cell(column).put("cellString", s);
	}
	changed();
    }

    // ROWS

    Row newRow() {
	Row r = new Row();
	for (int c = 0; c < columns; c++)
	    for (Enumeration e = cellDefaults.keys(); e.hasMoreElements(); ) {
		Object k = e.nextElement();
		r.cell(c).put(k, cellDefaults.get(k));
	    }
	return r;
    }

    /**
     * Inserts count empty rows at pos; a pos past the end appends.
     */
    public void addRows(int rowType, int pos, int count) {
	synchronized (lock) {
	    Vector v = (rowType == 0) ? headings : rows;
	    if (pos < 0 || pos > v.size())
		pos = v.size();
	    for (int i = 0; i < count; i++)
		v.insertElementAt(newRow(), pos + i);
	    focusFirst();
	}
	changed();
    }

    public void addRows(int count) {
	addRows(1, -1, count);
    }

    public void deleteRows(int rowType, int pos, int count) {
	synchronized (lock) {
	    Vector v = (rowType == 0) ? headings : rows;
	    for (int i = 0; i < count && pos >= 0 && pos < v.size(); i++)
		v.removeElementAt(pos);
	}
	changed();
    }

    /**
     * Deletes the content rows; the headings stay.
     */
    public void deleteAllRows() {
	synchronized (lock) {
	    rows.removeAllElements();
	    focus = null;
	    topRow = 0;
	}
	changed();
    }

    /**
     * Takes the count rows at pos out and puts them back so that the first is at newPos.
     */
    public void moveRows(int newPos, int pos, int count) {
	synchronized (lock) {
	    Vector moved = new Vector();
	    for (int i = 0; i < count && pos < rows.size(); i++) {
		moved.addElement(rows.elementAt(pos));
		rows.removeElementAt(pos);
	    }
	    newPos = Math.max(0, Math.min(newPos, rows.size()));
	    for (int i = 0; i < moved.size(); i++)
		rows.insertElementAt(moved.elementAt(i), newPos + i);
	}
	changed();
    }

    // SELECTION AND FOCUS

    public void selectRow(int row, boolean notify) {
	setSelected(row, true, notify ? null : NO_EVENT);
    }

    public void deselectRow(int row, boolean notify) {
	setSelected(row, false, notify ? null : NO_EVENT);
    }

    static final AWTEvent NO_EVENT = new AWTEvent(new Object(), 0) {};

    /**
     * Selects or deselects the row, telling the listeners with the cause unless it is NO_EVENT;
     * a row already in that state is left alone, and nobody is told.
     */
    void setSelected(int row, boolean selected, AWTEvent cause) {
	synchronized (lock) {
	    if (row < 0 || row >= rows.size() || ((Row) rows.elementAt(row)).selected == selected)
		return;
	    ((Row) rows.elementAt(row)).selected = selected;
	}
	repaint();
	if (cause != NO_EVENT)
	    fireMlEvent(selected ? MlGridEvent.SELECT_ROW : MlGridEvent.DESELECT_ROW, row, 0, cause);
    }

    public int[] getSelectedRows() {
	synchronized (lock) {
	    Vector v = new Vector();
	    for (int i = 0; i < rows.size(); i++)
		if (((Row) rows.elementAt(i)).selected)
		    v.addElement(Integer.valueOf(i));
	    if (v.isEmpty())
		return null;
	    int[] a = new int[v.size()];
	    for (int i = 0; i < a.length; i++)
		a[i] = ((Integer) v.elementAt(i)).intValue();
	    return a;
	}
    }

    public MlGridPos getFocusPos() {
	int row = focusRow();
	return new MlGridPos(row, row >= 0 ? 0 : -1);
    }

    public void setFocus(int row, int column) {
	synchronized (lock) {
	    focus = (row >= 0 && row < rows.size()) ? (Row) rows.elementAt(row) : null;
	}
	repaint();
    }

    /** Without a focus row, the first row takes the focus. */
    void focusFirst() {
	if (focus == null && !rows.isEmpty())
	    focus = (Row) rows.elementAt(0);
    }

    /** The index of the focus row, or -1. */
    int focusRow() {
	synchronized (lock) {
	    return (focus == null) ? -1 : rows.indexOf(focus);
	}
    }

    // EVENTS

    /**
     * Tells the listeners; a tree sends its events through processMlTreeEvent instead.
     */
    void fireMlEvent(int type, int row, int column, AWTEvent cause) {
	MlGridEvent e = new MlGridEvent(this, type, row, column, cause);
	Vector v = (Vector) listeners.clone();
	for (int i = 0; i < v.size(); i++)
	    ((MlGridListener) v.elementAt(i)).onGridEvent(e);
    }

    // GEOMETRY

    int rowHeight() {
	FontMetrics fm = getFontMetrics(gridFont);
	return Math.max(fm.getHeight() + 4, imageHeight + 2);
    }

    /** The pixel width of a column; shown, a lone column without a width fills the grid. */
    int columnWidth(int c) {
	Integer w = (Integer) columnWidths.get(Integer.valueOf(c));
	if ((w == null || w.intValue() < 0) && columns == 1 && isShowing())
	    return Math.max(80, getSize().width - 16);
	if (w == null || w.intValue() < 0)
	    return 80;
	if (Integer.valueOf(1).equals(columnPolicies.get(Integer.valueOf(c))))
	    return w.intValue() * getFontMetrics(gridFont).charWidth('0');
	return w.intValue();
    }

    int columnX(int c) {
	int x = 0;
	for (int i = 0; i < c; i++)
	    x += columnWidth(i);
	return x;
    }

    /** The column at x, or -1. */
    int columnAt(int x) {
	for (int c = 0, left = 0; c < columns; c++) {
	    left += columnWidth(c);
	    if (x < left)
		return c;
	}
	return -1;
    }

    /** The number of further columns that the cell covers. */
    static int span(Row r, int c) {
	Object s = r.cell(c).get("cellColumnSpan");
	return (s == null) ? 0 : ((Integer) s).intValue();
    }

    /** The first column of the span that holds column c. */
    static int spanStart(Row r, int c) {
	for (int i = c - 1; i >= 0; i--)
	    if (i + span(r, i) >= c)
		return i;
	return c;
    }

    /**
     * The indices of the rows shown: those whose ancestors are all expanded.
     */
    Vector displayed() {
	Vector v = new Vector();
	int hideBelow = Integer.MAX_VALUE;
	for (int i = 0; i < rows.size(); i++) {
	    Row r = (Row) rows.elementAt(i);
	    if (r.level > hideBelow)
		continue;
	    hideBelow = r.isExpanded ? Integer.MAX_VALUE : r.level;
	    v.addElement(Integer.valueOf(i));
	}
	return v;
    }

    /** The content row at y, or -1. */
    int rowAt(int y) {
	int i = (y - headings.size() * rowHeight()) / rowHeight();
	if (y < headings.size() * rowHeight())
	    return -1;
	Vector d = displayed();
	return (topRow + i < d.size()) ? ((Integer) d.elementAt(topRow + i)).intValue() : -1;
    }

    public boolean rowIsVisible(int row) {
	synchronized (lock) {
	    int i = displayed().indexOf(Integer.valueOf(row)) - topRow;
	    return i >= 0 && (headings.size() + i + 1) * rowHeight() <= getSize().height;
	}
    }

    public MlGridPos XYToRowColumn(int x, int y) {
	synchronized (lock) {
	    int row = rowAt(y);
	    int column = columnAt(x);
	    return (row < 0 || column < 0) ? null : new MlGridPos(row, column);
	}
    }

    public Rectangle rowColumnToXY(int rowType, int row, int columnType, int column,
				   boolean clipped) {
	synchronized (lock) {
	    int line = (rowType == 0) ? row
		: headings.size() + displayed().indexOf(Integer.valueOf(row)) - topRow;
	    return new Rectangle(columnX(column), line * rowHeight(), columnWidth(column),
				 rowHeight());
	}
    }

    public Dimension getPreferredSize() {
	synchronized (lock) {
	    int w = 16;
	    for (int c = 0; c < columns; c++)
		w += (columnWidths.get(Integer.valueOf(c)) == null) ? 80 : columnWidth(c);
	    return new Dimension(w,
				 (headings.size() + Math.max(rows.size(), 5)) * rowHeight());
	}
    }

    /** Small, as a widget's, so that the weights of a layout share out the room. */
    public Dimension getMinimumSize() {
	return new Dimension(32, rowHeight());
    }

    public void doLayout() {
	Dimension d = getSize();
	scrollbar.setBounds(d.width - 16, 0, 16, d.height);
	adjustScrollbar();
    }

    void adjustScrollbar() {
	synchronized (lock) {
	    int shown = Math.max(1, getSize().height / rowHeight() - headings.size());
	    int n = displayed().size();
	    topRow = Math.max(0, Math.min(topRow, n - shown));
	    scrollbar.setValues(topRow, shown, 0, Math.max(n, shown));
	}
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
	topRow = e.getValue();
	repaint();
	fireMlEvent(5012, rowAt(headings.size() * rowHeight()), 0, null);
    }

    /**
     * Lays out and repaints, unless the layout is frozen.
     */
    void changed() {
	if (layoutFrozen)
	    return;
	adjustScrollbar();
	repaint();
    }

    // PAINTING

    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	if (d.width <= 0 || d.height <= 0 || layoutFrozen)
	    return;
	if (offscreen == null || offscreen.getWidth(null) != d.width
	    || offscreen.getHeight(null) != d.height)
	    offscreen = createImage(d.width, d.height);
	Graphics og = offscreen.getGraphics();
	og.setColor(getBackground());
	og.fillRect(0, 0, d.width, d.height);
	synchronized (lock) {
	    int h = rowHeight();
	    for (int i = 0; i < headings.size(); i++)
		paintRow(og, (Row) headings.elementAt(i), -1, i * h, true);
	    Vector shown = displayed();
	    for (int i = topRow, y = headings.size() * h; i < shown.size() && y < d.height; i++, y += h)
		paintRow(og, (Row) rows.elementAt(((Integer) shown.elementAt(i)).intValue()),
			 ((Integer) shown.elementAt(i)).intValue(), y, false);
	}
	og.dispose();
	g.drawImage(offscreen, 0, 0, null);
    }

    void paintRow(Graphics g, Row r, int index, int y, boolean heading) {
	int h = rowHeight();
	for (int c = 0; c < columns; c++) {
	    if (spanStart(r, c) != c)
		continue;
	    int x = columnX(c);
	    int w = columnX(c + span(r, c) + 1) - x;
	    Hashtable cell = r.cell(c);
	    Color bg = heading ? SystemColor.control
		: r.selected ? SystemColor.textHighlight : color(cell.get("cellBackground"));
	    g.setColor(bg);
	    g.fillRect(x, y, w, h);
	    g.setColor(heading ? Color.gray : Color.lightGray);
	    g.drawRect(x, y, w - 1, h - 1);
	    x += indent(r, c, x, y, g) + 2;
	    Image image = (Image) cell.get("cellImage");
	    if (image != null) {
		g.drawImage(image, x, y + 1, null);
		x += image.getWidth(null) + 2;
	    }
	    String s = (String) cell.get("cellString");
	    if (s != null) {
		Font f = (Font) cell.get("cellFont");
		g.setFont(f == null ? gridFont : f);
		g.setColor(r.selected && !heading ? SystemColor.textHighlightText
			   : (cell.get("cellForeground") == null) ? Color.black
			   : color(cell.get("cellForeground")));
		g.drawString(s, x, y + h - g.getFontMetrics().getDescent() - 2);
	    }
	}
	if (index >= 0 && r == focus) {
	    g.setColor(highlightColor);
	    g.drawRect(0, y, columnX(columns) - 1, h - 1);
	}
    }

    /**
     * Room taken at the start of a cell before its image; a tree indents and draws its indicator
     * there.
     */
    int indent(Row r, int column, int x, int y, Graphics g) {
	return 0;
    }

    // INPUT

    protected void processMouseEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED) {
	    requestFocus();
	    pressed(e);
	} else if (e.getID() == MouseEvent.MOUSE_RELEASED && resizeColumn >= 0) {
	    resizeTo(e);
	    int c = resizeColumn;
	    resizeColumn = -1;
	    fireMlEvent(MlGridEvent.RESIZE_COLUMN, -1, c, e);
	}
	super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_DRAGGED && resizeColumn >= 0)
	    resizeTo(e);
	super.processMouseMotionEvent(e);
    }

    void resizeTo(MouseEvent e) {
	int w = Math.max(4, e.getX() - columnX(resizeColumn));
	columnWidths.put(Integer.valueOf(resizeColumn), Integer.valueOf(w));
	columnPolicies.put(Integer.valueOf(resizeColumn), Integer.valueOf(0));
	repaint();
    }

    /**
     * A press on a heading sorts or starts a column resize; on a row it selects (Ctrl toggles),
     * and a second press activates. A right press on a row only tells the listeners, for their
     * popup, and leaves the rows as they are.
     */
    void pressed(MouseEvent e) {
	int headingHeight = headings.size() * rowHeight();
	if (e.getY() < headingHeight) {
	    Row r = (Row) headings.elementAt(e.getY() / rowHeight());
	    int c = columnAt(e.getX());
	    if (c < 0)
		return;
	    int first = spanStart(r, c);
	    int right = columnX(c + 1);
	    if (allowColumnResize && Math.abs(e.getX() - right) <= 3 && c + 1 == first + span(r, first) + 1) {
		resizeColumn = first;
		return;
	    }
	    fireMlEvent(MlGridEvent.HEADING_CLICK, -1, first, e);
	    return;
	}
	int row;
	synchronized (lock) {
	    row = rowAt(e.getY());
	}
	if (row < 0)
	    return;
	rowPressed(e, row);
    }

    void rowPressed(MouseEvent e, int row) {
	if (e.getClickCount() == 2) {
	    fireMlEvent(MlGridEvent.ACTIVATE, row, 0, e);
	    return;
	}
	if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
	    fireMlEvent(MlGridEvent.SELECT_ROW, row, 0, e);
	    return;
	}
	if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
	    setSelected(row, !((Row) rows.elementAt(row)).selected, e);
	    return;
	}
	int[] was = getSelectedRows();
	for (int i = 0; was != null && i < was.length; i++)
	    if (was[i] != row)
		setSelected(was[i], false, e);
	setSelected(row, true, e);
    }
}
