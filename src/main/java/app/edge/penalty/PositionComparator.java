/*
 * Sorts routing segments by an Integer position looked up in a map given to the constructor, with
 * higher positions first.
 */
package app.edge.penalty;

import java.util.Comparator;
import java.util.Map;

class PositionComparator implements Comparator {
   private final Map segmentToPosition;
   private final RouteBuilder owner;

   PositionComparator(RouteBuilder owner, Map segmentToPosition) {
      this.owner = owner;
      this.segmentToPosition = segmentToPosition;
   }

   /**
    * Subtracting first from second gives descending order. Positions 5 and 2 return -3, so the
    * segment at 5 comes first. Every segment compared needs an entry in the map.
    */
   public int compare(Object first, Object second) {
      RoutingGraphView firstSegment = (RoutingGraphView)first;
      RoutingGraphView secondSegment = (RoutingGraphView)second;
      int firstPosition = (Integer)this.segmentToPosition.get(firstSegment);
      return (Integer)this.segmentToPosition.get(secondSegment) - firstPosition;
   }
}
