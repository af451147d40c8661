/*
 * Orders route edge segments at one fixed index, first by the int order stored there and then by
 * offset.
 */
package app.edge.penalty;

import java.util.Comparator;

class SegmentComparator implements Comparator {
   private final int segmentIndex;
   private final ParallelEdgeSpacer parallelEdgeSpacer;

   SegmentComparator(ParallelEdgeSpacer spacer, int segmentIndex) {
      this.parallelEdgeSpacer = spacer;
      this.segmentIndex = segmentIndex;
   }

   public int compare(Object firstObject, Object secondObject) {
      RouteEdgeSegment first = (RouteEdgeSegment)firstObject;
      RouteEdgeSegment second = (RouteEdgeSegment)secondObject;
      int orderDelta = first.orders[this.segmentIndex] - second.orders[this.segmentIndex];
      if(orderDelta != 0) {
         return orderDelta;
      } else {
         double offsetDelta = first.offsets[this.segmentIndex] - second.offsets[this.segmentIndex];
         // Offsets reduce to -1, 0 or 1 by sign; for example, 2.5 against 4.0 gives -1.
         return offsetDelta == 0.0D?0:(offsetDelta < 0.0D?-1:1);
      }
   }
}
