/*
 * Gives a node's port lanes its current half width or half height, read from the layout graph's
 * routing cost box.
 */
package app.route.layout;

import app.layout.LayoutGraph;
import app.layout.NodeRoutingCost;
import app.lookup.Node;

/**
 * Supplies the box of one node to its port slots. The box is read at each use, so slots follow
 * size changes made between assigning ports and routing.
 */
class SlotSource {

    private final Node node;

    private final LayoutGraph layout;

    SlotSource(Node node, LayoutGraph layout, RoutingContext context) {
        this.node = node;
        this.layout = layout;
    }

    /**
     * Half the extent of the node across the given direction of travel.
     */
    double halfAcross(int dir) {
        NodeRoutingCost box = layout.nodeCost(node);
        // Even directions cross the width, odd ones the height. Example: a 40 by 20 box gives 20
        // for dir 0 and 10 for dir 1.
        return ((dir & 1) == 0 ? box.getWidth() : box.getHeight()) / 2;
    }
}
