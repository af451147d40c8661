/*
 * Records how many port slots a node brings and builds, on demand, one SegmentSink per side of the
 * node box. A sink is made from the node's size at its first request and then kept, so later calls
 * return it whatever node they pass.
 */
package app.route.layout;

import app.geom.SegmentSink;
import app.layout.NodeRoutingCost;

/**
 * The port slots a node brings of its own, and the four side sinks (0 top, 1 right, 2 bottom,
 * 3 left) that record what the routed loops occupy around a node without such slots.
 */
public class PortSlotSet {

    private final int count;

    private final SegmentSink[] sinks = new SegmentSink[4];

    /**
     * @param count number of port slots the node brings of its own
     */
    public PortSlotSet(int count) {
        this.count = count;
    }

    int count() {
        return count;
    }

    /**
     * The sink of the given side, created on first use along that side of the node box (in
     * coordinates relative to the box's upper left corner).
     */
    SegmentSink sinkFor(int side, NodeRoutingCost node) {
        // side must be 0..3; any other index fails on this array access.
        if (sinks[side] == null) {
            double w = node.getWidth();
            double h = node.getHeight();
            switch (side) {
            case 0:
                sinks[side] = new SegmentSink(0, w, 0, 0);
                break;
            case 1:
                sinks[side] = new SegmentSink(0, h, w, w);
                break;
            case 2:
                sinks[side] = new SegmentSink(0, w, h, h);
                break;
            default:
                // Reached only for side 3, since the array access above rejects other indexes.
                sinks[side] = new SegmentSink(0, h, 0, 0);
            }
        }
        return sinks[side];
    }
}
