/*
 * A SnapResult that also carries the EdgePair it moves.
 */
package app.table;

/**
 * A snap of both parts of an EdgePair to a segment snap line.
 */
final class PairSnap extends SnapResult {

  final EdgePair pair;

  /**
   * extra is not used.
   */
  PairSnap(EdgePair pair, double weight, Object extra, boolean horizontal, double coord, Object source, SnapLine line) {
    // The superclass takes its arguments in a different order: weight, line, horizontal,
    // coordinate, source.
    super(weight, line, horizontal, coord, source);
    this.pair = pair;
  }
}
