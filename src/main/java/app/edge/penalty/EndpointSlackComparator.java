/*
 * Sorts graph views ascending by one number each: the target's slack when a target exists,
 * otherwise the source's offset. Double.compare places NaN after every other value.
 */
package app.edge.penalty;

import java.util.Comparator;

class EndpointSlackComparator implements Comparator {
   public int compare(Object firstObject, Object secondObject) {
      RoutingGraphView first = (RoutingGraphView)firstObject;
      RoutingGraphView second = (RoutingGraphView)secondObject;
      return Double.compare(first.getTarget() != null?first.getTarget().getSlack():first.getSource().getOffset(), second.getTarget() != null?second.getTarget().getSlack():second.getSource().getOffset());
   }
}
