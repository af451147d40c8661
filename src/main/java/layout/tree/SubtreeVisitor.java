package layout.tree;

import app.lookup.Edge;
import app.lookup.Node;
import app.lookup.NodeVisitor;

/**
 * Visits the subtree of a given root with the tree placer.
 */
class SubtreeVisitor implements TraversalCallback {

    private final ChainNodePlacer placer;

    private final Node currentRoot;

    /**
     * Create a new instance.
     *
     * @param root The root whose subtree is visited.
     */
    SubtreeVisitor(final ChainNodePlacer placer, final Node root) {
        this.placer = placer;
        currentRoot = root;
    }

    /**
     * Only treePlacer is used; the front and edge placers are ignored.
     */
    public void visit(final NodeVisitor treePlacer, final NodeVisitor frontPlacer, final NodeVisitor edgePlacer) {
        visitDescendants(currentRoot, treePlacer);
    }

    /**
     * Calls the tree placer on all nodes in the subtree rooted at root.
     *
     * @param root The current root to be inspected.
     */
    private void visitDescendants(final Node root, final NodeVisitor treePlacer) {
        boolean guard = AbstractNodePlacer.guard;
        // Pre-order: each child is visited before its own subtree, and the starting root itself is
        // never visited. Recursion depth equals the subtree's depth.
        for (Edge e = root.getFirstEdge(); e != null; e = e.getNext()) {
            Node succ = e.getTarget();
            treePlacer.visit(succ, placer);
            // recursive call for successor subtree
            visitDescendants(succ, treePlacer);
            if (guard) {
                break;
            }
        }
    }

    /**
     * The traversal keeps no state, so there is nothing to finish.
     */
    public void finish() {
    }

}
