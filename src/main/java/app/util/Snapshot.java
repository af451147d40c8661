/*
 * Hides nodes and edges of one graph and remembers what it hid, in order, in one mixed list. Edges
 * can be shown again one by one with forget; restore shows everything left, in reverse order, and
 * empties the list.
 */
package app.util;

import app.lookup.Edge;
import app.lookup.EdgeBag;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;
import app.lookup.Graph;
import app.lookup.Node;
import app.lookup.NodeCursor;

import java.util.ArrayList;

/**
 * Hides parts of a graph and shows them again.
 */
public class Snapshot {

    private final Graph graph;
    /**
     * Holds Node and Edge objects in the order they were hidden; restore relies on that order.
     */
    private final ArrayList hidden = new ArrayList();

    public Snapshot(Graph graph) {
        this.graph = graph;
    }

    /**
     * Hides the visible edges of the list and remembers them.
     */
    public void record(EdgeList edges) {
        for (EdgeCursor c = edges.cursor(); c.ok(); c.next()) {
            hide(c.current());
        }
    }

    /**
     * Hides the visible nodes of the bag, with their incident edges, and remembers them.
     */
    public void record(EdgeBag nodes) {
        for (NodeCursor c = nodes.cursor(); c.ok(); c.next()) {
            Node n = c.current();
            // Nodes of another graph are skipped.
            if (n.getGraph() == graph) {
                // Incident edges go first, so in the list each node comes after its edges.
                for (EdgeCursor ec = n.edgesCursor(); ec.ok(); ec.next()) {
                    hide(ec.current());
                }
                graph.hideNode(n);
                hidden.add(n);
            }
        }
    }

    private void hide(Edge e) {
        // Only edges that are visible right now are recorded. An edge shared by two hidden nodes
        // is therefore recorded once, and restore never shows an edge this snapshot did not hide.
        if (graph.isVisible(e)) {
            graph.hideEdge(e);
            hidden.add(e);
        }
    }

    /**
     * Shows the remembered edges of the list again and forgets them.
     */
    public void forget(EdgeList edges) {
        for (EdgeCursor c = edges.cursor(); c.ok(); c.next()) {
            forget(c.current());
        }
    }

    /**
     * Shows e again and forgets it, if it is remembered.
     */
    public void forget(Edge e) {
        // remove uses equals and drops only the first match; an edge not in the list is left as it
        // is.
        if (hidden.remove(e)) {
            graph.showEdge(e);
        }
    }

    /**
     * Shows everything still remembered, last hidden first.
     */
    public void restore() {
        // Walking backwards shows each node before the edges that were hidden with it.
        for (int i = hidden.size() - 1; i >= 0; i--) {
            Object o = hidden.get(i);
            if (o instanceof Node) {
                graph.showNode((Node) o);
            } else {
                graph.showEdge((Edge) o);
            }
        }
        // After this the snapshot is empty, so calling restore again does nothing.
        hidden.clear();
    }
}
