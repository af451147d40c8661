/*
 * Keeps its out- and in-edges in ArrayLists that Graph fills and empties, so they hold only
 * visible edges, in insertion order unless sortOutEdges reorders out. Every cursor is built over a
 * copy. The tree views read these lists: children are the out-edge targets and the parent is the
 * source of the first in-edge.
 */
package app.lookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A node of a Graph. Its children are the targets of its out-edges.
 */
public class Node {

    Graph owner;
    /**
     * Assigned by Graph from its counter and used by Graph.showNode to restore order.
     */
    private final int index;
    /**
     * Package-private so Graph and Edge can change them directly; any other change must keep
     * Edge.owner and Graph's edge set in step.
     */
    final ArrayList out = new ArrayList();
    final ArrayList in = new ArrayList();

    Node(Graph owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    /**
     * The owning graph, or null while the node is hidden.
     */
    public Graph getGraph() {
        return owner;
    }

    public Graph getOwnerGraph() {
        return owner;
    }

    public Graph getData() {
        return owner;
    }

    public Graph owner() {
        return owner;
    }

    /**
     * Dense creation index, 0 for the first node of the graph.
     */
    public int index() {
        return index;
    }

    /**
     * The number of out-edges.
     */
    public int getDegree() {
        return out.size();
    }

    public int getChildCount() {
        return getDegree();
    }

    public int inDegree() {
        return in.size();
    }

    /**
     * The out-edges.
     */
    public EdgeCursor getEdges() {
        return new ArrayEdgeCursor(out.toArray());
    }

    public EdgeCursor edges() {
        return getEdges();
    }

    public EdgeCursor outEdges() {
        return getEdges();
    }

    public EdgeCursor inEdges() {
        return new ArrayEdgeCursor(in.toArray());
    }

    /**
     * Every incident edge: the out-edges, then the in-edges. A self-loop comes once.
     */
    public EdgeCursor edgesCursor() {
        // Starts from the out-edges and skips in-edges whose source is this node: a self-loop sits
        // in both lists and would otherwise come twice. Example: out [loop, e1] and in [loop, e2]
        // give loop, e1, e2.
        ArrayList all = new ArrayList(out);
        for (int i = 0; i < in.size(); i++) {
            if (((Edge) in.get(i)).source != this) {
                all.add(in.get(i));
            }
        }
        return new ArrayEdgeCursor(all.toArray());
    }

    /**
     * The targets of the out-edges.
     */
    public NodeCursor getChildren() {
        // A node reached by two out-edges appears twice, once per edge.
        Object[] children = new Object[out.size()];
        for (int i = 0; i < children.length; i++) {
            children[i] = ((Edge) out.get(i)).target;
        }
        return new ArrayNodeCursor(children);
    }

    /**
     * The first out-edge, or null.
     */
    public Edge firstOutEdge() {
        return out.isEmpty() ? null : (Edge) out.get(0);
    }

    public Edge getFirstEdge() {
        return firstOutEdge();
    }

    public Edge firstEdge() {
        return firstOutEdge();
    }

    /**
     * The last out-edge, or null.
     */
    public Edge lastOutEdge() {
        return out.isEmpty() ? null : (Edge) out.get(out.size() - 1);
    }

    /**
     * The first in-edge, or null.
     */
    public Edge firstInEdge() {
        return in.isEmpty() ? null : (Edge) in.get(0);
    }

    /**
     * The source of the first in-edge, or null for a root.
     */
    public Node getParent() {
        // With several in-edges only the first counts, and which one is first changes when edges
        // are hidden and shown again.
        return in.isEmpty() ? null : ((Edge) in.get(0)).source;
    }

    public Node getGroup() {
        return getParent();
    }

    /**
     * Sorts the out-edges with c.
     */
    public void sortOutEdges(Comparator c) {
        // Reorders out in place, so nextOutEdge, firstOutEdge and getChildren follow the new order
        // until later inserts append at the end.
        Collections.sort(out, c);
    }
}
