/*
 * Holds one edge's bend list and its port offsets; offsets start at (0, 0), the node center, and
 * setPoint replaces a bend with a new Point rather than changing the old one.
 */
package app.layout;

import app.geom.Point;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The geometry of an edge: its bends in absolute coordinates and its two port offsets, relative
 * to the centers of the source and target nodes.
 */
public class EdgeRouteInfo {
    private final ArrayList bends = new ArrayList();
    /**
     * Package-private so LayoutGraph reads and writes the offsets directly.
     */
    Point sourceOffset = new Point(0, 0);
    Point targetOffset = new Point(0, 0);

    public int size() {
        return bends.size();
    }

    public Point point(int i) {
        return (Point) bends.get(i);
    }

    public void setPoint(int i, double x, double y) {
        bends.set(i, new Point(x, y));
    }

    /**
     * Appends a bend.
     */
    public void addPoint(double x, double y) {
        bends.add(new Point(x, y));
    }

    /**
     * Removes all bends.
     */
    public void clearPoints() {
        bends.clear();
    }

    /**
     * Turns the geometry around: the bends run the other way and the port offsets swap.
     */
    public void reverse() {
        // Offsets stay relative to node centers, so after the swap sourceOffset is the offset that
        // was kept for the former target node.
        Collections.reverse(bends);
        Point p = sourceOffset;
        sourceOffset = targetOffset;
        targetOffset = p;
    }
}
