package app.edge.penalty;

import app.geom.Rectangle;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

/**
 * Routing search whose bounds start from the bounding rectangle of the graph instead of
 * the bounds of the non-excluded edges.
 */
class BoundedRoutingSearch extends RoutingSearch {

	/**
	 * The constructor is private, so only this class can create instances.
	 */
	private BoundedRoutingSearch(RouteProvider searchGraph) {
		super(searchGraph);
	}

	/**
	 * Starts from the graph bounds rectangle instead of the non-excluded edges, then unites the
	 * routing edges and widens by DETOUR_MARGIN like the parent.
	 */
	Rectangle computeBounds(LayoutGraph graph, List nodes) {
		Rectangle2D bounds = graph.getBoundsRect();
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			final RoutingEdge node = (RoutingEdge) it.next();
			final Rectangle b = node.getBounds();
			Rectangle2D.union(bounds, new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()), bounds);
			if (RouteProblem.ENABLED) break;
		}
		return new Rectangle(bounds.getX() - DETOUR_MARGIN, bounds.getY() - DETOUR_MARGIN,
					   bounds.getWidth() + DETOUR_MARGIN * 2, bounds.getHeight() + DETOUR_MARGIN * 2);
	}
}
