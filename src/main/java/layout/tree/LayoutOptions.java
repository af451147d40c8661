/*
 * Supplies an always-enabled EdgeInfo for edges that have none in the EDGE_INFO_KEY map, and tests
 * through TreeUtil whether a node has an out-edge flagged as a source edge.
 */
package layout.tree;

import app.layout.LayoutGraph;
import app.lookup.Node;
import layout.EdgeInfo;

/**
 * Options of a tree layout run.
 */
public class LayoutOptions {

    /**
     * Key of an edge map of EdgeInfo.
     */
    public static final Object EDGE_INFO_KEY = "LayoutOptions#EDGE_INFO";

    private final EdgeInfo defaultEdgeInfo = new EdgeInfo(true);

    /**
     * The EdgeInfo of edges without one; enabled.
     */
    public EdgeInfo getDefaultEdgeInfo() {
        return defaultEdgeInfo;
    }

    /**
     * True if node has an out-edge flagged under TreeUtil.SOURCE_EDGE_KEY.
     */
    static boolean hasOption(Node node, LayoutGraph graph) {
        return TreeUtil.findSourceEdge(node, graph) != null;
    }
}
