/*
 * Checks snapping. SnapHelper gives offsets toward a grid from an origin and can lock an axis.
 * EdgePair tests a pair of edge parts against a SnapLine and returns either NONE or a SnapResult
 * whose coord is the origin shifted by the gap to the line.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import app.geom.Point;
import app.geom.Vector2D;

class SnapTest {

  @Test
  void snapHelperRoundsToTheGridAndLocksAxes() {
    SnapHelper free = new SnapHelper(new Point(0, 0), 0, 10);
    Vector2D offsets = free.getSnapOffsets(5, 7, 8);
    assertEquals(-2, offsets.getDx());
    assertEquals(2, offsets.getDy());
    assertEquals(1, free.minSnapDistance(5, 7, 9));
    assertEquals(2, free.maxSnapDistance(5, 7, 9));

    // The true flag locks x: its offset is Double.MAX_VALUE, and toPoint keeps the origin's x of 3
    // while y moves by 4, from 10 to 14.
    SnapHelper locked = new SnapHelper(new Point(3, 10), true, false, 0, 10);
    assertEquals(Double.MAX_VALUE, locked.getSnapOffsets(5, 7, 1).getDx());
    assertEquals(-1, locked.getSnapOffsets(5, 7, 1).getDy());
    Point p = locked.toPoint(40, 4);
    assertEquals(3, p.x);
    assertEquals(14, p.y);
  }

  @Test
  void pairSnapsToLinesOfItsOrientationWithinTolerance() {
    EdgePair vertical = new EdgePair(new EdgePart(new Point(10, 0), 1, 1), new EdgePart(new Point(10, 20), 1, 1));
    Point origin = new Point(100, 100);
    SnapLine line = new SnapLine(1, new Point(12, 0), 5, 30, 4, "node");
    SnapResult plain = vertical.collide(line, origin, 0, 0, 3);
    assertFalse(plain instanceof PairSnap);
    // The pair at x 10 and the line at x 12 are 2 apart, so coord is the origin's 100 plus 2.
    assertEquals(2, plain.weight);
    assertEquals(102, plain.coord);
    assertTrue(plain.horizontal);
    assertSame("node", plain.source);

    // A SegmentSnapLine yields a PairSnap that remembers the pair.
    SnapResult pair = vertical.collide(new SegmentSnapLine(1, new Point(12, 0), 5, 30, 4, null), origin, 0, 0, 3);
    assertSame(vertical, ((PairSnap) pair).pair);
    assertEquals(102, pair.coord);

    // Tolerance 1 is below the gap of 2, so there is no snap; a line of orientation 0, or one
    // whose start moves from 5 to 20, also gives NONE.
    assertSame(SnapResult.NONE, vertical.collide(line, origin, 0, 0, 1));
    assertSame(SnapResult.NONE, vertical.collide(new SnapLine(0, new Point(12, 0), 5, 30, 4, null), origin, 0, 0, 3));
    assertSame(SnapResult.NONE, vertical.collide(new SnapLine(1, new Point(12, 0), 20, 30, 4, null), origin, 0, 0, 3));
    // Moved by (1, 25), the pair lies at x 11 and spans y 25..45; the origin goes to 101, then 102.
    assertEquals(102, vertical.collide(line, origin, 1, 25, 3).coord);
    // update moves the pair for good, so later calls without a move see x 11 and a gap of 1.
    vertical.update(1, 25);
    assertEquals(11, vertical.getFirst().getLocation().x);
    assertEquals(101, vertical.collide(line, origin, 0, 0, 3).coord);

    EdgePair horizontal = new EdgePair(new EdgePart(new Point(0, 10), 1, 0), new EdgePart(new Point(20, 10), 0, 0));
    SnapResult r = horizontal.collide(new SnapLine(0, new Point(0, 9), 0, 5, 2, null), origin, 0, 4, 3);
    assertFalse(r.horizontal);
    // The first part keeps its y (mode 0), so the line is 1 above it after the move by 4.
    assertEquals(103, r.coord);

    EdgePair same = new EdgePair(new EdgePart(new Point(10, 0), 1, 1), new EdgePart(new Point(10, 0), 1, 1));
    // Two parts at the same point never snap.
    assertSame(SnapResult.NONE, same.collide(line, origin, 0, 0, 3));
    EdgePair split = new EdgePair(new EdgePart(new Point(10, 10), 1, 1), new EdgePart(new Point(10, 10), 1, 0));
    // Only the second part's last argument differs from the vertical pair, and the result is still
    // 102.
    assertEquals(102, split.collide(line, origin, 0, 0, 3).coord);
  }
}
