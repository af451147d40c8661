/*
 * Shows one component of a graph by hiding all other nodes. It keeps at most one Snapshot: add
 * first restores the previous hiding, then records the nodes with a different id, and finish shows
 * them again.
 */
package app.util;

import app.lookup.EdgeBag;
import app.lookup.Graph;
import app.lookup.IdMap;
import app.lookup.NodeCursor;

/**
 * Shows one component of a graph at a time, the nodes being mapped to component ids.
 */
public class Indexer {

    private final Graph graph;
    private final IdMap nodeIds;
    private Snapshot hidden;

    public Indexer(Graph graph, IdMap nodeIds) {
        this.graph = graph;
        this.nodeIds = nodeIds;
    }

    /**
     * Hides every node, with its edges, that is not in the component with the given id.
     */
    public void add(Integer id) {
        // Restoring first means hidden sets never stack; each call starts from the fully shown
        // graph.
        finish();
        hidden = new Snapshot(graph);
        EdgeBag others = new EdgeBag();
        for (NodeCursor c = graph.getNodes(); c.ok(); c.next()) {
            // id must not be null. Example: with ids a=0, b=1, c=0, add(0) hides only b.
            if (nodeIds.getInt(c.current()) != id.intValue()) {
                others.add(c.current());
            }
        }
        // Nodes are gathered first and hidden after the loop, so hiding does not change the node
        // sequence while it is still being walked.
        hidden.record(others);
    }

    /**
     * Shows all nodes again.
     */
    public void finish() {
        if (hidden != null) {
            hidden.restore();
            hidden = null;
        }
    }
}
