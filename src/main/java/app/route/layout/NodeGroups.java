/*
 * Holds groups in add order; add wraps each node list in a new NodeGroup, and get throws for an
 * index outside 0 to size minus 1.
 */
package app.route.layout;

import app.lookup.EdgeList;
import java.util.ArrayList;

/**
 * An indexed list of node groups (layers), routed one after the other.
 */
class NodeGroups {

    private final ArrayList groups = new ArrayList();

    /**
     * Appends a group holding the given nodes.
     */
    void add(EdgeList nodes) {
        groups.add(new NodeGroup(nodes));
    }

    int size() {
        return groups.size();
    }

    NodeGroup get(int i) {
        return (NodeGroup) groups.get(i);
    }
}
