/*
 * Orders queue keys by distance and breaks near-ties by insertion index.
 */
package app.edge.penalty;

import java.util.Comparator;

/**
 * Key order of the search queue: smaller distance first, distances closer than the queue's
 * tolerance count as equal and then the earlier insertion comes first.
 */
class SegmentDistanceComparator implements Comparator {
   private final SearchQueue queue;

   SegmentDistanceComparator(SearchQueue queue) {
      this.queue = queue;
   }

   public int compare(Object first, Object second) {
      SegmentDistance a = (SegmentDistance) first;
      SegmentDistance b = (SegmentDistance) second;
      // Distances count as different only when they differ by more than SearchQueue.TOLERANCE.
      if (Math.abs(a.distance - b.distance) > SearchQueue.TOLERANCE) {
         return a.distance < b.distance ? -1 : 1;
      }
      // Near-equal distances fall back to insertion index, so the key inserted earlier is polled
      // first.
      return a.index < b.index ? -1 : (a.index > b.index ? 1 : 0);
   }
}
