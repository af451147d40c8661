/*
 * Immutable per-node margins looked up in the graph's node data under KEY, with one shared
 * all-zero instance returned when nothing is registered.
 */
package app.layout;

import app.lookup.DataMap;
import app.lookup.Node;

/**
 * The free space kept around a node.
 */
public final class NodeMargins {
    /** Node DataMap of NodeMargins. */
    public static final Object KEY = new Object();

    private static final NodeMargins NONE = new NodeMargins(0, 0, 0, 0);

    public final double top;
    public final double left;
    public final double bottom;
    public final double right;

    public NodeMargins(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /**
     * The margins registered for n; zero margins when none are.
     */
    public static NodeMargins of(LayoutGraph g, Node n) {
        // A missing map and a missing entry both fall back to NONE, so callers never see null.
        DataMap map = g.getData(KEY);
        NodeMargins m = map == null ? null : (NodeMargins) map.get(n);
        return m == null ? NONE : m;
    }
}
