/*
 * Node bounds along the depth axis, plus the subtree box measured from the node's far side;
 * getMinY and getMaxY return top and bottom.
 */
package layout.tree;

/**
 * The box of a node along the depth axis, with the box of its subtree seen from the node's far
 * side toward the parent.
 */
class Box extends NodeBounds {
    /**
     * Read at indexes 1 and 3 only. The array is kept, not copied, so later writes to it change
     * what getOffset and getSize return.
     */
    private final double[] subtree;

    Box(double[] r, double[] subtree) {
        super(r);
        this.subtree = subtree;
    }

    /** The near end of the subtree box, measured from the node's far side toward the parent. */
    double getOffset() {
        return bottom - subtree[1];
    }

    /** The size of the subtree box, measured toward the parent, so its height negated. */
    double getSize() {
        // Example: subtree[1] = 10 and subtree[3] = 50 give a size of -40; with bottom at 30 the
        // offset is 20.
        return subtree[1] - subtree[3];
    }

    double getMinY() {
        return top;
    }

    double getMaxY() {
        return bottom;
    }
}
