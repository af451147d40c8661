/*
 * Empty class; SegmentDistance takes it as a constructor parameter and never reads it.
 */
package app.edge.penalty;

class RouteMarker {
}
