/*
 * Keeps the segment array exactly as given; the array is not copied.
 */
package app.edge.penalty;

/**
 * The corridor lines of a fixed edge, one {x1, y1, x2, y2} per segment.
 */
class BendPath {

	final double[][] lines;

	BendPath(double[][] lines) {
		this.lines = lines;
	}
}
