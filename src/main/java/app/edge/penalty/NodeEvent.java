/*
 * Records, for one finished cell, the start cost and the cost limit of the run.
 */
package app.edge.penalty;

/**
 * Stamp put on a finished cell: the start cost and the cost limit of the run.
 */
class NodeEvent {
   final RoutingNode node;
   final double startCost;
   final double costLimit;

   NodeEvent(RoutingNode node, double startCost, double costLimit) {
      this.node = node;
      this.startCost = startCost;
      this.costLimit = costLimit;
   }
}
