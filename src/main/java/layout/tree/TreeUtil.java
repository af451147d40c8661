/*
 * Finds, for one node, the out-edge flagged true in the graph's SOURCE_EDGE_KEY map, walking the
 * node's out-edges in order.
 */
package layout.tree;

import app.layout.LayoutGraph;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.Node;

/**
 * Lookups for the tree placers.
 */
public class TreeUtil {

    /**
     * Key of an edge map; an out-edge flagged true is the one whose target its source is centered
     * on (alignment SOURCE).
     */
    public static final Object SOURCE_EDGE_KEY = "TreeUtil#SOURCE_EDGE";

    /**
     * The first flagged out-edge of n, or null.
     */
    static Edge findSourceEdge(Node n, LayoutGraph g) {
        DataMap flags = g.getDataMap(SOURCE_EDGE_KEY);
        // Without the map the loop never runs and the result is null; when several out-edges are
        // flagged, the earliest in out-edge order wins.
        for (Edge e = n.firstOutEdge(); flags != null && e != null; e = e.nextOutEdge()) {
            if (flags.getBool(e)) {
                return e;
            }
        }
        return null;
    }
}
