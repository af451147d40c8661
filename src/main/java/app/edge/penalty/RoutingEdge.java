/*
 * Pairs an obstacle box with its key object; getData and getElement return the same key, and
 * neither value can change after construction.
 */
package app.edge.penalty;

import app.geom.Rectangle;

/**
 * An obstacle of the partition: a box and its key, a graph node or a label candidate.
 */
public class RoutingEdge {
   private final Rectangle bounds;
   private final Object data;

   public RoutingEdge(Rectangle bounds, Object data) {
      this.bounds = bounds;
      this.data = data;
   }

   public Rectangle getBounds() {
      return bounds;
   }

   public Object getData() {
      return data;
   }

   public Object getElement() {
      return data;
   }
}
