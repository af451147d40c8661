/*
 * Reads the port candidates stored for one edge in the graph data and answers which of them a
 * route can use. candidates keeps the side-bound ones. boundsOf turns each of them into a line on
 * one node side, or into the whole node box. routesBetween keeps those whose area meets a border
 * interval within EPSILON. Every query reads the map again through getSideBends, so later changes
 * to the stored collections are seen.
 */
package app.edge.penalty;

import app.geom.Rectangle;
import app.layout.Bend;
import app.layout.LayoutGraph;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The port candidates of one edge, read from the graph data under Bend.SIDE_BENDS (source end) and
 * Bend.OTHER_BENDS (target end), and queries on them. A true flag means the source end.
 */
class EdgeBends {

	/**
	 * Tolerance for the touch test, so a border that lies on a node side counts even with rounding
	 * error.
	 */
	private static final double EPSILON = 1E-6;

	private final LayoutGraph graph;
	private final Edge edge;

	EdgeBends(LayoutGraph graph, Edge edge) {
		this.graph = graph;
		this.edge = edge;
	}

	/**
	 * The candidates at one end; empty when none are registered.
	 */
	List getSideBends(boolean source) {
		// A missing map and a value that is not a Collection both lead to the empty list.
		DataMap map = graph.getData(source ? Bend.SIDE_BENDS : Bend.OTHER_BENDS);
		Object bends = map != null ? map.get(edge) : null;
		// A stored collection is copied into a new ArrayList, so callers may change the result
		// without touching the graph data. The empty case returns the shared immutable EMPTY_LIST.
		return bends instanceof Collection ? new ArrayList((Collection) bends) : Collections.EMPTY_LIST;
	}

	List getBends(boolean source) {
		return getSideBends(source);
	}

	List getBendList(boolean source) {
		return getSideBends(source);
	}

	/**
	 * The candidates bound to a side (side code other than 255).
	 */
	List candidates(boolean source) {
		List result = new ArrayList();
		for (Iterator it = getSideBends(source).iterator(); it.hasNext();) {
			Bend bend = (Bend) it.next();
			// Null entries and entries with side code 255 are dropped.
			if (bend != null && bend.getSide() != 255) {
				result.add(bend);
			}
		}
		return result;
	}

	/**
	 * Where a candidate lets the edge leave or reach its node: the node side as a line, or the
	 * whole node box for any side.
	 */
	Rectangle boundsOf(Bend bend, boolean source) {
		Node node = source ? edge.getSource() : edge.getTarget();
		Rectangle b = graph.getNodeBounds(node);
		// Codes 1 and 2 give zero-height lines at y and at y plus height. Codes 4 and 8 give
		// zero-width lines at x and at x plus width. Any other code keeps the full box. Example:
		// box (10, 20, 30, 40) with code 8 gives x 40, y 20, width 0, height 40.
		switch (bend.getSide()) {
			case 1: return new Rectangle(b.getX(), b.getY(), b.getWidth(), 0);
			case 2: return new Rectangle(b.getX(), b.getY() + b.getHeight(), b.getWidth(), 0);
			case 4: return new Rectangle(b.getX(), b.getY(), 0, b.getHeight());
			case 8: return new Rectangle(b.getX() + b.getWidth(), b.getY(), 0, b.getHeight());
		}
		return b;
	}

	/**
	 * The side-bound candidates of one end whose line the border crossed between the two cells
	 * touches.
	 */
	List routesBetween(RoutingNode from, RoutingNode to, PortCost border, boolean source) {
		List result = new ArrayList();
		for (Iterator it = candidates(source).iterator(); it.hasNext();) {
			Bend bend = (Bend) it.next();
			Rectangle r = boundsOf(bend, source);
			// A horizontal border lies at x = offset and spans y from min to max. Its offset must
			// fall in the rectangle's x range and its span must overlap the rectangle's y range. A
			// vertical border swaps the axes. Example: the code-8 line at x 40, y 20..60 touches a
			// border at offset 40 spanning 50..70, because 50 <= 60.
			boolean touches = border.isHorizontal()
					? r.getX() - EPSILON <= border.getOffset() && border.getOffset() <= r.getX() + r.getWidth() + EPSILON
						&& r.getY() - EPSILON <= border.getMax() && border.getMin() <= r.getY() + r.getHeight() + EPSILON
					: r.getY() - EPSILON <= border.getOffset() && border.getOffset() <= r.getY() + r.getHeight() + EPSILON
						&& r.getX() - EPSILON <= border.getMax() && border.getMin() <= r.getX() + r.getWidth() + EPSILON;
			if (touches) {
				result.add(bend);
			}
		}
		return result;
	}

	List queryEdge(RoutingNode from, RoutingNode to, PortCost border, boolean source) {
		return routesBetween(from, to, border, source);
	}

	List query(List found) {
		return found;
	}
}
