/*
 * Represents one straight piece of an edge path by its two end points, with axis tests and signed
 * spans that intersection code uses as the direction vector.
 */
package app.geom;

/**
 * A straight segment between two points.
 */
public class EdgeSegment {
    private final Point start;
    private final Point end;

    public EdgeSegment(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }

    /**
     * A zero-length segment counts as both horizontal and vertical.
     */
    public boolean isHorizontal() {
        return start.y == end.y;
    }

    public boolean isVertical() {
        return start.x == end.x;
    }

    /**
     * End x minus start x.
     */
    public double spanX() {
        return end.x - start.x;
    }

    /**
     * End y minus start y.
     */
    public double spanY() {
        return end.y - start.y;
    }
}
