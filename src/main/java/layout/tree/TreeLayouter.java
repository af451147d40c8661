/*
 * Clears the bend points of every edge the selection flags, or of every edge when it is null, and
 * never moves a node. canLayout accepts any graph, so doLayout can be called without a check.
 */
package layout.tree;

import app.layout.LayoutGraph;
import app.lookup.EdgeCursor;
import app.lookup.EdgeSelection;
import layout.Layouter;

/**
 * Routes the selected edges as straight lines without moving nodes; the router TreeReductionStage
 * uses for the edges it kept out of the tree.
 */
public class TreeLayouter implements Layouter {

    /**
     * The edges to route; null routes all.
     */
    public EdgeSelection selection;

    public boolean canLayout(LayoutGraph g) {
        return true;
    }

    public void doLayout(LayoutGraph g) {
        for (EdgeCursor c = g.getEdges(); c.ok(); c.next()) {
            if (selection == null || selection.getBool(c.current())) {
                g.getEdgeRouteInfo(c.current()).clearPoints();
            }
        }
    }
}
