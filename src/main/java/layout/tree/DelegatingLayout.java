/*
 * Has two modes, chosen by the constructor used. In splitter mode, visit walks the left and the
 * right node groups of a DelegatingNodePlacer and registers each subtree node with that side's
 * placer. In wrap mode, visit and finish are passed on to an inner callback.
 */
package layout.tree;

import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.EdgeBag;
import app.lookup.Node;
import app.lookup.NodeVisitor;

/**
 * Traversal callback of the delegating placers. For a DelegatingNodePlacer it gives the subtrees
 * of one child group its left placer and those of the other its right placer; for a
 * DelegatingPlacer it hands on to the wrapped placer's callback.
 */
class DelegatingLayout implements TraversalCallback {
    private final DelegatingNodePlacer splitter;
    private final LayoutGraph graph;
    private final Node root;
    private final TraversalCallback inner;

    DelegatingLayout(DelegatingNodePlacer splitter, LayoutGraph graph, Node root) {
        this.splitter = splitter;
        this.graph = graph;
        this.root = root;
        // Leaving inner null selects splitter mode; finish then does nothing.
        this.inner = null;
    }

    DelegatingLayout(DelegatingPlacer wrapper, TraversalCallback inner, LayoutOptions options, LayoutGraph graph,
            Node root, LayoutContext context) {
        // Leaving splitter null selects wrap mode. Only graph, root and inner are kept.
        this.splitter = null;
        this.graph = graph;
        this.root = root;
        this.inner = inner;
    }

    public void visit(NodeVisitor treePlacer, NodeVisitor frontPlacer, NodeVisitor edgePlacer) {
        if (splitter != null) {
            // Left subtrees are registered before right ones.
            assign(splitter.getLeftNodes(root, graph), DelegatingNodePlacer.leftPlacerOf(splitter), treePlacer);
            assign(splitter.getRightNodes(root, graph), DelegatingNodePlacer.rightPlacerOf(splitter), treePlacer);
        } else if (inner != null) {
            inner.visit(treePlacer, frontPlacer, edgePlacer);
        }
    }

    private static void assign(EdgeBag nodes, SubPlacer placer, NodeVisitor treePlacer) {
        for (int i = 0; i < nodes.size(); i++) {
            assign(nodes.get(i), placer, treePlacer);
        }
    }

    private static void assign(Node n, SubPlacer placer, NodeVisitor treePlacer) {
        treePlacer.visit(n, placer);
        // Every out-edge is followed, so each group must be a tree: a node reachable along two
        // paths is registered twice. Recursion depth equals subtree depth.
        for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
            assign(e.getTarget(), placer, treePlacer);
        }
    }

    public void finish() {
        if (inner != null) {
            inner.finish();
        }
    }
}
