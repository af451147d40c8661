package app.edge.penalty;

/**
 * Owner of a SelectedEdgeFilter.
 */
interface EdgeFilterHost {
}
