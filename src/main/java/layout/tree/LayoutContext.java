/*
 * An immutable 2x2 matrix mapping local placer coordinates to graph coordinates. toGlobal
 * multiplies by the matrix and toLocal by its transpose. getTransform returns the transpose as a
 * new context, and getAxis returns a row as a Direction.
 */
package layout.tree;

/**
 * The orientation of a placer: an orthogonal 2x2 matrix from local coordinates (x along the
 * siblings, y away from the parent) to graph coordinates.
 */
public class LayoutContext {

    /**
     * The identity: local and graph coordinates are the same.
     */
    public static final LayoutContext DEFAULT = new LayoutContext(1, 0, 0, 1);

    /**
     * Row-major and never exposed, so a context cannot change after construction.
     */
    private final double[][] m;

    public LayoutContext(double m00, double m01, double m10, double m11) {
        m = new double[][]{{m00, m01}, {m10, m11}};
    }

    /**
     * The inverse, from graph to local coordinates.
     */
    public LayoutContext getTransform() {
        // The transpose is the inverse only for an orthogonal matrix; that is not checked.
        return new LayoutContext(m[0][0], m[1][0], m[0][1], m[1][1]);
    }

    public double getValue(int row, int col) {
        return m[row][col];
    }

    /**
     * Row i of the matrix; its value is the share of local x in graph axis i.
     */
    Direction getAxis(int i) {
        // Example: row 0 of (0, -1, 1, 0) is (0, -1).
        return Direction.of(m[i][0], m[i][1]);
    }

    /**
     * The context a context is based on; contexts here are not nested, so this is c itself.
     */
    static LayoutContext unwrap(LayoutContext c) {
        return c;
    }

    /**
     * Maps a local vector to graph coordinates.
     */
    double[] toGlobal(double x, double y) {
        // Example with (0, -1, 1, 0): local (1, 0) maps to (0, 1).
        return new double[]{m[0][0] * x + m[0][1] * y, m[1][0] * x + m[1][1] * y};
    }

    /**
     * Maps a graph vector to local coordinates.
     */
    double[] toLocal(double x, double y) {
        // Uses the transpose: with (0, -1, 1, 0), graph (0, 1) maps back to (1, 0), undoing
        // toGlobal.
        return new double[]{m[0][0] * x + m[1][0] * y, m[0][1] * x + m[1][1] * y};
    }
}
