package app.edge.penalty;

import app.geom.Rectangle;

/**
 * The four sides of a bounding rectangle, one coordinate each.
 */
interface CostEstimator {
   double minX(Rectangle bounds);

   double maxX(Rectangle bounds);

   double minY(Rectangle bounds);

   double maxY(Rectangle bounds);
}
