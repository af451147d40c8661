package app.edge.penalty;

/**
 * Owner of CoordinateComparator; it is not part of this package's routing.
 */
class NodeOrderHost {
}
