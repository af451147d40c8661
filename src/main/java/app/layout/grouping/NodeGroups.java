/*
 * Reads each node's parent from the PARENT_KEY map once, in the constructor, and builds two hash
 * maps: node to parent, and parent to its direct children. Top-level nodes, and every node when no
 * parent map is registered, hang below a root node made in a separate Graph, so it never shows up
 * among the layout's nodes. All queries answer from these maps alone, so later changes to the
 * parent map are not seen, and release empties them.
 */
package app.layout.grouping;

import app.layout.LayoutGraph;
import app.lookup.DataMap;
import app.lookup.EdgeBag;
import app.lookup.EdgeCreator;
import app.lookup.Graph;
import app.lookup.Node;
import app.lookup.NodeCursor;
import java.util.HashMap;

/**
 * The group hierarchy of a layout graph, read from a node to parent DataMap. Nodes without a
 * parent hang below a virtual root that is no node of the graph.
 */
public class NodeGroups {
    /** Node DataMap: the parent group node, or null at the top level. */
    public static final Object PARENT_KEY = new Object();
    /** Node DataMap: true for group nodes, also for groups without children. */
    public static final Object GROUP_KEY = Graph.GROUP_NODES_KEY;

    private final LayoutGraph graph;
    /**
     * Created in its own Graph so it cannot be confused with a node of the layout graph.
     */
    private final Node root = new Graph().createNode();
    private final HashMap parents = new HashMap();
    private final HashMap children = new HashMap();
    private final DataMap groupMap;

    public NodeGroups(LayoutGraph g) {
        graph = g;
        groupMap = g.getData(GROUP_KEY);
        DataMap parentMap = g.getData(PARENT_KEY);
        // Each node gets one entry in parents and lands in exactly one child bag, so the children
        // of a group keep the order of the graph's node cursor.
        for (NodeCursor c = g.getNodes(); c.valid(); c.next()) {
            Node n = c.current();
            Node p = parentMap == null ? null : (Node) parentMap.get(n);
            if (p == null) {
                p = root;
            }
            parents.put(n, p);
            EdgeBag bag = (EdgeBag) children.get(p);
            if (bag == null) {
                bag = new EdgeBag();
                children.put(p, bag);
            }
            bag.add(n);
        }
    }

    /**
     * True if g has a group hierarchy registered.
     */
    public static boolean hasGroups(LayoutGraph g) {
        return g.getData(PARENT_KEY) != null;
    }

    /**
     * True if n is a group node: marked as one, or the parent of some node.
     */
    public boolean isGroup(Node n) {
        // Parses as (marked in groupMap) or (has children and is not root): the root has children
        // but is never a group, and a group with no children counts only through groupMap.
        return groupMap != null && groupMap.getBool(n) || children.containsKey(n) && n != root;
    }

    public boolean isGrouped(Node n) {
        return isGroup(n);
    }

    public boolean isInGroup(Node n) {
        return isGroup(n);
    }

    /**
     * The parent group of n, or the root for a top-level node.
     */
    public Node getParent(Node n) {
        Node p = (Node) parents.get(n);
        // Any node without an entry, including every node after release, maps to root; only root
        // itself gives null.
        return p == null && n != root ? root : p;
    }

    /**
     * The virtual root above all top-level nodes.
     */
    public Node getRoot() {
        return root;
    }

    public Node getRootNode() {
        return root;
    }

    /**
     * The direct children of group g.
     */
    public EdgeBag bagOf(Node g) {
        // Copies the child bag, so callers may add to the result without touching the hierarchy; a
        // leaf or unknown node gives an empty bag.
        EdgeBag bag = new EdgeBag();
        EdgeBag kids = (EdgeBag) children.get(g);
        for (int i = 0; kids != null && i < kids.size(); i++) {
            bag.add(kids.get(i));
        }
        return bag;
    }

    /**
     * All descendants of group g, each parent before its children.
     */
    public EdgeBag descendantsOf(Node g) {
        // The bag grows while it is scanned, so the loop also visits the children it just added,
        // giving a breadth-first order. Example: group G with children A and B, and A with child
        // C, gives A, B, C.
        EdgeBag bag = bagOf(g);
        for (int i = 0; i < bag.size(); i++) {
            EdgeBag kids = (EdgeBag) children.get(bag.get(i));
            for (int j = 0; kids != null && j < kids.size(); j++) {
                bag.add(kids.get(j));
            }
        }
        return bag;
    }

    /**
     * The graph, which creates the edges.
     */
    public EdgeCreator getEdgeCreator() {
        return graph;
    }

    /**
     * Drops the hierarchy read in the constructor.
     */
    public void release() {
        // Afterwards getParent returns root for every node and bagOf returns empty bags, while
        // isGroup still answers from groupMap.
        parents.clear();
        children.clear();
    }
}
