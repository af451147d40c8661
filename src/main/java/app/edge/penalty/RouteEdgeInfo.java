/*
 * Immutable value for one piece of an existing edge path on a cell. It holds the cell, the offset
 * vector, the entering side and the weight, all read through plain getters.
 */
package app.edge.penalty;

import app.geom.Vector2D;
import app.layout.PortPosition;

/**
 * One piece of an existing edge path mapped onto a cell: the cell, the offset of the piece, the
 * direction in which it enters the cell and its weight.
 */
class RouteEdgeInfo {
   private final RoutingNode node;
   private final Vector2D offset;
   private final PortPosition port;
   private final double weight;

   RouteEdgeInfo(RoutingNode node, Vector2D offset, PortPosition port, double weight) {
      this.node = node;
      this.offset = offset;
      this.port = port;
      this.weight = weight;
   }

   RoutingNode getNode() {
      return node;
   }

   Vector2D getOffset() {
      return offset;
   }

   PortPosition getPort() {
      return port;
   }

   double getWeight() {
      return weight;
   }
}
