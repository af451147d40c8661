/*
 * Immutable plane coordinate; x and y are public fields, and both getter styles return those same
 * values.
 */
package app.geom;

/**
 * An immutable point in the plane.
 */
public final class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }
}
