/*
 * Runs in fixed phases that share a placer map keyed by node. It picks each node's placer, lets
 * placer callbacks reassign descendants, sorts out-edges and collects connector codes. It then
 * moves nodes to a common origin and places subtrees in reverse pre-order so children come before
 * parents. Finally it lays the trees side by side, routes the tree edges and finishes the
 * callbacks. Placements and codes live in HashMaps, and placers reach finished child shapes
 * through the subtreeShapes data map.
 */
package layout.tree;

import app.layout.EdgeRouteInfo;
import app.layout.LayoutGraph;
import app.layout.NodeRoutingCost;
import app.layout.grouping.NodeGroups;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeBag;
import app.lookup.IdMap;
import app.lookup.Node;
import app.lookup.NodeCursor;
import app.lookup.NodeVisitor;
import app.lookup.OrientationCallback;
import app.util.DataProviderBase;
import app.util.Snapshot;
import layout.Layouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Lays out a forest whose edges point from parent to child, with a node placer per node. The
 * placers' callbacks run top-down, each node's out-edges are sorted by its placer's comparator,
 * the connector codes are collected, and then every subtree is placed bottom-up. Node positions
 * and the bends of the tree edges are written into the graph; each tree's root keeps its place,
 * and further trees follow to the right.
 */
public class TreeHelper implements Layouter {

    /**
     * Key of a node map of SubPlacers; nodes without one use a DefaultNodePlacer.
     */
    public static final Object NODE_PLACER_KEY = "TreeHelper#NODE_PLACER";

    /** Gap between the trees of a forest. */
    private static final double TREE_GAP = 20.0D;

    private final SubPlacer defaultPlacer = new DefaultNodePlacer();
    private final LayoutOptions options = new LayoutOptions();

    /**
     * True if every node has at most one parent and is reached from a root.
     */
    public boolean canLayout(LayoutGraph g) {
        // A node with two parents fails at once; otherwise the node count is compared with the
        // nodes reachable from in-degree-zero roots, which leaves out cycles that no root reaches.
        int count = 0;
        for (NodeCursor c = g.getNodes(); c.ok(); c.next()) {
            if (c.current().inDegree() > 1) {
                return false;
            }
            count++;
        }
        return preOrder(roots(g)).size() == count;
    }

    public void doLayout(LayoutGraph g) {
        ArrayList roots = roots(g);
        ArrayList order = preOrder(roots);
        final HashMap placers = new HashMap();
        DataMap given = g.getDataMap(NODE_PLACER_KEY);
        for (int i = 0; i < order.size(); i++) {
            Object p = given == null ? null : given.get(order.get(i));
            // Missing entries, and entries that are not SubPlacers, fall back to the shared
            // default placer.
            placers.put(order.get(i), p instanceof SubPlacer ? p : defaultPlacer);
        }

        NodeVisitor assign = new NodeVisitor() {
            public void visit(Node n, Object placer) {
                placers.put(n, placer);
            }
        };
        NodeVisitor ignore = new NodeVisitor() {
            public void visit(Node n, Object placer) {
            }
        };
        ArrayList callbacks = new ArrayList();
        for (int i = 0; i < order.size(); i++) {
            Node v = (Node) order.get(i);
            TraversalCallback cb = ((SubPlacer) placers.get(v)).createLayout(options, g, v);
            if (cb != null) {
                // A placer assigned through the first visitor overwrites the earlier choice, and
                // callbacks run in pre-order, so the later one wins for a node; the other two
                // visitors discard their calls.
                cb.visit(assign, ignore, ignore);
                callbacks.add(cb);
            }
        }

        for (int i = 0; i < order.size(); i++) {
            Comparator c = ((SubPlacer) placers.get(order.get(i))).getComparator();
            // Sorting happens before placeNodes and placing, so both see the placer's order.
            if (c != null) {
                ((Node) order.get(i)).sortOutEdges(c);
            }
        }

        final HashMap codes = new HashMap();
        OrientationCallback report = new OrientationCallback() {
            public void accept(Node child, byte code) {
                codes.put(child, Byte.valueOf(code));
            }
        };
        for (int i = 0; i < order.size(); i++) {
            ((SubPlacer) placers.get(order.get(i))).placeNodes((Node) order.get(i), report);
        }

        // Each node, with the descendants it keeps as they are (code -2), starts with the middle
        // of its lower side at the origin: the placers measure their child rows from 0, and port
        // offsets and a child left in place (LeftRightTreePlacer's last one) from its center line.
        double[][] starts = new double[roots.size()][];
        // The roots' original offsets are saved before the origin move, because each tree returns
        // to its root's place.
        for (int i = 0; i < roots.size(); i++) {
            NodeRoutingCost c = g.getNodeRoutingCost((Node) roots.get(i));
            starts[i] = new double[]{c.offsetX(), c.offsetY()};
        }
        for (int i = 0; i < order.size(); i++) {
            Node v = (Node) order.get(i);
            if (code(codes, v) != -2) {
                NodeRoutingCost c = g.getNodeRoutingCost(v);
                // Example: a node at offset (100, 40) of size 30 x 20 moves by (-115, -60),
                // putting the middle of its lower side at (0, 0); kept descendants move along with
                // it.
                moveKept(g, codes, v, -c.offsetX() - c.getWidth() / 2, -c.offsetY() - c.getHeight());
            }
        }

        final LayoutGraph graph = g;
        DataMap nodeShapes = new DataProviderBase() {
            public Object get(Object n) {
                // Each lookup creates a new Placement for the bare node.
                return new Placement(graph, (Node) n);
            }
        };
        final HashMap shapes = new HashMap();
        DataMap subtreeShapes = new DataProviderBase() {
            public Object get(Object n) {
                return shapes.get(n);
            }
        };
        for (int i = order.size() - 1; i >= 0; i--) {
            Node v = (Node) order.get(i);
            // Reverse pre-order places every child before its parent, so subtreeShapes already
            // holds the child shapes the placer needs.
            Placement p = ((SubPlacer) placers.get(v)).placeGraph(nodeShapes, subtreeShapes, g, v, code(codes, v));
            // the placed subtree goes back to its node's start, where the parent's placer finds it
            if (code(codes, v) != -2) {
                NodeRoutingCost c = g.getNodeRoutingCost(v);
                // The move is measured again from the node's position after placing, because the
                // placer may have moved it.
                p.move(-c.offsetX() - c.getWidth() / 2, -c.offsetY() - c.getHeight());
            }
            shapes.put(v, p);
        }

        double right = -Double.MAX_VALUE;
        for (int i = 0; i < roots.size(); i++) {
            Placement p = (Placement) shapes.get(roots.get(i));
            LayoutNode tree = new LayoutNode(LayoutContext.DEFAULT, p);
            // The first tree's root returns to its saved x, and each further tree's shape starts
            // TREE_GAP right of the previous one; e.g. a right side at 200 puts the next left side
            // at 220. Every root returns to its saved y.
            double dx = i == 0 ? starts[i][0] - tree.getX() : right + TREE_GAP - tree.getLeft();
            p.move(dx, starts[i][1] - tree.getY());
            // This is read after the move, because LayoutNode values are computed live.
            right = tree.getRight();
        }

        for (int i = 0; i < order.size(); i++) {
            Node v = (Node) order.get(i);
            if (v.firstInEdge() != null) {
                // Edges are routed only after every node and connector point has reached its final
                // graph position.
                route(g, v.firstInEdge(), ((Placement) shapes.get(v)).points);
            }
        }
        for (int i = 0; i < callbacks.size(); i++) {
            ((TraversalCallback) callbacks.get(i)).finish();
        }
    }

    /**
     * Sets the bends of a tree edge: the child's connector points from the parent's side, without
     * points inside the two node boxes, with a corner between any two points not on one axis line
     * and without bends where it goes straight on or turns back.
     */
    private static void route(LayoutGraph g, Edge e, ArrayList points) {
        ArrayList path = new ArrayList();
        // The path starts at the parent's center; connector points are stored from child toward
        // parent, so they are read backwards.
        path.add(new double[]{g.getX(e.getSource()), g.getY(e.getSource())});
        for (int i = points.size() - 1; i >= 0; i--) {
            double[] b = (double[]) points.get(i);
            double[] a = (double[]) path.get(path.size() - 1);
            // Points inside either end node are dropped.
            if (!inside(g, e.getSource(), b) && !inside(g, e.getTarget(), b)) {
                if (a[0] != b[0] && a[1] != b[1]) {
                    // leave the parent and enter every further point along the depth axis
                    path.add(path.size() == 1 ? new double[]{a[0], b[1]} : new double[]{b[0], a[1]});
                }
                path.add(b);
            }
        }
        double[] t = {g.getX(e.getTarget()), g.getY(e.getTarget())};
        double[] l = (double[]) path.get(path.size() - 1);
        if (l[0] != t[0] && l[1] != t[1]) {
            // The target is joined the same way: from the bare source the corner keeps the
            // source's x, otherwise it keeps the previous point's y.
            path.add(path.size() == 1 ? new double[]{l[0], t[1]} : new double[]{t[0], l[1]});
        }
        path.add(t);
        for (int i = 1; i < path.size() - 1; i++) {
            double[] a = (double[]) path.get(i - 1);
            double[] b = (double[]) path.get(i);
            double[] c = (double[]) path.get(i + 1);
            if (a[0] == b[0] && b[0] == c[0] || a[1] == b[1] && b[1] == c[1]) {
                // a repeated point, or one where the path goes straight on or turns back
                path.remove(i);
                // After a removal the scan restarts, since a removal can make an earlier point
                // redundant; e.g. (0, 0), (0, 10), (0, 20), (5, 20) loses (0, 10).
                i = 0;
            }
        }
        EdgeRouteInfo r = g.getEdgeRouteInfo(e);
        r.clearPoints();
        // Only the inner points become bends; the two node centers are the edge's ends.
        for (int i = 1; i < path.size() - 1; i++) {
            r.addPoint(((double[]) path.get(i))[0], ((double[]) path.get(i))[1]);
        }
    }

    static boolean inside(LayoutGraph g, Node n, double[] p) {
        NodeRoutingCost c = g.getNodeRoutingCost(n);
        // The comparisons are strict, so a point on a node's border counts as outside.
        return p[0] > c.offsetX() && p[0] < c.offsetX() + c.getWidth()
                && p[1] > c.offsetY() && p[1] < c.offsetY() + c.getHeight();
    }

    private static byte code(HashMap codes, Node n) {
        Byte b = (Byte) codes.get(n);
        // A node without a reported code counts as 0.
        return b == null ? 0 : b.byteValue();
    }

    /** Moves n and the descendants reported with code -2 below it. */
    private static void moveKept(LayoutGraph g, HashMap codes, Node n, double dx, double dy) {
        NodeRoutingCost c = g.getNodeRoutingCost(n);
        c.setOffset(c.offsetX() + dx, c.offsetY() + dy);
        for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
            // Only descendants reported with -2 follow the move; every other node is moved on its
            // own in doLayout.
            if (code(codes, e.getTarget()) == -2) {
                moveKept(g, codes, e.getTarget(), dx, dy);
            }
        }
    }

    private static ArrayList roots(LayoutGraph g) {
        ArrayList roots = new ArrayList();
        for (NodeCursor c = g.getNodes(); c.ok(); c.next()) {
            if (c.current().inDegree() == 0) {
                roots.add(c.current());
            }
        }
        return roots;
    }

    /** The nodes below the roots, each before its children. */
    private static ArrayList preOrder(ArrayList roots) {
        ArrayList order = new ArrayList();
        HashSet seen = new HashSet();
        ArrayList stack = new ArrayList(roots);
        // Roots are reversed and children pushed last-first, so nodes pop in the order of the root
        // list and the out-edge lists.
        Collections.reverse(stack);
        while (!stack.isEmpty()) {
            Node n = (Node) stack.remove(stack.size() - 1);
            // The seen set keeps a node reached twice from being listed twice.
            if (!seen.add(n)) {
                continue;
            }
            order.add(n);
            for (Edge e = n.lastOutEdge(); e != null; e = e.prevOutEdge()) {
                stack.add(e.getTarget());
            }
        }
        return order;
    }

    /**
     * In a grouped graph, hides the group nodes with their edges, recording them in the snapshot
     * (restore shows them again), and maps every member of a group to its group in map, if given.
     */
    static void prepareSnapshot(LayoutGraph g, Snapshot snapshot, IdMap map) {
        // A graph without groups leaves the snapshot and the map untouched.
        if (!NodeGroups.hasGroups(g)) {
            return;
        }
        NodeGroups groups = new NodeGroups(g);
        EdgeBag hidden = new EdgeBag();
        for (NodeCursor c = g.getNodes(); c.ok(); c.next()) {
            Node n = c.current();
            if (groups.isGroup(n)) {
                hidden.add(n);
                // With a null map the inner loop never runs; a member of nested groups is set once
                // for each group that contains it, in node order.
                for (NodeCursor m = groups.descendantsOf(n).cursor(); map != null && m.ok(); m.next()) {
                    map.set(m.current(), n);
                }
            }
        }
        groups.release();
        snapshot.record(hidden);
    }
}
