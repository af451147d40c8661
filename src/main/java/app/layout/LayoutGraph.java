/*
 * Adds geometry to Graph through three maps keyed by node or edge: node boxes, edge routes and
 * edge labels. Boxes and routes are created on first request and stored, so even a read registers
 * an entry, and later writes through the returned object are seen by every caller. Absolute edge
 * ends are the node box center plus the stored port offset, and pathOf and the bounds computation
 * build on those ends.
 */
package app.layout;

import app.geom.Point;
import app.geom.Rectangle;
import app.geom.SegmentPath;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.Graph;
import app.lookup.Node;
import app.lookup.NodeCursor;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * A graph with geometry: a box per node, and per edge its bends, its port offsets and its labels.
 */
public class LayoutGraph extends Graph implements layout.LayoutData {
    /**
     * Shared empty array returned for edges without labels, so callers need no null check.
     */
    private static final RoutingPath[] NO_LABELS = new RoutingPath[0];

    private final HashMap nodeCosts = new HashMap();
    private final HashMap routes = new HashMap();
    private final HashMap labels = new HashMap();

    /**
     * The box of n, created on demand.
     */
    public NodeRoutingCost getNodeRoutingCost(Node n) {
        NodeRoutingCost c = (NodeRoutingCost) nodeCosts.get(n);
        // A new box has corner and size all zero until set.
        if (c == null) {
            c = new NodeRoutingCost();
            nodeCosts.put(n, c);
        }
        return c;
    }

    public NodeRoutingCost nodeCost(Node n) {
        return getNodeRoutingCost(n);
    }

    public Rectangle getNodeBounds(Node n) {
        NodeRoutingCost c = getNodeRoutingCost(n);
        // Example corner (10, 20) with size 40 by 30 gives a box reaching to x 50 and y 50.
        return new Rectangle(c.offsetX(), c.offsetY(), c.getWidth(), c.getHeight());
    }

    /**
     * The x of the node center.
     */
    public double getX(Node n) {
        NodeRoutingCost c = getNodeRoutingCost(n);
        // Example: box at x 10 with width 40 gives center x 30.
        return c.offsetX() + c.getWidth() / 2;
    }

    /**
     * The y of the node center.
     */
    public double getY(Node n) {
        NodeRoutingCost c = getNodeRoutingCost(n);
        return c.offsetY() + c.getHeight() / 2;
    }

    /**
     * The geometry of e, created on demand.
     */
    public EdgeRouteInfo getEdgeRouteInfo(Edge e) {
        EdgeRouteInfo r = (EdgeRouteInfo) routes.get(e);
        if (r == null) {
            r = new EdgeRouteInfo();
            routes.put(e, r);
        }
        return r;
    }

    public EdgeRouteInfo edgeRouteInfo(Edge e) {
        return getEdgeRouteInfo(e);
    }

    public EdgeRouteInfo getEdgeRoutes(Edge e) {
        return getEdgeRouteInfo(e);
    }

    /**
     * The absolute source end: source center plus the source port offset.
     */
    public Point sourcePoint(Edge e) {
        Point p = getEdgeRouteInfo(e).sourceOffset;
        // Example: source center (30, 35) with offset (20, 0) gives the end (50, 35), the middle
        // of the right side of a 40-wide box.
        return new Point(getX(e.getSource()) + p.x, getY(e.getSource()) + p.y);
    }

    /**
     * The absolute target end: target center plus the target port offset.
     */
    public Point targetPoint(Edge e) {
        Point p = getEdgeRouteInfo(e).targetOffset;
        return new Point(getX(e.getTarget()) + p.x, getY(e.getTarget()) + p.y);
    }

    /**
     * Sets the source port offset, relative to the source center.
     */
    public void setSourcePoint(Edge e, Point relative) {
        // Stores the Point itself, so later reads return this same object.
        getEdgeRouteInfo(e).sourceOffset = relative;
    }

    public void setPrimaryPoint(Edge e, Point relative) {
        setSourcePoint(e, relative);
    }

    /**
     * Sets the target port offset, relative to the target center.
     */
    public void setTargetPoint(Edge e, Point relative) {
        getEdgeRouteInfo(e).targetOffset = relative;
    }

    public void setSecondaryPoint(Edge e, Point relative) {
        setTargetPoint(e, relative);
    }

    /**
     * The target port offset of e, relative to the target center.
     */
    public Point getPoint(Edge e) {
        return getEdgeRouteInfo(e).targetOffset;
    }

    /**
     * The segments from the source end through the bends to the target end.
     */
    public SegmentPath pathOf(Edge e) {
        EdgeRouteInfo r = getEdgeRouteInfo(e);
        // Two extra slots hold the end points around the bends, so an edge without bends still
        // yields one segment.
        Point[] points = new Point[r.size() + 2];
        points[0] = sourcePoint(e);
        for (int i = 0; i < r.size(); i++) {
            points[i + 1] = r.point(i);
        }
        points[points.length - 1] = targetPoint(e);
        return new SegmentPath(points);
    }

    /**
     * The labels of e; never null.
     */
    public RoutingPath[] getRoutingPaths(Edge e) {
        RoutingPath[] p = (RoutingPath[]) labels.get(e);
        // Missing entries, and entries set to null, read back as the shared empty array.
        return p == null ? NO_LABELS : p;
    }

    public void setRoutingPaths(Edge e, RoutingPath[] paths) {
        // The array is stored as given, so later changes to it show in getRoutingPaths.
        labels.put(e, paths);
    }

    /**
     * A new box around all visible nodes and edges.
     */
    public Rectangle2D getBoundsRect() {
        // Passes the graph's cursors straight in; the computation runs each one to its end.
        return BoundsCalculator.compute(this, getNodes(), getEdges());
    }

    /**
     * The box of n.
     */
    public Rectangle getPosition(Node n) {
        return getNodeBounds(n);
    }
}
