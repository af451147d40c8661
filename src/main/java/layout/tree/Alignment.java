package layout.tree;

/**
 * A direction vector. The four constants are the sides north (CENTER), east (TOP), south (BOTTOM)
 * and west (SIDE) that the connector codes 0 to 3 stand for.
 */
class Alignment {
    static final Alignment CENTER = new Alignment(0, -1);
    static final Alignment TOP = new Alignment(1, 0);
    static final Alignment BOTTOM = new Alignment(0, 1);
    static final Alignment SIDE = new Alignment(-1, 0);

    private final double x;
    private final double y;

    private Alignment(double x, double y) {
        this.x = x;
        this.y = y;
    }

    static Alignment of(double x, double y) {
        return new Alignment(x, y);
    }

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
    Alignment apply(LayoutContext t) {
        double[] v = t.toGlobal(x, y);
        return new Alignment(v[0], v[1]);
    }

    /**
     * This vector taken from the local frame of c to graph coordinates.
     */
    Alignment applySizes(LayoutContext c) {
        return apply(c);
    }

    public boolean equals(Object o) {
        return o instanceof Alignment && ((Alignment) o).x == x && ((Alignment) o).y == y;
    }

    public int hashCode() {
        return Double.valueOf(x + 0.0).hashCode() * 31 + Double.valueOf(y + 0.0).hashCode();
    }
}
