/*
 * Moves an unconstrained loop end onto the border of the node side it passes through, keeping its
 * coordinate along that side, and writes it back into the layout graph as an offset from the node
 * position. The absolute point is returned for the caller to build bends from; an end with a set
 * constraint is returned exactly as read.
 */
package app.route.layout;

import app.geom.Point;
import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.Node;
import app.util.DataProviderBase;

/**
 * Puts the ends of the loops on the border of their sides for the segment router.
 */
class PortHandler extends DataProviderBase {

    /**
     * Graph whose end points are read and rewritten; the node position from getX/getY is taken as
     * the box centre.
     */
    private final LayoutGraph layout;

    PortHandler(EdgeRouter router, LayoutGraph layout, PortLookup lookup) {
        this.layout = layout;
    }

    /**
     * Moves a slotted end along its lane onto the border of the side it leaves or enters through
     * (dir is the direction pointing out of that side); an end with a set constraint keeps its
     * point.
     *
     * @return the absolute end point
     */
    Point place(Edge edge, boolean source, int dir, boolean set) {
        // Read as an absolute point: the offsets below are formed by subtracting the node position
        // from it.
        Point p = source ? layout.sourcePoint(edge) : layout.targetPoint(edge);
        Node node = source ? edge.getSource() : edge.getTarget();
        // Returning before any write means a fixed port is never moved, not even onto the border.
        if (set) {
            return p;
        }
        double cx = layout.getX(node);
        double cy = layout.getY(node);
        // Half extents of the routing cost box reach its border from the centre in each axis.
        double hw = layout.nodeCost(node).getWidth() / 2;
        double hh = layout.nodeCost(node).getHeight() / 2;
        double x = p.x - cx;
        double y = p.y - cy;
        // Only the coordinate across the side is replaced; the other keeps the lane's position
        // along the border. Example: node at (100,50), height 20, p (108,30), dir 0: x 8, y -10,
        // stored (8,-10), returned (108,40).
        switch (dir) {
        case 0:
            y = -hh;
            break;
        case 1:
            x = hw;
            break;
        case 2:
            y = hh;
            break;
        // Direction 3, and any value outside 0..2, lands on the left border.
        default:
            x = -hw;
        }
        // The stored point is the offset; the returned one adds the centre back.
        Point rel = new Point(x, y);
        if (source) {
            layout.setSourcePoint(edge, rel);
        } else {
            layout.setTargetPoint(edge, rel);
        }
        return new Point(cx + x, cy + y);
    }
}
