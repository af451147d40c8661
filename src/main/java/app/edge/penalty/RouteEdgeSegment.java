/*
 * Splits an edge's current path into its straight segments. Each segment is classified by axis,
 * direction, line offset and extent along the line. bendsFor turns these back into one coordinate
 * line per segment and builds a BendPath from them.
 */
package app.edge.penalty;

import app.geom.Point;
import app.layout.EdgeRouteInfo;
import app.layout.LayoutGraph;
import app.lookup.Edge;

/**
 * The segments of an edge's current path from source point over its bends to target point. Level i
 * is segment i: its side (0 right, 1 left, 2 down, 3 up), the offset of its line (y of a horizontal
 * segment, x of a vertical one) and its range along the line.
 */
class RouteEdgeSegment {

	final Edge edge;
	final int[] levels;
	final int[] sides;
	/**
	 * The side order, the same array as sides.
	 */
	final int[] orders;
	final double[] offsets;
	final Interval[] ranges;

	RouteEdgeSegment(Edge edge, LayoutGraph graph) {
		this.edge = edge;
		EdgeRouteInfo info = graph.getEdgeRouteInfo(edge);
		// Two extra slots hold the source and target points around the stored bends, so n bends
		// give n+1 segments.
		Point[] points = new Point[info.size() + 2];
		points[0] = graph.sourcePoint(edge);
		for (int i = 0; i < info.size(); i++) {
			points[i + 1] = info.point(i);
		}
		points[points.length - 1] = graph.targetPoint(edge);
		int count = points.length - 1;
		levels = new int[count];
		sides = new int[count];
		orders = sides;
		offsets = new double[count];
		ranges = new Interval[count];
		for (int i = 0; i < count; i++) {
			Point a = points[i];
			Point b = points[i + 1];
			// A tie counts as horizontal, so a zero-length segment is horizontal with side 0.
			// Example: (0,0) to (5,3) is horizontal, with side 0, offset 0 and range [0,5].
			boolean horizontal = Math.abs(a.getY() - b.getY()) <= Math.abs(a.getX() - b.getX());
			levels[i] = i;
			if (horizontal) {
				sides[i] = b.getX() >= a.getX() ? 0 : 1;
				// The offset comes from the start point only. For a segment that is not exactly
				// axis-parallel, the y of the end point is not used.
				offsets[i] = a.getY();
				ranges[i] = new Interval(Math.min(a.getX(), b.getX()), Math.max(a.getX(), b.getX()));
			} else {
				sides[i] = b.getY() >= a.getY() ? 2 : 3;
				offsets[i] = a.getX();
				ranges[i] = new Interval(Math.min(a.getY(), b.getY()), Math.max(a.getY(), b.getY()));
			}
		}
	}

	boolean hasLevel(int level) {
		// Levels are 0 to count-1, so the test compares against the segment count.
		return level < levels.length;
	}

	/**
	 * The corridor lines of the (possibly merged) ranges.
	 */
	static BendPath bendsFor(RouteEdgeSegment segment, NodeContext context) {
		double[][] lines = new double[segment.levels.length][];
		for (int i = 0; i < lines.length; i++) {
			Interval r = segment.ranges[i];
			double o = segment.offsets[i];
			// Sides 0 and 1 give {x1, y, x2, y} and sides 2 and 3 give {x, y1, x, y2}. Each line
			// runs from the low to the high end of its range, whatever the direction of travel.
			lines[i] = segment.sides[i] < 2 ? new double[]{r.getStart(), o, r.getEnd(), o} : new double[]{o, r.getStart(), o, r.getEnd()};
		}
		return new BendPath(lines);
	}
}
