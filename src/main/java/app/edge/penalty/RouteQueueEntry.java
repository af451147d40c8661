/*
 * Queue entry for a set of route segments, with a priority, a depth, pending segment states and a
 * finished flag. isBetterThan ranks two entries, and hasReadySegment reports whether any pending
 * state is ready.
 */
package app.edge.penalty;

import java.util.ArrayList;

class RouteQueueEntry {
   int priority;
   int depth;
   final ArrayList pending;
   boolean finished;
   final RouteSegment[] segments;

   RouteQueueEntry(RouteSegment[] segments, int priority, int depth, boolean finished, ArrayList pending) {
      this.segments = segments;
      this.depth = depth;
      this.finished = finished;
      this.pending = pending;
      this.priority = priority;
   }

   /**
    * Higher priority wins, then greater depth, then fewer pending states. For example, at equal
    * priority 2 and depth 5, one pending state beats three. A full tie returns false in both
    * directions.
    */
   public boolean isBetterThan(RouteQueueEntry other) {
      if(this.priority > other.priority) {
         return true;
      } else if(this.priority < other.priority) {
         return false;
      } else if(this.depth > other.depth) {
         return true;
      } else if(this.depth < other.depth) {
         return false;
      } else {
         return this.pending.size() < other.pending.size();
      }
   }

   public boolean hasReadySegment() {
      boolean breakEarly = PenaltySettings.BREAK_EARLY;
      int index = 0;

      boolean ready;
      // An empty pending list yields false.
      while(index < this.pending.size()) {
         ready = ((SegmentState)this.pending.get(index)).isReady();
         if(breakEarly) {
            return ready;
         }

         if(ready) {
            return true;
         }

         ++index;
         if(breakEarly) {
            break;
         }
      }

      ready = false;
      return ready;
   }

   public boolean isFinished() {
      return this.finished;
   }
}
