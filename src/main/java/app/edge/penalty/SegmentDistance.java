/*
 * Mutable pair of a distance and an index; the second constructor ignores its RouteMarker
 * argument.
 */
package app.edge.penalty;

class SegmentDistance {
   double distance;
   int index;

   SegmentDistance(double distance, int index) {
      this.distance = distance;
      this.index = index;
   }

   SegmentDistance(double distance, int index, RouteMarker context) {
      this(distance, index);
   }
}
