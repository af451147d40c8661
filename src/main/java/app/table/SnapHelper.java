/*
 * Translates coordinates relative to an origin, with per-axis flags that pin an axis to the
 * origin's coordinate instead of adding the offset. `getSnapOffsets` rounds each translated
 * coordinate to the nearest grid multiple and returns the signed correction. `maxSnapDistance` and
 * `minSnapDistance` reduce those corrections to the larger or smaller magnitude. The bounds are
 * only stored and returned.
 */
package app.table;

import app.geom.Point;
import app.geom.Vector2D;

/**
 * Holds an origin point and per-coordinate flags that determine how
 * coordinates are snapped to a grid.
 */
class SnapHelper {

  private Point origin;
  private boolean snapX;
  private boolean snapY;
  private double minBound;
  private double maxBound;


  public SnapHelper(Point origin, boolean snapX, boolean snapY, double minBound, double maxBound) {
    this.origin = origin;
    this.snapX = snapX;
    this.snapY = snapY;
    this.minBound = minBound;
    this.maxBound = maxBound;
  }

  public SnapHelper(Point origin, double minBound, double maxBound) {
    this(origin, false, false, minBound, maxBound);
  }

  public boolean isSnapY() {
    return snapY;
  }

  public boolean isSnapX() {
    return snapX;
  }

  public double getMinBound() {
    return minBound;
  }

  public double getMaxBound() {
    return maxBound;
  }

  public Point toPoint(double px, double py) {
    return new Point(snapXCoord(px), snapYCoord(py));
  }

  /**
   * The parameters `snapX` and `snapY` shadow the fields and are reused to hold the corrections;
   * the flags are read through `isSnapX` and `isSnapY`.
   */
  public Vector2D getSnapOffsets(double gridSize, double snapX, double snapY) {
    snapX = snapDelta(snapXCoord(snapX), gridSize);
    if (isSnapX() && Math.abs(snapX) > 0.d) {
      // On a pinned axis any nonzero correction becomes `MAX_VALUE`, so `maxSnapDistance` reports
      // that axis as the largest distance.
      snapX = Double.MAX_VALUE;
    }
    snapY = snapDelta(snapYCoord(snapY), gridSize);
    if (isSnapY() && Math.abs(snapY) > 0.d) {
      snapY = Double.MAX_VALUE;
    }
    return new Vector2D(snapX, snapY);
  }

  public double maxSnapDistance(double gridSize, double snapX, double snapY) {
    Vector2D snap = getSnapOffsets(gridSize, snapX, snapY);
    return Math.max(Math.abs(snap.getDx()), Math.abs(snap.getDy()) );
  }

  public double minSnapDistance(double gridSize, double snapX, double snapY) {
    Vector2D snap = getSnapOffsets(gridSize, snapX, snapY);
    return Math.min(Math.abs(snap.getDx()),  Math.abs(snap.getDy()));
  }

  public final double snapXCoord(double newx) {
    if (isSnapX()) {
      return origin.x;
    }
    return origin.x + newx;
  }

  public final double snapYCoord(double newy) {
    if (isSnapY()) {
      return origin.y;
    }
    return origin.y + newy;
  }

  private static double snapDelta(double coord, double gridSize) {
    // Rounds half up to the nearest multiple and returns target minus coord, e.g. coord 23 and
    // grid 10 give floor(2.8)*10 - 23 = -3, and coord 25 gives 30 - 25 = 5.
    return Math.floor(coord / gridSize + 0.5d) * gridSize - coord;
  }

}
