/*
 * Turns a sequence of points into the segments joining neighbouring points; n points give n - 1
 * segments, and fewer than two points give none.
 */
package app.geom;

import java.util.ArrayList;

/**
 * The consecutive segments of a polyline, from its first point to its last.
 */
public class SegmentPath {
    private final ArrayList segments = new ArrayList();

    /**
     * Builds the segments joining the given points in order.
     */
    public SegmentPath(Point[] points) {
        for (int i = 1; i < points.length; i++) {
            segments.add(new EdgeSegment(points[i - 1], points[i]));
        }
    }

    /**
     * Index 0 is the segment leaving the first point.
     */
    public EdgeSegment get(int i) {
        return (EdgeSegment) segments.get(i);
    }

    public int size() {
        return segments.size();
    }
}
