/*
 * Implements SidePolicy by answering every side query with a fixed Side constant, whatever object
 * or edge is passed; left, right, top and bottom each map to their own constant.
 */
package app.route.layout;

import app.lookup.Edge;

/**
 * A side policy that returns fixed side constants.
 */
class DirectionPolicy implements SidePolicy {

    private final Options options;

    DirectionPolicy(Options options) {
        this.options = options;
    }

    public Object defaultSide(Object obj) {
        return Side.DEFAULT;
    }

    public Object reverseSide(Object obj) {
        return Side.REVERSE;
    }

    /**
     * End-side queries return the same constants as defaultSide and reverseSide, and the edge
     * itself is not examined.
     */
    public Object defaultEndSide(Edge edge) {
        return Side.DEFAULT;
    }

    public Object reverseEndSide(Edge edge) {
        return Side.REVERSE;
    }

    public Object leftSide(Object obj) {
        return Side.LEFT;
    }

    public Object rightSide(Object obj) {
        return Side.RIGHT;
    }

    public Object topSide(Object obj) {
        return Side.TOP;
    }

    public Object bottomSide(Object obj) {
        return Side.BOTTOM;
    }

}
