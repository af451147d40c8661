/*
 * A snap line along an edge segment. It adds no state or behavior to SnapLine; only its type tells
 * it apart.
 */
package app.table;

import app.geom.Point;

/**
 * A snap line along an edge segment; a pair of edge parts snapped to it gets a PairSnap.
 */
class SegmentSnapLine extends SnapLine {

  SegmentSnapLine(int orientation, Point location, double min, double max, double width, Object source) {
    super(orientation, location, min, max, width, source);
  }
}
