/*
 * Segment from start to end that also keeps its position index along the path.
 */
package app.edge.penalty;

import app.geom.EdgeSegment;
import app.geom.Point;

/**
 * A segment with its index along a path.
 */
class LineSegment extends EdgeSegment {
   final int index;

   LineSegment(Point start, Point end, int index) {
      super(start, end);
      this.index = index;
   }
}
