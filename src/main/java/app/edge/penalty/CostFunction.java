/*
 * Base class for one cost term in route scoring. It holds the current segment and route state
 * behind protected accessors, and provides empty hooks that subclasses override for state and
 * route events. computeAllCosts fills a caller's cost array by calling computeCost once per port,
 * passing the record and weight at the same index. reset clears the segment and state references.
 */
package app.edge.penalty;

import java.util.List;

public abstract class CostFunction {
   private NodeContext segment;
   private RouteState state;
   private int count;

   protected NodeContext getSegment() {
      return this.segment;
   }

   protected RouteState getState() {
      return this.state;
   }

   protected void setSegment(NodeContext segment) {
      this.segment = segment;
   }

   protected void setState(RouteState state) {
      this.state = state;
   }

   protected void onStateEnter(RouteState state) {
   }

   protected void onRoutesReady(List routes) {
   }

   protected double estimateSegmentCost(RouteStep step) {
      return 0.0D;
   }

   protected double computeCost(RouteStep step, RoutingNode node, PortCost port, CrossingRecord record, double weight) {
      return 0.0D;
   }

   /**
    * The records, costs and weights arrays must be at least as long as ports, because index i of
    * each is paired with ports[i]. count starts at ports.length and drops by one per cost written,
    * so it holds how many ports are still left. With three ports, costs[0..2] are written and
    * count ends at 0. The loop goes on only while Guard.ENABLED is false.
    */
   void computeAllCosts(RouteStep step, RoutingNode node, PortCost[] ports, CrossingRecord[] records, double[] costs, double[] weights) {
      boolean guard = Guard.ENABLED;
      this.count = ports.length;
      int index = 0;

      while(true) {
         if (index < ports.length) {
            costs[index] = this.computeCost(step, node, ports[index], records[index], weights[index]);
            --this.count;
            ++index;
            if (!guard) {
               continue;
            }
         }

         return;
      }
   }

   protected double getBaseCost(RouteStep step) {
      return 0.0D;
   }

   protected boolean isEnabled(RouteStep step) {
      return true;
   }

   public boolean isEnabled() {
      return true;
   }

   public void setEnabled(boolean value) {
   }

   protected void onPathChanged(PathRoute route) {
   }

   protected void onStateChanged(RouteState state) {
   }

   protected void onStateRemoved(RouteState state) {
   }

   protected void onStateAttached(RouteState state) {
   }

   protected void onEdgeChanged(EdgeEvent event) {
   }

   /**
    * Only the two context references are cleared; the counter keeps its last value.
    */
   protected void reset() {
      this.segment = null;
      this.state = null;
   }

   void recordValue(String name, double value, boolean flag) {
   }

   void recordValues(String name, double[] values, boolean flag) {
   }

   void logValue(String name, double value, boolean flag) {
   }
}
