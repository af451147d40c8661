/*
 * Immutable description of a snap line: orientation, anchor point, extent along the line, pull
 * width and originating item, read only through getters.
 */
package app.table;

import app.geom.Point;

/**
 * A line that moved items snap to. Orientation 1 is a line at the fixed x of its location that
 * runs from y = min to y = max; any other orientation is a line at the fixed y of its location
 * that runs from x = min to x = max.
 */
class SnapLine {

  private final int orientation;
  private final Point location;
  private final double min;
  private final double max;
  private final double width;
  private final Object source;

  /**
   * width is the line's pull; source is the item that made the line.
   */
  SnapLine(int orientation, Point location, double min, double max, double width, Object source) {
    // Example: orientation 1, location (10, 20), min 0 and max 50 describe the line x = 10 running
    // from y = 0 to y = 50. The constructor does not check that min is less than max.
    this.orientation = orientation;
    // The point is kept as given, so whoever made it shares it with this line.
    this.location = location;
    this.min = min;
    this.max = max;
    this.width = width;
    this.source = source;
  }

  int getOrientation() {
    return orientation;
  }

  Point getLocation() {
    return location;
  }

  double getMin() {
    return min;
  }

  double getMax() {
    return max;
  }

  double getWidth() {
    return width;
  }

  Object getSource() {
    return source;
  }
}
