/*
 * Folds node boxes, edge end points and bends into one java.awt rectangle by repeated union. Both
 * cursors are advanced until they are no longer valid, so they are left past their last element.
 * With no nodes and no edges the result is an empty box at the origin.
 */
package app.layout;

import app.geom.Point;
import app.geom.Rectangle;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.NodeCursor;
import java.awt.geom.Rectangle2D;

/**
 * Computes bounding boxes of parts of a layout graph.
 */
public final class BoundsCalculator {
    private BoundsCalculator() {
    }

    /**
     * A new box covering the given node boxes and the end points and bends of the given edges;
     * an empty box at the origin if there are none.
     */
    public static Rectangle2D compute(LayoutGraph g, NodeCursor nodes, EdgeCursor edges) {
        Rectangle2D box = null;
        for (; nodes.valid(); nodes.next()) {
            Rectangle r = g.getNodeBounds(nodes.current());
            // Converted because the union below works on Rectangle2D.
            box = add(box, new Rectangle2D.Double(r.x, r.y, r.width, r.height));
        }
        for (; edges.valid(); edges.next()) {
            Edge e = edges.current();
            EdgeRouteInfo info = g.getEdgeRouteInfo(e);
            // End points are node centers plus port offsets, so ports lying outside the node box
            // still widen the result.
            box = add(box, point(g.sourcePoint(e)));
            box = add(box, point(g.targetPoint(e)));
            for (int i = 0; i < info.size(); i++) {
                box = add(box, point(info.point(i)));
            }
        }
        return box == null ? new Rectangle2D.Double() : box;
    }

    /**
     * A zero-size rectangle at the point, so union stretches the box just far enough to reach it.
     */
    private static Rectangle2D point(Point p) {
        return new Rectangle2D.Double(p.x, p.y, 0, 0);
    }

    private static Rectangle2D add(Rectangle2D box, Rectangle2D r) {
        if (box == null) {
            return r;
        }
        // Union writes into box itself; the first rectangle created here becomes the accumulator
        // and is grown in place.
        Rectangle2D.union(box, r, box);
        return box;
    }
}
