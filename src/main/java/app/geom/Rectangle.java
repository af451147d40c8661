/*
 * Immutable box stored as corner and size, with a containment test that counts borders and an
 * overlap test that does not.
 */
package app.geom;

/**
 * An immutable axis-parallel rectangle given by its upper left corner and its size.
 */
public class Rectangle {
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public Rectangle(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * True if r lies inside this rectangle; the borders count as inside.
     */
    public boolean contains(Rectangle r) {
        // Example: a 10 by 10 box at the origin contains itself, since equal edges pass the <=
        // tests.
        return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
    }

    /**
     * True if the two areas overlap; rectangles that only touch do not.
     */
    public boolean intersects(Rectangle r) {
        // Strict comparisons mean boxes that only share an edge, such as x 0..10 and x 10..20, do
        // not intersect.
        return r.x < x + width && x < r.x + r.width && r.y < y + height && y < r.y + r.height;
    }
}
