/*
 * Immutable candidate snap: the line, the coordinate the item would take, the axis flag, the
 * weight and the item's source. Callers build these through the constructor or create and compare
 * them by weight.
 */
package app.table;

/**
 * A possible snap of a moved item to a line: the coordinate the item takes (an x for a
 * horizontal result, else a y) and the weight by which it competes with other results.
 */
class SnapResult {

  /**
   * No snap.
   */
  static final SnapResult NONE = new SnapResult(0, null, false, 0, null);

  final double weight;
  final SnapLine line;
  final boolean horizontal;
  final double coord;
  final Object source;

  SnapResult(double weight, SnapLine line, boolean horizontal, double coord, Object source) {
    this.weight = weight;
    this.line = line;
    this.horizontal = horizontal;
    this.coord = coord;
    this.source = source;
  }

  /**
   * Does exactly what the constructor does.
   */
  static SnapResult create(double weight, SnapLine line, boolean horizontal, double coord, Object source) {
    return new SnapResult(weight, line, horizontal, coord, source);
  }
}
