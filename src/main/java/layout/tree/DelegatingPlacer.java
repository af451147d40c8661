package layout.tree;

import app.layout.LayoutGraph;
import app.lookup.DataMap;
import app.lookup.Node;
import app.lookup.OrientationCallback;
import app.table.KeyTable;

/**
 * This NodePlacer delegates the core functionality of node placement to a
 * SubPlacer.
 */
class DelegatingPlacer extends AbstractNodePlacer {

    /**
     * All placement work goes to this SubPlacer; this class only adapts calls to it.
     */
    private final SubPlacer placer;

    private final TreeHelper outer;

    private static final long KEY = KeyTable.create(-8703301480235619145L, -2146125801635617258L, null).derive(44450841266949L);

    /**
     * @param delegateTo the wrapped nodePlacer
     * @param lc         the layout context on which this placer should work
     */
    public DelegatingPlacer(final TreeHelper outer, final SubPlacer delegateTo, final LayoutContext lc) {
        super(lc);
        this.outer = outer;
        placer = delegateTo;
    }

    /**
     * Calls the method associated to the wrapped NodePlacer.
     */
    public void placeNodes(final Node root, final OrientationCallback result) {
        placer.placeNodes(root, result);
    }

    /**
     * This never returns, because the wrapped placer decides the child connector.
     */
    protected byte getNodeAlignment(final Node n) {
        long key = KEY ^ 0x1abb0ad9353fL;
        throw new UnsupportedOperationException("This method should not be reached since the wrapped "
                + "NodePlacer determines the child connector.");
    }

    public Placement placeGraph(final DataMap nodeShapes, final DataMap subtreeShapes, final LayoutGraph g, final Node root,
            final byte parentContour) {
        // nodeShapes is wrapped in a scope tied to this placer before it is handed to the delegate.
        final GraphScope scope = new GraphScope(this, nodeShapes);
        return placer.placeGraph(scope, subtreeShapes, g, root, parentContour);
    }

    /**
     * This never returns, because the wrapped placer places the subtree.
     */
    protected LayoutNode createNodePlacement(final Node v, final byte contour) {
        long key = KEY ^ 0x20b5f30f31d1L;
        throw new UnsupportedOperationException("This method should not be reached since the wrapped "
                + "NodePlacer places the subtree.");
    }

    public TraversalCallback createLayout(final LayoutOptions lo, final LayoutGraph g, final Node root) {
        // The delegate's layout is wrapped together with this placer, the options, graph, root and
        // context.
        return new DelegatingLayout(this, placer.createLayout(lo, g, root), lo, g, root, context);
    }

}
