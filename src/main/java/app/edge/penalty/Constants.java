/*
 * Shares the bundle map key and the test for edges that have a fixed route.
 */
package app.edge.penalty;

import app.layout.LayoutGraph;
import app.lookup.Edge;

/**
 * Keys and tests shared by the bundle-aware cost functions.
 */
class Constants {

	/**
	 * Graph data key of the edge to bundle map, the same map as RouteFlags.BUNDLE_KEY.
	 */
	static final Object EDGE_KEY = RouteFlags.BUNDLE_KEY;

	private Constants() {
	}

	/**
	 * An edge keeps a fixed route that others can align with when it has at least one bend.
	 */
	static boolean isCandidate(Edge edge, LayoutGraph graph) {
		// Only bends are counted, so a straight edge with no bends is never a candidate.
		return graph.getEdgeRouteInfo(edge).size() > 0;
	}
}
