/*
 * Holds one bundle: its identity (node, value and end) and its mutable routing state, namely the
 * collected steps, a completeness flag and a cost. The static accessors read or set that state.
 * addRoute and removeRoute keep the step list and the step set matching each other.
 */
package app.edge.penalty;

import app.lookup.Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Edges that share a bundle value at a common node, with the route steps collected for them.
 * Two bundles are equal when node, value and end agree, so a bundle serves as its own map key.
 */
class Bundle extends EdgeBundle {

	private final Node node;
	private final Object value;
	private final boolean atTarget;
	private boolean complete;
	private double cost;
	/**
	 * routes keeps the insertion order of the steps, while routeSet gives fast membership tests so
	 * a step is stored at most once.
	 */
	private final ArrayList routes = new ArrayList();
	private final HashSet routeSet = new HashSet();

	Bundle(Node node, Object value, boolean atTarget) {
		this.node = node;
		this.value = value;
		this.atTarget = atTarget;
	}

	static List items(Bundle bundle) {
		return bundle.getEdges();
	}

	static boolean isComplete(Bundle bundle) {
		return bundle.complete;
	}

	static void setComplete(Bundle bundle, boolean complete) {
		bundle.complete = complete;
	}

	static void setCost(Bundle bundle, double cost) {
		bundle.cost = cost;
	}

	/**
	 * This and getRouteSet return the live collections, not copies.
	 */
	static List getRoutes(Bundle bundle) {
		return bundle.routes;
	}

	static Set getRouteSet(Bundle bundle) {
		return bundle.routeSet;
	}

	void addRoute(RouteStep step) {
		// A step already present is ignored, so routes never holds repeats.
		if (routeSet.add(step)) {
			routes.add(step);
		}
	}

	void removeRoute(RouteStep step) {
		if (routeSet.remove(step)) {
			routes.remove(step);
		}
	}

	public boolean equals(Object o) {
		if (!(o instanceof Bundle)) {
			return false;
		}
		Bundle other = (Bundle) o;
		// The node is compared by identity and the value by equals, with null equal to null.
		// Edges, steps, cost and completeness play no part, so changing them never moves a bundle
		// within a hash map.
		return node == other.node && atTarget == other.atTarget
				&& (value == null ? other.value == null : value.equals(other.value));
	}

	public int hashCode() {
		// Uses the same fields as equals, so equal bundles always get equal hash codes.
		return (node == null ? 0 : node.hashCode()) * 31 + (value == null ? 0 : value.hashCode()) + (atTarget ? 1 : 0);
	}
}
