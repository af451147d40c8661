package app.edge.penalty;

/**
 * Each estimate is one rectangle coordinate; adding width or height gives the far edge.
 */
class ProjectedBoundsFunction implements CostEstimator {
   public double wireLength(app.geom.Rectangle bounds) {
      return bounds.getX();
   }

   public double viaCost(app.geom.Rectangle bounds) {
      return bounds.getX() + bounds.getWidth();
   }

   public double bendCost(app.geom.Rectangle bounds) {
      return bounds.getY();
   }

   public double congestionCost(app.geom.Rectangle bounds) {
      return bounds.getY() + bounds.getHeight();
   }
}
