/*
 * Turns a state's edges into cell paths that other routes can share. getCandidates first asks the
 * state's routing for the route found in this run. Only if there is none does it fall back to
 * getPendingRoute, which rebuilds a path from the edge's current source point, bends and target
 * point by walking the cells each segment passes. Either result is wrapped in a new CandidateSet,
 * and an edge with neither gives null.
 */
package app.edge.penalty;

import app.geom.Point;
import app.geom.Rectangle;
import app.layout.EdgeRouteInfo;
import app.layout.LayoutGraph;
import app.lookup.Edge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Routes of a state's edges as cell paths: the route found in this run, or for an edge that is not
 * routed the cells its current path passes.
 */
class CandidateIndex {

	private final RouteState state;

	CandidateIndex(RouteState state) {
		this.state = state;
	}

	CandidateSet getCandidates(Edge edge) {
		PathRoute route = state.getRouting().getRoute(edge);
		if (route == null) {
			route = getPendingRoute(edge);
		}
		return route != null ? new CandidateSet(route) : null;
	}

	/**
	 * The cell path of the current geometry of an edge that this run does not route, or null.
	 */
	PathRoute getPendingRoute(Edge edge) {
		NodeContext context = state.getProblem();
		LayoutGraph graph = context.getGraph();
		// Edges that the settings enable are routed in this run, so their old geometry is not used
		// and null is returned.
		if (context.getSettings().isEnabled(edge, graph)) {
			return null;
		}
		EdgeRouteInfo info = graph.getEdgeRouteInfo(edge);
		// The polyline runs from the source point through each bend in order to the target point,
		// so a straight edge gives a single segment.
		ArrayList points = new ArrayList();
		points.add(graph.sourcePoint(edge));
		for (int i = 0; i < info.size(); i++) {
			points.add(info.point(i));
		}
		points.add(graph.targetPoint(edge));
		ArrayList steps = new ArrayList();
		RouteStep previous = null;
		for (int i = 0; i + 1 < points.size(); i++) {
			final Point a = (Point) points.get(i);
			final Point b = (Point) points.get(i + 1);
			// This is the segment's bounding box; a horizontal or vertical segment gives a box of
			// zero height or zero width.
			Rectangle area = new Rectangle(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
					Math.abs(a.getX() - b.getX()), Math.abs(a.getY() - b.getY()));
			// The cells are copied into a new list before sorting, so the list the adjacency
			// returned is not reordered.
			List cells = new ArrayList(context.getRouteProblem().getAdjacency().getCandidates(area));
			// order the cells along the segment from a to b
			Collections.sort(cells, new Comparator() {
				// Collections.sort is stable, so cells at equal distance, such as the two cells
				// sharing the border a segment starts on, keep the order the adjacency returned.
				public int compare(Object o1, Object o2) {
					return Double.compare(distance((RoutingNode) o1, a), distance((RoutingNode) o2, a));
				}
			});
			for (int j = 0; j < cells.size(); j++) {
				RoutingNode cell = (RoutingNode) cells.get(j);
				// a segment along a cell border touches the cells on both sides: keep to neighbours
				if (previous != null && (previous.getNode() == cell
						|| !context.getRouteProblem().getAdjacency().getRoutes(previous.getNode()).contains(cell))) {
					// The repeated-cell check matters at bends: the last cell of one segment is
					// also the nearest cell of the next, and without this check it would appear
					// twice in a row.
					continue;
				}
				// The first step of the whole path has no previous step, segment, port or crossing
				// record.
				RouteStep step = new RouteStep(cell);
				if (previous != null) {
					// Links the step to its predecessor, then derives the shared border segment,
					// the port on it and the crossing record through RoutingContext, in that
					// order, since each call uses the result of the one before.
					step.setPrevious(previous);
					step.setSegment(RoutingContext.segmentBetween(previous.getNode(), cell));
					step.setPort(RoutingContext.portBetween(previous, cell));
					step.setCrossing(RoutingContext.recordOf(edge, previous, step.getSegment(), step.getPort()));
				}
				steps.add(step);
				previous = step;
			}
		}
		// If no segment hits any cell there are no steps, so null is returned, and getCandidates
		// passes that null on.
		return steps.isEmpty() ? null : new PathRoute(edge, steps, 0);
	}

	CandidateSet getRouteCandidates(PathRoute route) {
		return new CandidateSet(route);
	}

	/**
	 * Computes the rectilinear gap from the point to the cell box, 0 when the point lies inside or
	 * on the box. Example: cell x 0..10, y 0..10 and point (15, -3) give dx 5, dy 3 and a distance
	 * of 8.
	 */
	private static double distance(RoutingNode cell, Point p) {
		double dx = Math.max(0, Math.max(cell.getMinX() - p.getX(), p.getX() - cell.getMaxX()));
		double dy = Math.max(0, Math.max(cell.getMinY() - p.getY(), p.getY() - cell.getMaxY()));
		return dx + dy;
	}
}
