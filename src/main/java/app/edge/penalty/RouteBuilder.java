package app.edge.penalty;

/**
 * Owner of SegmentPair and PositionComparator; it is not part of this package's routing.
 */
class RouteBuilder {
}
