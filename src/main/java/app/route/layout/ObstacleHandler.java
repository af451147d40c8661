/*
 * Answers a lookup by casting the key to Node and the node's graph to LayoutGraph, then asking
 * that graph for the node's bounds.
 */
package app.route.layout;

import app.layout.LayoutGraph;
import app.lookup.Node;
import app.util.DataProviderBase;

/**
 * Node data map: the box (app.geom.Rectangle) the loops of the node are routed around.
 */
class ObstacleHandler extends DataProviderBase {

    ObstacleHandler(EdgeRouter router, PortLookup lookup) {
    }

    public Object get(Object key) {
        // A hidden node has a null graph, so the lookup throws; a non-Node key throws
        // ClassCastException.
        Node node = (Node) key;
        return ((LayoutGraph) node.getGraph()).getNodeBounds(node);
    }
}
