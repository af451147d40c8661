/*
 * Records two intersecting path segments, the point where they cross and how many indexes apart
 * they are. The marker argument is not kept.
 */
package app.edge.penalty;

import app.geom.Point;

/**
 * Two intersecting segments, their intersection and the gap between their indexes.
 */
class PairCandidate {
   final LineSegment first;
   final LineSegment second;
   final Point intersection;
   final int distance;

   PairCandidate(LineSegment first, LineSegment second, Point intersection, int distance, ConstructorMarker marker) {
      this.first = first;
      this.second = second;
      this.intersection = intersection;
      this.distance = distance;
   }
}
