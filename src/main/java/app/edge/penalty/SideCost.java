/*
 * Immutable pair of a port side and a cost; the package constructor ignores its StageMarker
 * argument.
 */
package app.edge.penalty;

import app.layout.PortPosition;

class SideCost {
   final PortCost cost;
   final PortPosition side;

   private SideCost(PortPosition side, PortCost cost) {
      this.side = side;
      this.cost = cost;
   }

   SideCost(PortPosition side, PortCost cost, StageMarker marker) {
      this(side, cost);
   }
}
