/*
 * Drives the Map component end to end in a real AWT window. show() builds a map in batch mode from
 * TestSymbols nodes chained by links, puts its component in a 400 by 400 frame, and then lays it
 * out and paints it on the event dispatch thread. The tests compare where the layout put each node
 * (placed) with where the node last painted itself (drawn), and they feed synthetic mouse events
 * to the manager view or to the panner's view. show() refills the fields frame, map, nodes and
 * events, so it must run before any helper, and close() must run between two show() calls in one
 * test.
 */
package hp.ov.map;

import static org.junit.jupiter.api.Assertions.*;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The graph view through Map, as SubmapGraph uses it, in a window under X.
 */
class MapTest {
    Frame frame;
    Map map;
    /**
     * Holds every MapEvent that recorder receives; tests clear it before a step and read its last
     * element afterwards.
     */
    Vector events = new Vector();
    TestSymbols.Node[] nodes;

    MapListener recorder = new MapListener() {
	public void mapActionOccured(MapEvent e) {
	    events.addElement(e);
	}
	public void pannerHelpButton() {
	}
	public void showHelpText(String text) {
	}
    };

    /**
     * Runs after every test, and layoutsPlaceAndScaleNodes also calls it between its layouts; the
     * fields are not cleared, so after such a call the run here closes the last map and frame
     * again.
     */
    @AfterEach
    void close() {
	if (map != null)
	    map.closePanner();
	if (frame != null)
	    frame.dispose();
    }

    /**
     * Shows a map of n nodes laid out by the layout, each node linked to the next.
     */
    void show(MapLayoutManager layout, int n, boolean withStarCenter) throws Exception {
	map = new Map(true);
	map.addMapListener(recorder);
	// The batch opened here lasts through all the additions and is cleared at the end of show(),
	// after layout(), on the event thread.
	map.setBatchMode();
	map.setLayout(layout);
	nodes = new TestSymbols.Node[n];
	for (int i = 0; i < n; i++) {
	    // Node i asks for a 20 by 20 square in a three-column grid with a step of 150 from (100,
	    // 100): node 4 is in column 1, row 1, so (250, 250); with withStarCenter, node 0 gets a
	    // StarCenterConstraint instead.
	    SymbolConstraint c = (withStarCenter && i == 0) ? new StarCenterConstraint()
		: TestSymbols.at(100 + 150 * (i % 3), 100 + 150 * (i / 3));
	    nodes[i] = new TestSymbols.Node("n" + i, c);
	    map.addApplicationIcon(nodes[i], true);
	}
	// n nodes give n - 1 links, from node i - 1 to node i; n = 1 gives none.
	for (int i = 1; i < n; i++)
	    map.addConn(new TestSymbols.Line(), nodes[i - 1], nodes[i], true);
	frame = new Frame("map");
	frame.add(map.getComponent());
	frame.setSize(400, 400);
	frame.setVisible(true);
	// invokeAndWait blocks until the layout is done and the batch is cleared, so positions read
	// right after show() are final; the paint that follows fills in each node's lastDrawn.
	EventQueue.invokeAndWait(() -> { map.layout(); map.clearBatchMode(); });
	paint();
    }

    BufferedImage paint() throws Exception {
	IlvManagerView view = map.getManagerView();
	BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
	EventQueue.invokeAndWait(() -> view.paint(img.getGraphics()));
	return img;
    }

    /**
     * The node's box with no transformer, that is, in manager coordinates as the layout set them,
     * not in view pixels.
     */
    IlvRect placed(int i) {
	return map.getGraphic(nodes[i]).boundingBox(null);
    }

    /**
     * The rectangle in view pixels that the node's own paint last received; it is null until the
     * node is painted.
     */
    Rectangle drawn(int i) {
	return nodes[i].lastDrawn;
    }

    /**
     * Sends one MOUSE_PRESSED at (x, y) and waits until the view has handled it; clicks is the
     * click count, so 2 makes a double click.
     */
    void press(int x, int y, int modifiers, int clicks) throws Exception {
	IlvManagerView view = map.getManagerView();
	long now = System.currentTimeMillis();
	EventQueue.invokeAndWait(() -> {
	    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, now, modifiers, x, y, clicks, false));
	});
    }

    /**
     * Completes an earlier press with a drag to (x, y) and a release there, in one event-thread
     * step, so a press at another point becomes a drag to (x, y).
     */
    void release(int x, int y, int modifiers) throws Exception {
	IlvManagerView view = map.getManagerView();
	long now = System.currentTimeMillis();
	EventQueue.invokeAndWait(() -> {
	    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, now, modifiers, x, y, 1, false));
	    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, now, modifiers, x, y, 1, false));
	});
    }

    /**
     * The integer centre along one axis: Rectangle(10, 20, 21, 9) gives 20 for x and 24 for y.
     */
    int center(Rectangle r, boolean xAxis) {
	return xAxis ? r.x + r.width / 2 : r.y + r.height / 2;
    }

    /** Every node is drawn inside the view, in its colour, where the layout placed it. */
    void assertDrawnInView() throws Exception {
	BufferedImage img = paint();
	IlvManagerView view = map.getManagerView();
	for (int i = 0; i < nodes.length; i++) {
	    Rectangle r = drawn(i);
	    assertNotNull(r, "node " + i + " not drawn");
	    // The bound is one pixel larger than the view, so a node that reaches the right or bottom
	    // edge still passes.
	    assertTrue(new Rectangle(0, 0, view.getWidth() + 1, view.getHeight() + 1).contains(r),
		       "node " + i + " at " + r + " outside the view");
	    // The centre pixel must have the NODE colour, so a node painted as selected fails here.
	    assertEquals(TestSymbols.NODE.getRGB(), img.getRGB(center(r, true), center(r, false)));
	}
    }

    @Test
    void layoutsPlaceAndScaleNodes() throws Exception {
	show(new PointToPointLayout(), 4, false);
	// Each coordinate asserted here is 50 less than at() asked for: node 1 asked for x = 250, and
	// node 3, in row 1, asked for y = 250.
	assertEquals(50, placed(0).x);
	assertEquals(200, placed(1).x);
	assertEquals(200, placed(3).y);
	assertDrawnInView();
	close();

	show(new RowColumnLayout(), 5, false);
	assertEquals(placed(0).y, placed(1).y);
	// RowColumnLayout puts nodes 0 and 1 in one row 125 apart, although at() spaced them 150
	// apart.
	assertEquals(125, placed(1).x - placed(0).x);
	assertDrawnInView();
	close();

	show(new BusLayout(), 5, false);
	assertDrawnInView();
	close();

	show(new RingLayout(), 6, false);
	// The mean of the six top-left corners serves as the ring's centre; because all boxes are the
	// same size, corners give the same distances as centres.
	float cx = 0;
	float cy = 0;
	for (int i = 0; i < 6; i++) {
	    cx += placed(i).x / 6;
	    cy += placed(i).y / 6;
	}
	double radius = Math.hypot(placed(0).x - cx, placed(0).y - cy);
	for (int i = 1; i < 6; i++)
	    assertEquals(radius, Math.hypot(placed(i).x - cx, placed(i).y - cy), 2.0);
	assertDrawnInView();
	close();

	// Node 0 carries the StarCenterConstraint, and its corner must sit within 2 of the mean of the
	// other four corners.
	show(new StarLayout(), 5, true);
	float sx = 0;
	float sy = 0;
	for (int i = 1; i < 5; i++) {
	    sx += placed(i).x / 4;
	    sy += placed(i).y / 4;
	}
	assertEquals(sx, placed(0).x, 2.0);
	assertEquals(sy, placed(0).y, 2.0);
	assertDrawnInView();
    }

    @Test
    void clicksSelectAndReportEvents() throws Exception {
	show(new RowColumnLayout(), 3, false);
	Rectangle a = drawn(0);
	Rectangle b = drawn(1);
	press(center(a, true), center(a, false), InputEvent.BUTTON1_MASK, 1);
	MapEvent first = (MapEvent) events.lastElement();
	assertEquals(MapEvent.SYMBOL_SELECTED, first.getId());
	assertSame(nodes[0], first.getSymbol());
	// Shift extends the selection, so both nodes end up selected.
	press(center(b, true), center(b, false), InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK, 1);
	assertTrue(map.getGrapher().isSelected(map.getGraphic(nodes[0])));
	assertTrue(map.getGrapher().isSelected(map.getGraphic(nodes[1])));

	events.removeAllElements();
	int y = center(a, false);
	// x = 1, one node height above node 0's centre, is empty space; a plain press there reports
	// SYMBOL_UNSELECT_ALL.
	press(1, y - a.height, InputEvent.BUTTON1_MASK, 1);
	assertEquals(MapEvent.SYMBOL_UNSELECT_ALL, ((MapEvent) events.lastElement()).getId());
	// Released right of node 1 and one height below the centre, the drag's rectangle takes in
	// nodes 0 and 1 and leaves node 2 unselected.
	release(b.x + b.width + 2, y + a.height, InputEvent.BUTTON1_MASK);
	assertTrue(map.getGrapher().isSelected(map.getGraphic(nodes[0])));
	assertTrue(map.getGrapher().isSelected(map.getGraphic(nodes[1])));
	assertFalse(map.getGrapher().isSelected(map.getGraphic(nodes[2])));
	assertEquals(TestSymbols.SELECTED.getRGB(), paint().getRGB(center(a, true), center(a, false)));
	// A shift press on empty space keeps the selection.
	press(1, y - a.height, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK, 1);
	release(1, y - a.height, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK);
	assertTrue(map.getGrapher().isSelected(map.getGraphic(nodes[0])));

	events.removeAllElements();
	press(center(a, true), center(a, false), InputEvent.BUTTON1_MASK, 2);
	assertEquals(MapEvent.ACTION_EVENT, ((MapEvent) events.lastElement()).getId());
	// A right-button press on node 1 reports POPUP_EVENT for that node, with the manager view as
	// the event's source.
	press(center(b, true), center(b, false), InputEvent.BUTTON3_MASK, 1);
	MapEvent popup = (MapEvent) events.lastElement();
	assertEquals(MapEvent.POPUP_EVENT, popup.getId());
	assertSame(nodes[1], popup.getSymbol());
	assertSame(map.getManagerView(), popup.getSource());
    }

    @Test
    void pannerMovesAndZoomsTheView() throws Exception {
	show(new RowColumnLayout(), 9, false);
	// The panner is opened on the event thread; the empty invokeAndWait that follows lets work
	// queued by the opening run before the panner view is measured.
	EventQueue.invokeAndWait(() -> map.openPanner());
	Panner panner = map.getPanner();
	IlvManagerView pv = panner.pannerView;
	EventQueue.invokeAndWait(() -> {});
	IlvRect content = pv.computeBBox(pv.getTransformer());
	assertTrue(content.width <= pv.getWidth() + 1 && content.height <= pv.getHeight() + 1);

	float scaleBefore = map.getGraphic(nodes[0]).boundingBox(map.getManagerView().getTransformer()).width;
	// The press lands 5 pixels inside the map's box in the panner and drags 60 pixels down and
	// right, which marks a zoom rectangle.
	int x0 = (int) content.x + 5;
	int y0 = (int) content.y + 5;
	long now = System.currentTimeMillis();
	EventQueue.invokeAndWait(() -> {
	    pv.dispatchEvent(new MouseEvent(pv, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_MASK, x0, y0, 1, false));
	    pv.dispatchEvent(new MouseEvent(pv, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_MASK, x0 + 60, y0 + 60, 1, false));
	    pv.dispatchEvent(new MouseEvent(pv, MouseEvent.MOUSE_RELEASED, now, InputEvent.BUTTON1_MASK, x0 + 60, y0 + 60, 1, false));
	});
	// After the zoom drag the map no longer scales to fit, the panner's mag interactor handles the
	// panner, and node 0 appears more than 1.5 times as wide.
	assertFalse(map.isScaling());
	assertSame(panner.mag, pv.getInteractor());
	float zoomed = map.getGraphic(nodes[0]).boundingBox(map.getManagerView().getTransformer()).width;
	assertTrue(zoomed > scaleBefore * 1.5, "zoomed " + zoomed + " from " + scaleBefore);

	// A copy of the zoom rectangle taken before it moves, for the comparison after the drag.
	IlvRect region = new IlvRect(panner.mag.getRectangle());
	float nodeX = map.getGraphic(nodes[0]).boundingBox(map.getManagerView().getTransformer()).x;
	int mx = (int) (region.x + region.width / 2);
	int my = (int) (region.y + region.height / 2);
	// Dragging from the rectangle's centre 20 pixels to the right moves it by 20, within 1, and
	// the zoomed main view follows: node 0 shifts left by more than 20 view pixels.
	EventQueue.invokeAndWait(() -> {
	    pv.dispatchEvent(new MouseEvent(pv, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_MASK, mx, my, 1, false));
	    pv.dispatchEvent(new MouseEvent(pv, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_MASK, mx + 20, my, 1, false));
	    pv.dispatchEvent(new MouseEvent(pv, MouseEvent.MOUSE_RELEASED, now, InputEvent.BUTTON1_MASK, mx + 20, my, 1, false));
	});
	assertEquals(region.x + 20, panner.mag.getRectangle().x, 1.0);
	assertTrue(map.getGraphic(nodes[0]).boundingBox(map.getManagerView().getTransformer()).x < nodeX - 20);

	// With zoom off the map scales again, and once queued work has run, all nodes are drawn inside
	// the view.
	EventQueue.invokeAndWait(() -> panner.turnOffZoom());
	assertTrue(map.isScaling());
	EventQueue.invokeAndWait(() -> {});
	assertDrawnInView();
    }

    @Test
    void hiddenSymbolsLinksAndResizing() throws Exception {
	show(new PointToPointLayout(), 2, false);
	TestSymbols.Line line = new TestSymbols.Line();
	// Adds a second link between nodes 0 and 1 on the event thread; the paint() that follows
	// redraws the map with it.
	EventQueue.invokeAndWait(() -> map.addConn(line, nodes[0], nodes[1], true));
	paint();
	Rectangle a = drawn(0);
	Rectangle b = drawn(1);
	// The midpoint between the two node centres, on node 0's centre line, lies on the links and on
	// no node.
	int mx = (center(a, true) + center(b, true)) / 2;
	int my = center(a, false);
	// A point one pixel off the line is inside the 3-pixel band of Line.getRegion, so the double
	// click reports the added link.
	press(mx, my + 1, InputEvent.BUTTON1_MASK, 2);
	assertSame(line, ((MapEvent) events.lastElement()).getSymbol());
	events.removeAllElements();
	// Twelve pixels off is outside the band, so the last event must not be an ACTION_EVENT.
	press(mx, my + 12, InputEvent.BUTTON1_MASK, 2);
	assertTrue(events.isEmpty() || ((MapEvent) events.lastElement()).getId() != MapEvent.ACTION_EVENT);

	map.setVisible(nodes[1], false);
	// Cleared so that a null after the next paint() shows that the hidden node was skipped.
	nodes[1].lastDrawn = null;
	BufferedImage img = paint();
	assertNull(nodes[1].lastDrawn);
	// The midpoint pixel is not black, the colour Line paints, so no link is drawn there once one
	// end is hidden.
	assertNotEquals(0, img.getRGB(mx, my) & 0xffffff, "a link to a hidden node is not drawn");

	// Shrinks the frame, lays it out again and flushes the queue; node 0 must then fit in the
	// narrower view and be drawn smaller than before.
	EventQueue.invokeAndWait(() -> frame.setSize(250, 250));
	EventQueue.invokeAndWait(() -> frame.validate());
	EventQueue.invokeAndWait(() -> {});
	paint();
	assertTrue(drawn(0).x + drawn(0).width <= map.getManagerView().getWidth() + 1);
	assertTrue(drawn(0).width < a.width);
    }
}
