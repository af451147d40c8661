/*
 * Provides static helpers; the crossing test solves the lines of both segments as parametric
 * equations.
 */
package app.geom;

/**
 * Static geometry helpers.
 */
public final class Geometry {
    private Geometry() {
    }

    /**
     * The point where the two segments cross, or null if they do not meet. Parallel segments give
     * null, even when they overlap.
     */
    public static Point intersect(EdgeSegment a, EdgeSegment b) {
        double rx = a.spanX(), ry = a.spanY();
        double sx = b.spanX(), sy = b.spanY();
        // den is the cross product of the two directions; zero means parallel lines or a
        // zero-length segment.
        double den = rx * sy - ry * sx;
        if (den == 0) {
            return null;
        }
        double qx = b.getStart().x - a.getStart().x, qy = b.getStart().y - a.getStart().y;
        double t = (qx * sy - qy * sx) / den;
        double u = (qx * ry - qy * rx) / den;
        // t and u are positions along a and b from 0 to 1; example a (0,0)-(2,0), b (1,-1)-(1,1)
        // gives den 4, t 0.5 and the point (1,0).
        if (t < 0 || t > 1 || u < 0 || u > 1) {
            return null;
        }
        return new Point(a.getStart().x + t * rx, a.getStart().y + t * ry);
    }
}
