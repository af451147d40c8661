/*
 * Holds the port lanes of one node, made on first request, together with the list of edges routed
 * there. The twelve lanes are indexed by leftness and direction, and each owns one sixth of its
 * axis, so the three lanes of two opposite directions tile the axis without overlap.
 */
package app.route.layout;

import app.lookup.Edge;
import app.lookup.EdgeList;
import app.lookup.ListCell;
import java.util.ArrayList;

/**
 * The port slots of one node and the edges routed there. For each direction of travel there is
 * a top (middle), a left and a right lane, left and right as seen travelling that way.
 */
class PortSlots {

    private final SlotSource source;

    private final PortSlot[] slots = new PortSlot[12];

    private final ArrayList edges = new ArrayList();

    PortSlots(SlotSource source) {
        this.source = source;
    }

    void add(Edge edge) {
        edges.add(edge);
    }

    PortSlot topSlot(int dir) {
        return slot(0, dir);
    }

    PortSlot leftSlot(int dir) {
        return slot(1, dir);
    }

    PortSlot rightSlot(int dir) {
        return slot(-1, dir);
    }

    /**
     * The edges, in the order they are routed.
     */
    ArrayList edges() {
        // Returns the live list, so sorting it changes the routing order.
        return edges;
    }

    /**
     * The first cell of a list of the edges in their current order.
     */
    ListCell head() {
        // A new list is built on each call, so changes to the returned cells and to edges do not
        // affect each other.
        EdgeList list = new EdgeList();
        for (int i = 0; i < edges.size(); i++) {
            list.add(edges.get(i));
        }
        return list.first();
    }

    /**
     * The lane of the given leftness (1 left, 0 middle, -1 right) for the direction. Left of
     * north and east is the smaller coordinate, left of south and west the larger one; of the
     * two lanes in each third of the axis, north and east take the first half.
     */
    private PortSlot slot(int left, int dir) {
        // dir & 3 folds any int into 0..3, so directions equal modulo 4 share lanes.
        int d = dir & 3;
        // Example: left (1) going south (2) sits at index (1 + 1) * 4 + 2 = 10.
        int i = (left + 1) * 4 + d;
        if (slots[i] == null) {
            // Example: left going north: third 0, part 0, the first sixth; left going south: third
            // 2, part 5, the last sixth; middle lanes take parts 2 and 3.
            int third = (d < 2 ? -left : left) + 1;
            slots[i] = new PortSlot(source, d, 2 * third + (d < 2 ? 0 : 1));
        }
        return slots[i];
    }
}
