/*
 * Holds a rectangle's position and size plus a flag fixed at construction; only x and y can change
 * afterwards, so width and height stay as built.
 */
package layout.tree;

/**
 * Stores the position and size of a rectangular area together with a flag.
 */
class Bounds {
    private double x;
    private double y;
    private double width;
    private double height;
    /**
     * Always false when built with the four-argument constructor; read through isFlagged.
     */
    private boolean flagged;

    Bounds(double x, double y, double width, double height) {
        this(x, y, width, height, false);
    }

    Bounds(double x, double y, double width, double height, boolean flagged) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.flagged = flagged;
    }

    double getWidth() {
        return width;
    }

    double getHeight() {
        return height;
    }

    double getX() {
        return x;
    }

    void setX(double x) {
        this.x = x;
    }

    double getY() {
        return y;
    }

    void setY(double y) {
        this.y = y;
    }

    boolean isFlagged() {
        return flagged;
    }
}
