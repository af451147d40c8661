package app.edge.penalty;

class SegmentDistance {
   double distance;
   int index;

   private SegmentDistance(double distance, int index) {
      this.distance = distance;
      this.index = index;
   }

   SegmentDistance(double distance, int index, SegmentContext context) {
      this(distance, index);
   }
}
