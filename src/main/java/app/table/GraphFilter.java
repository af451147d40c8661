/*
 * Tells whether objects of a view's graph are selected; matches forwards to accepts and needs a
 * non-null filter.
 */
package app.table;

/**
 * Tells which objects of a view's graph belong to a selection.
 */
interface GraphFilter {

	boolean accepts(Object o, ViewGraph graph);

	static boolean matches(GraphFilter filter, Object o, ViewGraph graph) {
		return filter.accepts(o, graph);
	}
}
