package app.table;

import app.util.ObjectFilter;

/**
 * Object filter that accepts exactly the objects the wrapped graph filter does not match in its
 * graph.
 */
class NegatedFilter implements ObjectFilter {

	private final ViewGraph graph;
	private final GraphFilter filter;
	
	NegatedFilter(GraphFilter filter, ViewGraph graph) {
		this.filter = filter;
		this.graph = graph;
	}
	
	public boolean accepts(Object o) {
		return !GraphFilter.matches(filter, o, graph);
	}
}
