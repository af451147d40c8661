/*
 * Stores both ends and the owning graph in package-private fields that Graph changes on insert,
 * hide and reverse. Neighbour steps search the source node's out-edge list, and the flag queries
 * read DataMaps from the owner, so a hidden or not yet inserted edge reports false for both flags.
 */
package app.lookup;

import java.util.ArrayList;

/**
 * A directed edge. It belongs to no graph until Graph.addEdge inserts it.
 */
public class Edge {

    /**
     * Swapped in place by Graph.reverseEdge, so the ends can change after construction.
     */
    Node source;
    Node target;
    /**
     * Set by Graph.insert and cleared by Graph.hideEdge; null as well before the first insert.
     */
    Graph owner;

    public Edge(Node source, Node target) {
        this.source = source;
        this.target = target;
    }

    public Node getSource() {
        return source;
    }

    public Node source() {
        return source;
    }

    public Node getStartNode() {
        return source;
    }

    public Node getTarget() {
        return target;
    }

    public Node target() {
        return target;
    }

    public Node getEndNode() {
        return target;
    }

    /**
     * The owning graph, or null while the edge is hidden or not inserted.
     */
    public Graph owner() {
        return owner;
    }

    /**
     * The next out-edge of the source, or null.
     */
    public Edge nextOutEdge() {
        return step(source.out, 1);
    }

    public Edge getNext() {
        return nextOutEdge();
    }

    public Edge getNextEdge() {
        return nextOutEdge();
    }

    public Edge nextAtNode() {
        return nextOutEdge();
    }

    /**
     * The previous out-edge of the source, or null.
     */
    public Edge prevOutEdge() {
        return step(source.out, -1);
    }

    /**
     * Finds this edge by indexOf, linear in the out-degree; an edge not in the list, as when
     * hidden, gives null. Example: in out list [a, b, c], stepping b by 1 gives c, and stepping c
     * by 1 gives null.
     */
    private Edge step(ArrayList list, int by) {
        int i = list.indexOf(this);
        if (i < 0 || i + by < 0 || i + by >= list.size()) {
            return null;
        }
        return (Edge) list.get(i + by);
    }

    public boolean isSelfLoop() {
        return source == target;
    }

    /**
     * True if the owner's map under Graph.EXCLUDED_EDGES_KEY flags this edge.
     */
    public boolean isExcluded() {
        // Hidden edges have no owner, so they never report as excluded, even when the map flags
        // them.
        DataMap m = owner == null ? null : owner.getData(Graph.EXCLUDED_EDGES_KEY);
        return m != null && m.getBool(this);
    }

    /**
     * True if an end is a group node, as flagged in the owner's map under Graph.GROUP_NODES_KEY.
     */
    public boolean isGroupEdge() {
        DataMap m = owner == null ? null : owner.getData(Graph.GROUP_NODES_KEY);
        return m != null && (m.getBool(source) || m.getBool(target));
    }
}
