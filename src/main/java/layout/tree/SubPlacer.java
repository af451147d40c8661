package layout.tree;

import app.layout.LayoutGraph;
import app.lookup.DataMap;
import app.lookup.Node;
import app.lookup.OrientationCallback;

import java.util.Comparator;

/**
 * Strategy that arranges the children of one node of a tree.
 */
public interface SubPlacer {

    /**
     * Places the subtree of root, whose child subtrees are already placed, and returns its shape.
     */
    Placement placeGraph(DataMap nodeShapes, DataMap subtreeShapes, LayoutGraph graph, Node root, byte connector);

    /**
     * Reports the connector code of every child of root.
     */
    void placeNodes(Node root, OrientationCallback result);

    /**
     * The callback that may assign placers to the descendants of root, or null.
     */
    TraversalCallback createLayout(LayoutOptions options, LayoutGraph graph, Node root);

    /**
     * The order of the out-edges of a node, or null to keep it.
     */
    Comparator getComparator();
}
