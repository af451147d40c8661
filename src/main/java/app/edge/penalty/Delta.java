/*
 * Immutable pair of x and y offsets with no behaviour.
 */
package app.edge.penalty;

class Delta {
   final double dx;
   final double dy;

   Delta(double dx, double dy) {
      this.dx = dx;
      this.dy = dy;
   }
}
