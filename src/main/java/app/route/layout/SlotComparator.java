/*
 * Sorts loops by a rank built from their resolved source and target sides, which it asks the
 * router for on every comparison. The rank keys first on the number of ring corners, then on the
 * out and in directions, so loops with equal side pairs end up adjacent.
 */
package app.route.layout;

import app.layout.LayoutGraph;
import app.lookup.Edge;
import java.util.Comparator;

/**
 * Orders the loops of a node from the inside out: loops back to the same side first, then loops
 * around one corner, then loops to the opposite side; loops with the same pair of sides next to
 * each other.
 */
class SlotComparator implements Comparator {

    private final EdgeRouter router;

    private final LayoutGraph layout;

    private final PortLookup lookup;

    SlotComparator(EdgeRouter router, LayoutGraph layout, PortLookup lookup) {
        this.router = router;
        this.layout = layout;
        this.lookup = lookup;
    }

    public int compare(Object o1, Object o2) {
        return Integer.compare(rank((Edge) o1), rank((Edge) o2));
    }

    private int rank(Edge edge) {
        int out = Sides.rotate(router.resolveSource(layout, lookup, edge).side(), 2);
        // in is the direction into the node through the target side, unrotated, while out leaves
        // through the source side.
        int in = Sides.rotate(router.resolveTarget(layout, lookup, edge).side(), 0);
        int turn = 4 + in - out & 3;
        // Same side gives turn 2 and no corners; opposite sides give turn 0 and two corners.
        int corners = turn == 2 ? 0 : turn == 0 ? 2 : 1;
        // out * 4 + in is at most 15, so the corner count dominates. Example: out 1, in 3 (east
        // side to east side): turn 2, rank 7.
        return corners * 16 + out * 4 + in;
    }
}
