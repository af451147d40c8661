/*
 * Answers connectivity questions on a graph by walking its nodes and edges without regard to edge
 * direction. countComponents labels every node with the index of its component using a depth-first
 * search. isTree combines that component count with an edge count. getTreeEdges hands the work to
 * Selector to get a directed spanning forest.
 */
package app.algo;

import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;
import app.lookup.Graph;
import app.lookup.IdMap;
import app.lookup.Node;
import app.lookup.NodeCursor;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Tree and component queries on the visible part of a graph, ignoring edge direction.
 */
public final class Forest {

    private Forest() {
    }

    /**
     * True if the graph is connected and has no cycle.
     */
    public static boolean isTree(Graph g) {
        // Only the node cursor is used to count nodes, so the count covers exactly the nodes the
        // cursor yields.
        int nodes = 0;
        for (NodeCursor c = g.getNodes(); c.ok(); c.next()) {
            nodes++;
        }
        // A connected graph with n nodes and n - 1 edges has no cycle, so for example 4 nodes, 3
        // edges and one component make a tree. An empty graph has 0 components and is therefore
        // not a tree. The IdMap here only serves the call.
        return countComponents(g, new IdMap()) == 1 && g.getEdgeList().size() == nodes - 1;
    }

    /**
     * Returns the number of connected components and maps each node to the index, 0 to count-1,
     * of its component.
     */
    public static int countComponents(Graph g, IdMap comp) {
        int count = 0;
        // A node is marked as seen when it is pushed, not when it is popped, so each node is
        // pushed and labelled exactly once.
        HashSet seen = new HashSet();
        // The search uses an explicit stack instead of recursion, so a long path cannot overflow
        // the call stack.
        ArrayList stack = new ArrayList();
        for (NodeCursor c = g.getNodes(); c.ok(); c.next()) {
            // A node already reached here was labelled by an earlier component.
            if (!seen.add(c.current())) {
                continue;
            }
            stack.add(c.current());
            while (!stack.isEmpty()) {
                Node n = (Node) stack.remove(stack.size() - 1);
                comp.set(n, Integer.valueOf(count));
                for (EdgeCursor ec = n.edgesCursor(); ec.ok(); ec.next()) {
                    Edge e = ec.current();
                    // Edges are followed both ways. A self-loop yields the node itself, which is
                    // already seen and so is skipped.
                    Node other = e.getSource() == n ? e.getTarget() : e.getSource();
                    if (seen.add(other)) {
                        stack.add(other);
                    }
                }
            }
            // Example: an edge a-b plus a lone node c gives a and b index 0, c index 1, and a
            // return value of 2.
            count++;
        }
        return count;
    }

    /**
     * The edges of a spanning forest whose trees are directed away from their roots.
     */
    public static EdgeList getTreeEdges(Graph g) {
        return Selector.select(g);
    }
}
