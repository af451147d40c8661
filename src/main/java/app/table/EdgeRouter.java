/*
 * Creates, for each accepted edge of a cursor, a straight edge in the given graph between the
 * nodes that stand for its ends, and records it in the shared context as the edge's copy. Those
 * nodes are found through the context's copies and parent groups, so they must be recorded before
 * route runs.
 */
package app.table;

import app.lookup.Edge;
import app.lookup.EdgeCreator;
import app.lookup.EdgeCursor;
import app.lookup.Node;
import app.util.ObjectFilter;
import layout.LayoutData;

/**
 * Places edges whose ends have no copy in a graph: each end is taken by the node that stands
 * for it there (its nearest group with a copy), and the new edge is recorded as the edge's copy.
 */
final class EdgeRouter {

	private final GraphRealizerContext context;
	private final ObjectFilter filter;

	/**
	 * filter (null accepts all) picks the edges to place; layout is the graph's layout, which
	 * the new straight edges do not need.
	 */
	EdgeRouter(GraphRealizerContext context, LayoutData layout, ObjectFilter filter) {
		this.context = context;
		this.filter = filter;
	}

	/**
	 * Edges whose ends both fall on one node, or lack a stand-in, are left out of graph.
	 */
	void route(Object sourceGraph, EdgeCursor edges, EdgeCreator graph, Object unused) {
		// The cursor is advanced to its end and not reset.
		for (; edges.hasNext(); edges.next()) {
			Edge edge = edges.current();
			if (filter != null && !filter.accepts(edge)) {
				continue;
			}
			Node source = context.standIn(edge.source(), graph);
			Node target = context.standIn(edge.target(), graph);
			// Both nodes must exist and differ, so an edge whose ends fall into one group is
			// skipped. Example: ends a and b with no copy but a common parent g with copy g2: both
			// map to g2, and no edge is made.
			if (source != null && target != null && source != target) {
				context.setCopy(edge, graph.create(source, target), graph);
			}
		}
	}
}
