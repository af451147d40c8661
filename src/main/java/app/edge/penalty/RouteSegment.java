package app.edge.penalty;

/**
 * Element type of RouteQueueEntry's segments.
 */
class RouteSegment {
}
