package app.edge.penalty;

import app.geom.Rectangle;

/**
 * Four separate cost terms, each estimated from a single bounding rectangle.
 */
interface CostEstimator {
   double wireLength(Rectangle bounds);

   double viaCost(Rectangle bounds);

   double bendCost(Rectangle bounds);

   double congestionCost(Rectangle bounds);
}
