/*
 * Holds the changing geometry of one subtree. The root's position lives in the graph's
 * NodeRoutingCost, connector points and extra segments are double arrays held here, and children
 * are nested Placements. move shifts all of them by the same amount recursively, and collect
 * flattens them into boxes for LayoutNode to measure. Arrays are changed in place, so any list
 * that shares them sees the move.
 */
package layout.tree;

import app.layout.LayoutGraph;
import app.layout.NodeRoutingCost;
import app.lookup.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The shape of a placed subtree, in graph coordinates: its root node, the shapes of the child
 * subtrees, the connector points of the root's edge to its parent (from the root toward the
 * parent) and extra segments such as buses. Moving a shape moves the nodes in the graph.
 */
public class Placement {
    final LayoutGraph graph;
    final Node node;
    final ArrayList children = new ArrayList();
    /**
     * Points are {x, y} arrays in graph coordinates; segments are boxes {x1, y1, x2, y2}.
     */
    final ArrayList points = new ArrayList();
    final ArrayList segments = new ArrayList();

    Placement(LayoutGraph graph, Node node) {
        this.graph = graph;
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    /**
     * Adds a child shape; a shape that is already attached, or this one, is ignored.
     */
    void addChild(Placement p) {
        if (p != this && !children.contains(p)) {
            children.add(p);
        }
    }

    void move(double dx, double dy) {
        NodeRoutingCost c = graph.getNodeRoutingCost(node);
        // The node itself moves through its routing-cost offset, while points and segments are
        // shifted in place.
        c.setOffset(c.offsetX() + dx, c.offsetY() + dy);
        for (int i = 0; i < points.size(); i++) {
            double[] p = (double[]) points.get(i);
            p[0] += dx;
            p[1] += dy;
        }
        for (int i = 0; i < segments.size(); i++) {
            double[] s = (double[]) segments.get(i);
            s[0] += dx;
            s[1] += dy;
            s[2] += dx;
            s[3] += dy;
        }
        // Children move recursively, so one call shifts the whole subtree.
        for (int i = 0; i < children.size(); i++) {
            ((Placement) children.get(i)).move(dx, dy);
        }
    }

    /**
     * The box of the root node as {x1, y1, x2, y2}.
     */
    double[] nodeBox() {
        NodeRoutingCost c = graph.getNodeRoutingCost(node);
        return new double[]{c.offsetX(), c.offsetY(), c.offsetX() + c.getWidth(), c.offsetY() + c.getHeight()};
    }

    /**
     * Collects the boxes {x1, y1, x2, y2} of the whole subtree: nodes, segments, the connector
     * polyline that starts at the root's center and the edges to the root's own children.
     */
    void collect(List out) {
        double[] b = nodeBox();
        out.add(b);
        double px = (b[0] + b[2]) / 2;
        double py = (b[1] + b[3]) / 2;
        // Each connector leg becomes the box spanned by its two ends, starting at the node's
        // center; e.g. center (10, 10) and point (10, 40) give {10, 10, 10, 40}.
        for (int i = 0; i < points.size(); i++) {
            double[] p = (double[]) points.get(i);
            out.add(new double[]{Math.min(px, p[0]), Math.min(py, p[1]), Math.max(px, p[0]), Math.max(py, p[1])});
            px = p[0];
            py = p[1];
        }
        out.addAll(segments);
        for (int i = 0; i < children.size(); i++) {
            Placement c = (Placement) children.get(i);
            c.collect(out);
            // Only children whose node reports this node as its parent get the two edge legs; any
            // other attached shape adds only its own boxes.
            if (c.node.getParent() == node) {
                // the edge from this node's center along the depth axis to the child's last point
                double[] e = c.points.isEmpty() ? null : (double[]) c.points.get(c.points.size() - 1);
                double[] cb = c.nodeBox();
                double ex = e == null ? (cb[0] + cb[2]) / 2 : e[0];
                double ey = e == null ? (cb[1] + cb[3]) / 2 : e[1];
                double cx = (b[0] + b[2]) / 2;
                // The first box is the leg at the parent's center x from its center depth to the
                // child's end depth; the next box is the leg at that depth over to the child's end
                // x.
                out.add(new double[]{cx, Math.min(ey, (b[1] + b[3]) / 2), cx, Math.max(ey, (b[1] + b[3]) / 2)});
                out.add(new double[]{Math.min(cx, ex), ey, Math.max(cx, ex), ey});
            }
        }
    }
}
