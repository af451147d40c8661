/*
 * Pairs two edge parts and decides once, at construction, whether they share an x coordinate
 * (flagged horizontal), share a y coordinate, or neither, in which case the pair is inactive.
 * `collide` tests an active pair against a snap line of matching orientation. A match needs the
 * shared coordinate to lie within tolerance of the line and the pair's extent to overlap the
 * line's range. A match yields a snap result; anything else yields `SnapResult.NONE`. `update`
 * forwards the same offsets to both parts.
 */
package app.table;

import app.geom.Point;

/**
 * This class represents a pair of edge parts that lie on a common
 * vertical or horizontal line.
 */
public final class EdgePair {

  private final EdgePart first;
  private final EdgePart second;

  final boolean horizontal;

  private final boolean active;

  public EdgePart getSecond() {
    return this.second;
  }

  public EdgePart getFirst() {
    return this.first;
  }

  void update(double xc, double yc) {
    this.first.update(xc, yc);
    this.second.update(xc, yc);
  }

  public EdgePair(EdgePart e0, EdgePart e1) {
    boolean showMessages = Switches.altMode;
    double dx = e0.getLocation().x - e1.getLocation().x;
    double dy = e0.getLocation().y - e1.getLocation().y;
    boolean isHorizontal;
    boolean isActive;
    // Equal x with distinct y marks the pair usable with the horizontal flag set, e.g. (5,0) and
    // (5,10) give dx 0, dy -10. Coincident points also qualify if their y modes differ.
    if (dx == 0.0d && (dy != 0.0d || e0.getYMode() != e1.getYMode())) {
      isHorizontal = true;
      isActive = true;
    }
    else if (dy == 0.0d && (dx != 0.0d || e0.getXMode() != e1.getXMode())) {
      isHorizontal = false;
      isActive = true;
    }
    else {
      // Neither coordinate is shared, so the pair is inactive and `collide` returns `NONE` for
      // every line.
      isHorizontal = true;
      isActive = false;
    }
    if (showMessages) {
      isActive = false;
      isHorizontal = true;
    }
    this.horizontal = isHorizontal;
    this.active = isActive;
    this.first = e0;
    this.second = e1;
  }

  SnapResult collide(SnapLine line, Point c, double xc, double yc, double tolerance) {
    if (!this.active) {
      return SnapResult.NONE;
    }
    // Horizontal pairs only meet lines whose orientation is 1; other pairs only meet lines with
    // any other orientation.
    if (this.horizontal !=  (line.getOrientation() == 1)) {
      return SnapResult.NONE;
    }
    Point l = line.getLocation();
    if (this.horizontal) {
      // Signed gap from the first part's x to the line, e.g. line x 12, part x 10, tolerance 3
      // gives span 2 and a snap position of c.x + xc + 2.
      double span = l.x - this.first.getX(xc);
      if (Math.abs(span) < tolerance) {
        double from = Math.min(this.first.getY(yc), this.second.getY(yc));
        double to = Math.max(this.first.getY(yc), this.second.getY(yc));
        // The overlap test is strict, so intervals that only touch at an end point do not match.
        if (from < line.getMax() && to > line.getMin()) {
          // Segment lines get a `PairSnap` that keeps this pair; other lines get a generic result.
          // Both receive half the line width.
          if (line instanceof SegmentSnapLine) {
            return new PairSnap(this, 0.5d * line.getWidth(), null, true, c.x + xc + span, line.getSource(), line);
          }
          return SnapResult.create(0.5d * line.getWidth(), line, true, c.x + xc + span, line.getSource());
        }
      }
    } else {
      double span = l.y - this.first.getY(yc);
      if (Math.abs(span) < tolerance) {
        double from = Math.min(this.first.getX(xc), this.second.getX(xc));
        double to = Math.max(this.first.getX(xc), this.second.getX(xc));
        if (from < line.getMax() && to > line.getMin()) {
          if (line instanceof SegmentSnapLine) {
            return new PairSnap(this, 0.5d * line.getWidth(), null, false, c.y + yc + span, line.getSource(), line);
          }
          return SnapResult.create(0.5d * line.getWidth(), line, false, c.y + yc + span, line.getSource());
        }
      }
    }
    return SnapResult.NONE;
  }

  static EdgePart getFirstOf(EdgePair pair) {
    return pair.first;
  }

  static EdgePart getSecondOf(EdgePair pair) {
    return pair.second;
  }

}
