/*
 * A value key for an ordered pair of segments; equality and hash use only the two segments, never
 * the owner.
 */
package app.edge.penalty;

final class SegmentPair {
   final RoutingGraphView first;
   final RoutingGraphView second;
   private final RouteBuilder owner;

   public SegmentPair(RouteBuilder owner, RoutingGraphView first, RoutingGraphView second) {
      this.owner = owner;
      this.first = first;
      this.second = second;
   }

   /**
    * Order matters, so (A, B) does not equal (B, A). Both segments must be non-null because their
    * equals is called directly.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         SegmentPair pair = (SegmentPair)other;
         return this.first.equals(pair.first) && this.second.equals(pair.second);
      } else {
         return false;
      }
   }

   public int hashCode() {
      int firstHash = this.first.hashCode();
      // Combines the two hashes as 31 times the first plus the second, which matches the ordered
      // equality above.
      return 31 * firstHash + this.second.hashCode();
   }
}
