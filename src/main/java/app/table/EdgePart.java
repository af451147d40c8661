/*
 * Holds one edge point and per-axis follow flags; moves yield new coordinates only on axes whose
 * mode is nonzero. update replaces the stored Point instead of changing it.
 */
package app.table;

import app.geom.Point;

/**
 * A point of an edge (an end or a bend) that a move may take along. Per axis its mode tells
 * whether it follows the move (nonzero) or stays (0).
 */
public final class EdgePart {

  private Point location;
  private final int xMode;
  private final int yMode;

  public EdgePart(Point location, int xMode, int yMode) {
    this.location = location;
    this.xMode = xMode;
    this.yMode = yMode;
  }

  public Point getLocation() {
    return location;
  }

  int getXMode() {
    return xMode;
  }

  int getYMode() {
    return yMode;
  }

  /**
   * Returns the x coordinate after a move by dx.
   */
  double getX(double dx) {
    // Example: location (5,7), xMode 1, yMode 0, move (3,4): x 8, y 7.
    return xMode != 0 ? location.x + dx : location.x;
  }

  double getY(double dy) {
    return yMode != 0 ? location.y + dy : location.y;
  }

  /**
   * Moves the part by (dx, dy), as far as its modes let it follow.
   */
  void update(double dx, double dy) {
    // A new Point replaces the old one, so a Point returned earlier by getLocation keeps the old
    // coordinates.
    location = new Point(getX(dx), getY(dy));
  }
}
