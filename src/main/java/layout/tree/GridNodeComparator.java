/*
 * Comparator of edges that sorts first by the grid row of their targets. Ties, and graphs without
 * a grid map, fall back to the node order of the GridNodePlacer.
 */
package layout.tree;

import app.lookup.DataMap;
import app.lookup.Edge;

import java.util.Comparator;

/**
 * Orders edges by the grid row of their targets, then by the placer's node order.
 */
class GridNodeComparator implements Comparator {
    private final GridNodePlacer placer;

    GridNodeComparator(GridNodePlacer placer) {
        this.placer = placer;
    }

    public int compare(Object a, Object b) {
        // The map is looked up from the first edge's graph on every comparison, so both edges must
        // belong to that graph.
        DataMap rows = ((Edge) a).getTarget().getGraph().getDataMap(GridNodePlacer.GRID_KEY);
        if (rows != null) {
            // Example: targets in rows 2 and 1 give a positive result, so the second edge sorts
            // first; equal rows go on to the placer's order.
            int c = Integer.compare(rows.getInt(((Edge) a).getTarget()), rows.getInt(((Edge) b).getTarget()));
            if (c != 0) {
                return c;
            }
        }
        return placer.createNodeComparator().compare(a, b);
    }
}
