/*
 * Wraps one node list and returns that same list, so changes to it are seen by every holder.
 */
package app.route.layout;

import app.lookup.EdgeList;

/**
 * One group (layer) of nodes.
 */
class NodeGroup {

    private final EdgeList nodes;

    NodeGroup(EdgeList nodes) {
        this.nodes = nodes;
    }

    /**
     * The nodes of the group.
     */
    EdgeList nodes() {
        return nodes;
    }
}
