/*
 * Mutable node box whose corner and size default to zero and are set separately through setOffset
 * and setSize; LayoutGraph derives node centers and bounds from it.
 */
package app.layout;

/**
 * The box of a node: its upper left corner and its size.
 */
public class NodeRoutingCost {
    private double x;
    private double y;
    private double width;
    private double height;

    public double offsetX() {
        return x;
    }

    public double offsetY() {
        return y;
    }

    public void setOffset(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
