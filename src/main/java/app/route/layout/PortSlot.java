/*
 * Hands out evenly spaced port points for the ends of one direction inside one sixth of the node's
 * extent across that direction. slotPoint is called once per end and wraps after n calls; the half
 * extent is read from the source on every call, so the points follow the node's current size.
 */
package app.route.layout;

import app.geom.Point;
import app.lookup.Edge;

/**
 * One lane of port points for edge ends travelling in one direction. The extent of the node
 * across that direction is cut into six equal parts, one per lane sharing that axis, so ends in
 * different lanes never share a point. Within its part, a lane spreads its ends evenly.
 */
class PortSlot {

    private final SlotSource source;

    private final int dir;

    /** Part of the axis this lane owns, 0..5 from the smaller coordinate. */
    private final int part;

    private int count;

    /** Position handed out by the next slotPoint call. */
    private int next;

    PortSlot(SlotSource source, int dir, int part) {
        this.source = source;
        this.dir = dir;
        this.part = part;
    }

    /**
     * Takes one edge end into the lane.
     */
    void add(Edge edge) {
        count++;
    }

    /**
     * Number of edge ends taken.
     */
    int count() {
        return count;
    }

    /**
     * The next of n evenly spaced points of the lane, shifted by k positions, relative to the
     * node centre and on the centre line along the lane. Successive calls hand out successive
     * points; after n calls the lane starts over.
     */
    Point slotPoint(int n, int k) {
        // k shifts the position without changing the cycle. Example: n 3, next 2, k 2 gives i 1,
        // and next becomes 0.
        int i = (next + k) % n;
        next = (next + 1) % n;
        double half = source.halfAcross(dir);
        double width = 2 * half / 6;
        // Points never reach the edges of the part, since i + 1 runs over 1..n out of n + 1 gaps.
        // Example: half 30, part 2, n 1, i 0: width 10, c = -30 + 20 + 5 = -5, the middle of the
        // third sixth.
        double c = -half + width * part + width * (i + 1) / (n + 1);
        // Even directions (north, south) cross the width, so the offset lies on x; odd ones cross
        // the height and it lies on y.
        return (dir & 1) == 0 ? new Point(c, 0) : new Point(0, c);
    }
}
