/*
 * Finds the grid tied to a graph by fetching the graph's DataMap under KEY and asking it, with the
 * graph itself as the key.
 */
package app.layout.grid;

import app.layout.LayoutGraph;
import app.lookup.DataMap;

/**
 * The partition grid of a layout graph.
 */
public class GridRef {
    /** Graph DataMap: the GridRef registered for the graph. */
    public static final Object KEY = new Object();

    /**
     * The grid registered on g, or null.
     */
    public static GridRef of(LayoutGraph g) {
        // With no map registered under KEY the method returns null instead of failing.
        DataMap map = g.getData(KEY);
        return map == null ? null : (GridRef) map.get(g);
    }
}
