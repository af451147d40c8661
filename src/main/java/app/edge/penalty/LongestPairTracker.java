/*
 * Pair visitor that keeps, among segment pairs whose geometry intersects, the pair with the
 * largest index distance, together with its intersection point. The replaced flag turns true once
 * a second intersecting pair is seen, whether or not that pair wins. Static accessors read both
 * results after the visit.
 */
package app.edge.penalty;

class LongestPairTracker implements app.geom.PairVisitor {
   private PairCandidate best = null;
   private boolean replaced = false;

   private LongestPairTracker() {
   }

   public void accept(Object firstObject, Object secondObject) {
      LineSegment first = (LineSegment)firstObject;
      LineSegment second = (LineSegment)secondObject;
      app.geom.Point intersection;
      if((intersection = app.geom.Geometry.intersect(first, second)) != null) {
         int distance = Math.abs(second.index - first.index);
         if(this.best != null) {
            this.replaced = true;
         }

         // Ties keep the earlier pair: distances 4 then 4 leave the first pair, while 4 then 6
         // take the second.
         if(this.best == null || distance > this.best.distance) {
            this.best = new PairCandidate(first, second, intersection, distance, null);
         }
      }

   }

   LongestPairTracker(ConstructorMarker marker) {
      this();
   }

   static PairCandidate getBest(LongestPairTracker tracker) {
      return tracker.best;
   }

   static boolean wasReplaced(LongestPairTracker tracker) {
      return tracker.replaced;
   }
}
