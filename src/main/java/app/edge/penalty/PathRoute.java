/*
 * Ordered list of route steps for one edge, with a total cost. The public constructor adopts a
 * given step list. The package constructor builds the steps from per-node edge infos. It merges
 * consecutive infos on the same node, prices the first step from its offset, and prices each later
 * step from the node's port on the opposite side. It also links each later step to the previous
 * one through a crossing record. toString prints the steps in order with their costs.
 */
package app.edge.penalty;

import app.layout.PortPosition;
import app.table.KeyTable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PathRoute {
   private final ArrayList steps;
   private final double totalCost;
   private final app.lookup.Edge source;
   private static final long cacheKey = KeyTable.create(6014141843913753644L, 7433162239028152660L, null).hash(101010038126554L);

   public PathRoute(app.lookup.Edge route, List routeSteps, double cost) {
      this.source = route;
      // An ArrayList argument is shared rather than copied, so setStep also changes the caller's
      // list.
      this.steps = routeSteps instanceof ArrayList?(ArrayList)routeSteps:new ArrayList(routeSteps);
      this.totalCost = cost;
   }

   PathRoute(app.lookup.Edge edge, List edgeInfos) {
      boolean breakEarly = PenaltySettings.BREAK_EARLY;
      this.source = edge;
      this.steps = new ArrayList();
      // Routes built this way keep a total cost of zero.
      this.totalCost = 0.0D;
      RouteStep previous = null;
      RoutingNode currentNode = null;
      // Running sum of crossing record sizes; each new record starts at the sum of all earlier
      // sizes, so sizes 2 and 3 give offsets 0 and 2, and the next record starts at 5.
      int crossingOffset = 0;
      boolean first = true;
      Iterator iterator = edgeInfos.iterator();

      while(iterator.hasNext()) {
         RouteEdgeInfo info = (RouteEdgeInfo)iterator.next();
         // a leading zero-length entry only marks the start node
         if(currentNode == null && info.getOffset().getLength() < 1.0E-6D) {
            currentNode = info.getNode();
            previous = new RouteStep(currentNode);
            if(!breakEarly) {
               continue;
            }
         }

         // Further infos on the node just handled add no step.
         if(currentNode != null && info.getNode() == currentNode) {
            continue;
         }

         currentNode = info.getNode();
         RouteStep step = new RouteStep(info.getNode());
         step.setPrevious(previous);
         PortPosition port;
         step.setPort(port = info.getPort());
         costs: {
            if(first) {
               // Top and right ports take the offset's y; left and bottom ports take its x.
               double portOffset = port != PortPosition.TOP && port != PortPosition.RIGHT?info.getOffset().getX():info.getOffset().getY();
               step.addCost(new PortCost(info.getWeight(), portOffset, port.getKind()));
               first = false;
               if(!breakEarly) {
                  break costs;
               }
            }

            // The cost comes from the node's port on the side opposite this port, via fromSide.
            PortSide side = PortSide.fromSide(port);
            PortCost portCost = info.getNode().getPortCost(side);
            step.addCost(new PortCost(info.getWeight(), portCost.getCost(), portCost.getKind()));
            // Once a step is reversed, every later step stays reversed; a port change between
            // consecutive steps also sets the flag.
            step.setReversed(previous.isReversed() || previous.getPort() != port);
            CrossingRecord crossing;
            // The record spans from the previous step's node and entry cost to this step's entry
            // cost, along with both ports.
            step.setCrossing(crossing = new CrossingRecord(edge, previous.getNode(), previous.getEntryCost(), step.getEntryCost(), previous.getPort(), step.getPort(), crossingOffset));
            crossingOffset += crossing.getSize();
         }

         previous = step;
         this.steps.add(step);
         if(breakEarly) {
            break;
         }
      }
   }

   public app.lookup.Edge getSource() {
      return this.source;
   }

   ArrayList getSteps() {
      return this.steps;
   }

   public double getTotalCost() {
      return this.totalCost;
   }

   public RouteStep getStep(int index) {
      return (RouteStep)this.steps.get(index);
   }

   public void setStep(int index, RouteStep step) {
      this.steps.set(index, step);
   }

   public int indexOfStep(RouteStep step) {
      return this.steps.indexOf(step);
   }

   public int stepCount() {
      return this.steps.size();
   }

   public String toString() {
      long key = cacheKey ^ 0x4e3f413f0e20L;
      boolean breakEarly = PenaltySettings.BREAK_EARLY;
      NumberFormat format;
      (format = NumberFormat.getNumberInstance()).setMaximumFractionDigits(2);
      StringBuffer buffer = new StringBuffer();
      // Output is the source, then for each step its node name, the weight and length of its entry
      // cost when present, and its total cost with at most two fraction digits.
      buffer.append(this.source).append(": ");
      int index = 0;

      while(true) {
         if(index < this.steps.size()) {
            RouteStep step = (RouteStep)this.steps.get(index);
            buffer.append(" << ").append(step.getNode().getName());
            if(breakEarly) {
               break;
            }

            PortCost cost;
            if((cost = step.getEntryCost()) != null) {
               buffer.append(" [").append(cost.getWeight()).append(" ").append(cost.getLength()).append("]");
            }

            buffer.append(" (cost ").append(format.format(step.getTotalCost())).append(")");
            ++index;
            if(!breakEarly) {
               continue;
            }
         }

         break;
      }

      return buffer.toString();
   }
}
