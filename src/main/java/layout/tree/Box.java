package layout.tree;

/**
 * The box of a node along the depth axis.
 */
class Box extends NodeBounds {

    Box(double[] r) {
        super(r);
    }

    double getOffset() {
        return top;
    }

    double getSize() {
        return bottom - top;
    }

    double getMinY() {
        return top;
    }

    double getMaxY() {
        return bottom;
    }
}
