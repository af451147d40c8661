/*
 * Maps each fixed edge to its corridor path. A second put for the same edge replaces the first.
 */
package app.edge.penalty;

import app.lookup.Edge;

import java.util.HashMap;

/**
 * Per-state store of the corridors of fixed edges.
 */
class BoundsHelper {

	private final NodeContext context;
	private final HashMap paths = new HashMap();

	BoundsHelper(NodeContext context) {
		this.context = context;
	}

	void put(Edge edge, BendPath path) {
		paths.put(edge, path);
	}
}
