/*
 * Immutable offset; getDx and getX, like getDy and getY, return the same value, and getLength is
 * the Euclidean length, for example 5 for (3, 4).
 */
package app.geom;

/**
 * An immutable 2-D offset.
 */
public final class Vector2D {
    private final double dx;
    private final double dy;

    public Vector2D(double dx, double dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public double getDx() {
        return dx;
    }

    public double getDy() {
        return dy;
    }

    public double getX() {
        return dx;
    }

    public double getY() {
        return dy;
    }

    public double getLength() {
        return Math.sqrt(dx * dx + dy * dy);
    }
}
