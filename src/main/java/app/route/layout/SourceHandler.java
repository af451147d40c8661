/*
 * Data provider that resolves an edge's source constraint through the router on every lookup
 * instead of storing it, taking the graph from the edge's source node.
 */
package app.route.layout;

import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.util.DataProviderBase;

/**
 * Edge data map: the resolved port constraint (app.layout.Config) of the source end.
 */
class SourceHandler extends DataProviderBase {

    private final EdgeRouter router;

    private final PortLookup lookup;

    SourceHandler(EdgeRouter router, PortLookup lookup) {
        this.router = router;
        this.lookup = lookup;
    }

    public Object get(Object key) {
        Edge edge = (Edge) key;
        // key must be an Edge whose source node's graph is a LayoutGraph, or the casts throw
        // ClassCastException.
        return router.resolveSource((LayoutGraph) edge.getSource().getGraph(), lookup, edge);
    }
}
