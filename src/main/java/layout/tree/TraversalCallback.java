package layout.tree;

import app.lookup.NodeVisitor;

/**
 * Interface for objects that walk over a rooted tree with the given visitors.
 */
public interface TraversalCallback {

    /**
     * Walks over the tree, calling the given visitors.
     */
    public void visit(NodeVisitor treePlacer, NodeVisitor frontPlacer, NodeVisitor edgePlacer);

    /**
     * Called after the traversal.
     */
    public void finish();
}
