package app.geom;

/**
 * An axis-parallel label box.
 */
public class Frame {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public Frame(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The unplaced box this one belongs to; an axis-parallel box is its own owner.
     */
    public Frame getOwner() {
        return this;
    }

    public Rectangle getBounds() {
        return new Rectangle(x, y, width, height);
    }
}
