/*
 * Tracks visible nodes and edges in LinkedHashSets, so cursors come out in insertion order, and
 * keeps hidden ones in separate sets so they can be shown again. Visibility is also recorded on
 * the elements: owner is this graph while visible and null while hidden, and each node's out and
 * in lists hold only visible edges. Every mutator keeps these views in step. DataMaps are stored
 * by key with no type check, and Edge reads the group and excluded-edge maps from here.
 */
package app.lookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A directed graph whose edges and nodes can be hidden and shown again, with a registry of
 * DataMaps under keys.
 */
public class Graph implements EdgeCreator {

    /**
     * Key of the edge selection set by setEdgeSelection.
     */
    public static final Object SELECTED_EDGES_KEY = "Graph#SELECTED_EDGES";

    /**
     * Key of an edge map flagging excluded edges.
     */
    public static final Object EXCLUDED_EDGES_KEY = "Graph#EXCLUDED_EDGES";

    /**
     * Key of a node map flagging group nodes.
     */
    public static final Object GROUP_NODES_KEY = "Graph#GROUP_NODES";

    private final LinkedHashSet nodes = new LinkedHashSet();
    private final LinkedHashSet edges = new LinkedHashSet();
    private final HashSet hiddenNodes = new HashSet();
    private final HashSet hiddenEdges = new HashSet();
    private final HashMap dataMaps = new HashMap();
    /**
     * Only ever grows, even across hides, so node indices stay unique and give showNode its
     * creation order.
     */
    private int nodeCount;

    /**
     * Creates a node and inserts it.
     */
    public Node createNode() {
        Node n = new Node(this, nodeCount++);
        nodes.add(n);
        return n;
    }

    public Edge create(Node source, Node target) {
        Edge e = new Edge(source, target);
        addEdge(e);
        return e;
    }

    /**
     * Inserts an edge that belongs to no graph.
     */
    public void addEdge(Edge e) {
        // Only an edge with no owner is inserted; a second call, or one on an edge visible here,
        // does nothing. Removing it from hiddenEdges keeps a later showEdge from inserting it a
        // second time.
        if (e.owner == null) {
            hiddenEdges.remove(e);
            insert(e);
        }
    }

    /**
     * Appends to edges and to both end lists, so a reinserted edge comes last in its source's out
     * order.
     */
    private void insert(Edge e) {
        e.owner = this;
        edges.add(e);
        e.source.out.add(e);
        e.target.in.add(e);
    }

    /**
     * Takes e out of the graph and remembers it. Does nothing if e is not visible here.
     */
    public void hideEdge(Edge e) {
        // Removes the edge from the set and both end lists before clearing owner, so isVisible,
        // cursors and node lists all stop seeing it.
        if (e.owner == this) {
            edges.remove(e);
            e.source.out.remove(e);
            e.target.in.remove(e);
            e.owner = null;
            hiddenEdges.add(e);
        }
    }

    /**
     * Puts a hidden edge back at the end. Does nothing if e is not hidden here.
     */
    public void showEdge(Edge e) {
        if (hiddenEdges.remove(e)) {
            insert(e);
        }
    }

    /**
     * Same effect as showEdge: a hidden edge is reinserted, any other edge is left as it is.
     */
    public void detachEdge(Edge e) {
        showEdge(e);
    }

    public boolean isVisible(Edge e) {
        return e.owner == this;
    }

    /**
     * Swaps source and target of e.
     */
    public void reverseEdge(Edge e) {
        // A hidden edge only has its ends swapped; the node lists change only while it is visible,
        // and it then ends up last in the new source's out list.
        boolean visible = e.owner == this;
        if (visible) {
            e.source.out.remove(e);
            e.target.in.remove(e);
        }
        Node s = e.source;
        e.source = e.target;
        e.target = s;
        if (visible) {
            e.source.out.add(e);
            e.target.in.add(e);
        }
    }

    /**
     * Hides n with its incident edges. The edges stay hidden when n is shown again.
     */
    public void hideNode(Node n) {
        if (n.owner == this) {
            // edgesCursor returns a snapshot, so hideEdge changing out and in does not disturb
            // this loop.
            for (EdgeCursor c = n.edgesCursor(); c.ok(); c.next()) {
                hideEdge(c.current());
            }
            nodes.remove(n);
            n.owner = null;
            hiddenNodes.add(n);
        }
    }

    /**
     * Puts a hidden node back at its place in creation order.
     */
    public void showNode(Node n) {
        // Pulls every visible node with a larger index out and appends it after n, restoring
        // creation order in the insertion-ordered set. Example: visible 0, 1, 3 and showing 2
        // removes 3, adds 2, then 3, giving 0, 1, 2, 3. The node's edges are not restored here.
        if (hiddenNodes.remove(n)) {
            n.owner = this;
            ArrayList later = new ArrayList();
            for (Iterator i = nodes.iterator(); i.hasNext();) {
                Node m = (Node) i.next();
                if (m.index() > n.index()) {
                    later.add(m);
                    i.remove();
                }
            }
            nodes.add(n);
            nodes.addAll(later);
        }
    }

    /**
     * A cursor over a copy of the visible edges.
     */
    public EdgeCursor getEdges() {
        // toArray copies, so hiding or adding edges while walking the cursor is allowed.
        return new ArrayEdgeCursor(edges.toArray());
    }

    public EdgeCursor edgeCursor() {
        return getEdges();
    }

    public EdgeCursor getEdgeCursor() {
        return getEdges();
    }

    /**
     * A new list of the visible edges.
     */
    public EdgeList getEdgeList() {
        return new EdgeList(getEdges());
    }

    /**
     * A cursor over a copy of the visible nodes.
     */
    public NodeCursor getNodes() {
        return new ArrayNodeCursor(nodes.toArray());
    }

    /**
     * The first visible node, or null.
     */
    public Node getFirstNode() {
        return nodes.isEmpty() ? null : (Node) nodes.iterator().next();
    }

    /**
     * The number of visible edges.
     */
    public int getDepth() {
        // Counts only visible edges.
        return edges.size();
    }

    /**
     * The map registered under key, or null.
     */
    public DataMap getData(Object key) {
        return (DataMap) dataMaps.get(key);
    }

    public DataMap getDataMap(Object key) {
        return getData(key);
    }

    public DataMap getDataProvider(Object key) {
        return getData(key);
    }

    public DataMap getEdgeMap(Object key) {
        return getData(key);
    }

    /**
     * Registers map under key, replacing any former one.
     */
    public void setData(Object key, DataMap map) {
        // Storing null keeps a null entry, after which getData returns null as if nothing were
        // registered.
        dataMaps.put(key, map);
    }

    public void putData(Object key, DataMap map) {
        setData(key, map);
    }

    public void register(Object key, DataMap map) {
        setData(key, map);
    }

    public void removeData(Object key) {
        dataMaps.remove(key);
    }

    public void unregister(Object key) {
        removeData(key);
    }

    public EdgeSelection createEdgeSelection() {
        return new EdgeSelection();
    }

    /**
     * Registers s under SELECTED_EDGES_KEY.
     */
    public void setEdgeSelection(EdgeSelection s) {
        // Replaces any map already registered under SELECTED_EDGES_KEY.
        setData(SELECTED_EDGES_KEY, s);
    }
}
