/*
 * Comparator of edges by the int that rows gives for each edge's target, smallest first; equal
 * values compare as 0.
 */
package layout.tree;

import app.lookup.DataMap;
import app.lookup.Edge;

import java.util.Comparator;

/**
 * Orders edges by the grid row of their targets.
 */
class GridCallback implements Comparator {
    private final DataMap rows;

    GridCallback(GridNodePlacer placer, DataMap rows) {
        this.rows = rows;
    }

    public int compare(Object a, Object b) {
        // Integer.compare avoids the overflow that subtracting two large ints could cause.
        return Integer.compare(rows.getInt(((Edge) a).getTarget()), rows.getInt(((Edge) b).getTarget()));
    }
}
