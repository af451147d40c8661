/*
 * Immutable 2D vector. The four shared constants are unit vectors in screen axes, with y growing
 * downward, so NORTH is (0, -1). apply turns a local vector into graph coordinates through a
 * LayoutContext.
 */
package layout.tree;

/**
 * A direction vector. The four constants are the sides north, east, south and west that the
 * connector codes 0 to 3 stand for.
 */
class Direction {
    static final Direction NORTH = new Direction(0, -1);
    static final Direction EAST = new Direction(1, 0);
    static final Direction SOUTH = new Direction(0, 1);
    static final Direction WEST = new Direction(-1, 0);

    private final double x;
    private final double y;

    private Direction(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Always makes a new instance, so compare directions with equals, never ==.
     */
    static Direction of(double x, double y) {
        return new Direction(x, y);
    }

    /**
     * Index 0 gives x; any other index gives y.
     */
    double coordinate(int i) {
        return i == 0 ? x : y;
    }

    /**
     * The first coordinate.
     */
    double getValue() {
        return x;
    }

    /**
     * This vector multiplied by the matrix of t.
     */
    Direction apply(LayoutContext t) {
        // Example: with the context (0, -1, 1, 0), EAST (1, 0) maps to (0, 1), which equals SOUTH.
        double[] v = t.toGlobal(x, y);
        return new Direction(v[0], v[1]);
    }

    /**
     * This vector taken from the local frame of c to graph coordinates.
     */
    Direction applySizes(LayoutContext c) {
        return apply(c);
    }

    public boolean equals(Object o) {
        // Exact comparison of the doubles; 0.0 and -0.0 count as equal.
        return o instanceof Direction && ((Direction) o).x == x && ((Direction) o).y == y;
    }

    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so the vectors that equals treats as equal also get the
        // same hash.
        return Double.valueOf(x + 0.0).hashCode() * 31 + Double.valueOf(y + 0.0).hashCode();
    }
}
