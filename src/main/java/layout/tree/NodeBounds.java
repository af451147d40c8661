/*
 * An immutable rectangle read once from a four-element array in the order left, top, right,
 * bottom, without keeping the array; width, height and centers are derived from the four sides on
 * request.
 */
package layout.tree;

/**
 * A rectangle in the local frame of a placer.
 */
class NodeBounds {
    final double left;
    final double top;
    final double right;
    final double bottom;

    /**
     * @param r the sides left, top, right and bottom
     */
    NodeBounds(double[] r) {
        left = r[0];
        top = r[1];
        right = r[2];
        bottom = r[3];
    }

    double getLeft() {
        return left;
    }

    double getTop() {
        return top;
    }

    double getRight() {
        return right;
    }

    double getBottom() {
        return bottom;
    }

    double getWidth() {
        return right - left;
    }

    double getHeight() {
        return bottom - top;
    }

    double getCenterX() {
        return (left + right) / 2;
    }

    double getCenterY() {
        return (top + bottom) / 2;
    }
}
