/*
 * Wraps one rectangle as a label box, and because the box is axis-parallel it reports itself as
 * its own owner.
 */
package app.geom;

/**
 * An axis-parallel label box.
 */
public class Frame {
    private final Rectangle bounds;

    public Frame(double x, double y, double width, double height) {
        bounds = new Rectangle(x, y, width, height);
    }

    /**
     * The unplaced box this one belongs to; an axis-parallel box is its own owner.
     */
    public Frame getOwner() {
        return this;
    }

    public Rectangle getBounds() {
        return bounds;
    }
}
