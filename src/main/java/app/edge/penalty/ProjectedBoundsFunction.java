/*
 * Reads a rectangle's extent along each axis: min is the corner coordinate and max adds the width
 * or height, so x 5 with width 10 gives 5 and 15.
 */
package app.edge.penalty;

class ProjectedBoundsFunction implements CostEstimator {
   public double minX(app.geom.Rectangle bounds) {
      return bounds.getX();
   }

   public double maxX(app.geom.Rectangle bounds) {
      return bounds.getX() + bounds.getWidth();
   }

   public double minY(app.geom.Rectangle bounds) {
      return bounds.getY();
   }

   public double maxY(app.geom.Rectangle bounds) {
      return bounds.getY() + bounds.getHeight();
   }
}
