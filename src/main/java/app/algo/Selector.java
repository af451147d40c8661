/*
 * Builds a directed spanning forest in two passes. The first pass sorts nodes into starts and
 * others by their accepted in-edges. The second pass runs a depth-first search along accepted
 * out-edges from each node in that order, picking an edge whenever it reaches a new node. The
 * number of picked edges is the number of nodes minus the number of trees.
 */
package app.algo;

import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;
import app.lookup.Graph;
import app.lookup.Node;
import app.lookup.NodeCursor;
import app.util.ObjectFilter;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Picks the edges that form trees: every node keeps at most one incoming picked edge, and the
 * picked edges have no cycle.
 */
public final class Selector {

    private Selector() {
    }

    public static EdgeList select(Graph g) {
        return select(g, null);
    }

    /**
     * Picks among the visible edges the filter accepts (all if it is null). Trees grow along
     * out-edges, from the nodes without an accepted in-edge first, then from any node not reached.
     */
    public static EdgeList select(Graph g, ObjectFilter edgeFilter) {
        EdgeList picked = new EdgeList();
        ArrayList starts = new ArrayList();
        ArrayList others = new ArrayList();
        for (NodeCursor c = g.getNodes(); c.ok(); c.next()) {
            Node n = c.current();
            // A node is a start only if no accepted edge from another node enters it. Self-loops
            // are ignored in this test.
            boolean root = true;
            for (EdgeCursor ec = n.inEdges(); ec.ok(); ec.next()) {
                if (ec.current().getSource() != n && accepts(edgeFilter, ec.current())) {
                    root = false;
                }
            }
            (root ? starts : others).add(n);
        }
        // Starts come first and all other nodes follow, so nodes on a cycle with no start are
        // still reached. For example, a→b→a has no start, so a begins a tree and a→b is picked.
        starts.addAll(others);

        HashSet seen = new HashSet();
        ArrayList stack = new ArrayList();
        for (int i = 0; i < starts.size(); i++) {
            // A node already reached by an earlier tree does not start a new one.
            if (!seen.add(starts.get(i))) {
                continue;
            }
            stack.add(starts.get(i));
            while (!stack.isEmpty()) {
                Node n = (Node) stack.remove(stack.size() - 1);
                for (EdgeCursor ec = n.outEdges(); ec.ok(); ec.next()) {
                    Edge e = ec.current();
                    // An edge is picked only when it first reaches its target, so each node gets
                    // at most one picked in-edge and no picked edge closes a cycle. Example: a→b,
                    // b→c, c→b gives starts [a]; a→b and b→c are picked, and c→b is skipped
                    // because b is already seen.
                    if (accepts(edgeFilter, e) && seen.add(e.getTarget())) {
                        picked.add(e);
                        stack.add(e.getTarget());
                    }
                }
            }
        }
        return picked;
    }

    private static boolean accepts(ObjectFilter filter, Edge e) {
        return filter == null || filter.accepts(e);
    }
}
