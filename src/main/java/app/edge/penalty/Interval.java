/*
 * Closed range on one axis. The overlap test also counts a shared end point. Example: [0,5] and
 * [5,9] overlap, and their hull is [0,9].
 */
package app.edge.penalty;

/**
 * A closed interval [start, end] on one axis.
 */
class Interval {

	private final double start;
	private final double end;

	Interval(double start, double end) {
		this.start = start;
		this.end = end;
	}

	double getStart() {
		return start;
	}

	double getEnd() {
		return end;
	}

	/**
	 * Intervals that only touch at an end point overlap too.
	 */
	boolean overlaps(Interval other) {
		return start <= other.end && other.start <= end;
	}

	/**
	 * The smallest interval that holds both.
	 */
	static Interval hull(Interval a, Interval b) {
		return new Interval(Math.min(a.start, b.start), Math.max(a.end, b.end));
	}
}
