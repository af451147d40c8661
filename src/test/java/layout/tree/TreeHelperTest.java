/*
 * Builds small layout graphs with helpers for nodes, stars, placer assignment and child lookup,
 * runs TreeHelper.doLayout and checks the geometry. No two node boxes may overlap, children sit at
 * least the spacing below parents, and edge routes are axis-parallel and avoid other nodes. Each
 * SubPlacer (default, grid, subtree, left-right, chain, delegating) must arrange children as its
 * settings say. Placers are assigned per node through the graph's NODE_PLACER_KEY map, the sketch
 * positions set before layout decide child order, and the default spacing of 20 appears as the gap
 * in most assertions.
 */
package layout.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Rectangle;
import app.layout.Config;
import app.layout.EdgeRouteInfo;
import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeSelection;
import app.lookup.Node;
import app.lookup.NodeCursor;
import org.junit.jupiter.api.Test;

class TreeHelperTest {
    /**
     * Absolute tolerance for coordinate comparisons, since the layouts compute in doubles.
     */
    static final double E = 1e-9;

    /**
     * Every node is 30 high. x and y set the sketch offset, which the layout uses for ordering or,
     * as the chain test shows, may keep unchanged.
     */
    static Node node(LayoutGraph g, double x, double y, double w) {
        Node n = g.createNode();
        g.getNodeRoutingCost(n).setOffset(x, y);
        g.getNodeRoutingCost(n).setSize(w, 30);
        return n;
    }

    /** A root with k leaf children of width 30. */
    static Node star(LayoutGraph g, int k) {
        // All nodes start at the sketch origin; tests that depend on child order move them
        // afterwards.
        Node r = node(g, 0, 0, 30);
        for (int i = 0; i < k; i++) {
            g.create(r, node(g, 0, 0, 30));
        }
        return r;
    }

    static void use(LayoutGraph g, Node n, SubPlacer p) {
        // The placer map is created on first use and shared by later calls, so nodes of one graph
        // can carry different placers; as the forest test shows, a node without an entry is
        // centered over its children.
        EdgeSelection m = (EdgeSelection) g.getDataMap(TreeHelper.NODE_PLACER_KEY);
        if (m == null) {
            m = new EdgeSelection();
            g.setData(TreeHelper.NODE_PLACER_KEY, m);
        }
        m.set(n, p);
    }

    static Rectangle box(LayoutGraph g, Node n) {
        return g.getNodeBounds(n);
    }

    /**
     * Follows the out-edge list, whose order the layout rewrites to match the sketch, so calls
     * after doLayout return the placed order; i must be below the child count.
     */
    static Node child(Node n, int i) {
        Edge e = n.firstOutEdge();
        for (int k = 0; k < i; k++) {
            e = e.nextOutEdge();
        }
        return e.getTarget();
    }

    static void assertNoOverlap(LayoutGraph g) {
        // Every ordered pair is compared, so the check is quadratic in the node count; the
        // identity test skips a node against itself.
        for (NodeCursor a = g.getNodes(); a.ok(); a.next()) {
            for (NodeCursor b = g.getNodes(); b.ok(); b.next()) {
                assertTrue(a.current() == b.current() || !box(g, a.current()).intersects(box(g, b.current())),
                        a.current().index() + " overlaps " + b.current().index());
            }
        }
    }

    static void assertBelow(LayoutGraph g, Node parent, Node child, double gap) {
        Rectangle p = box(g, parent);
        // The child's top must reach at least the parent's bottom plus gap, with E absorbing
        // rounding.
        assertTrue(box(g, child).y >= p.y + p.height + gap - E, "child " + child.index() + " not below");
    }

    /**
     * Every child lies below its parent; every edge leaves its source's box along an axis and
     * passes through no other node.
     */
    static void assertEdgesBelowAndClear(LayoutGraph g) {
        for (EdgeCursor ec = g.getEdges(); ec.ok(); ec.next()) {
            Edge e = ec.current();
            // 20 matches the default spacing between a parent and its children.
            assertBelow(g, e.getSource(), e.getTarget(), 20);
            EdgeRouteInfo ri = g.getEdgeRouteInfo(e);
            // The walk starts at the source's center and, once the bends run out, ends at the
            // target's center, so i runs one past the last bend.
            double px = g.getX(e.getSource());
            double py = g.getY(e.getSource());
            for (int i = 0; i <= ri.size(); i++) {
                double x = i < ri.size() ? ri.point(i).x : g.getX(e.getTarget());
                double y = i < ri.size() ? ri.point(i).y : g.getY(e.getTarget());
                // Exact equality: consecutive points must share an x or a y, so every segment is
                // horizontal or vertical.
                assertTrue(x == px || y == py);
                // The segment becomes a zero-width or zero-height rectangle tested against each
                // node box; source and target are excluded because the route starts and ends
                // inside them.
                Rectangle seg = new Rectangle(Math.min(x, px), Math.min(y, py), Math.abs(x - px), Math.abs(y - py));
                for (NodeCursor n = g.getNodes(); n.ok(); n.next()) {
                    assertTrue(n.current() == e.getSource() || n.current() == e.getTarget()
                            || !box(g, n.current()).intersects(seg), "edge to " + e.getTarget().index()
                            + " crosses " + n.current().index());
                }
                // The current point becomes the start of the next segment.
                px = x;
                py = y;
            }
        }
    }

    @Test
    void laysOutForestWithDefaultPlacer() {
        LayoutGraph g = new LayoutGraph();
        Node r = star(g, 3);
        // The first tree's root keeps its sketch offset, so the forest is anchored at (100, 200).
        g.getNodeRoutingCost(r).setOffset(100, 200);
        // Gives the first child a grandchild, making the first tree deeper than the second.
        g.create(child(r, 0), node(g, 0, 0, 30));
        // A second, separate tree whose placer uses spacing 40 instead of 20.
        Node s = star(g, 1);
        DefaultNodePlacer wide = new DefaultNodePlacer();
        wide.setSpacing(40);
        use(g, s, wide);
        new TreeHelper().doLayout(g);

        assertEquals(100, box(g, r).x, E);
        assertEquals(200, box(g, r).y, E);
        assertNoOverlap(g);
        assertEdgesBelowAndClear(g);
        // CENTER: the root is centered over its children
        assertEquals((box(g, child(r, 0)).x + box(g, child(r, 2)).x) / 2, box(g, r).x, E);
        // the second tree follows to the right, spaced by its own placer's spacing
        assertTrue(box(g, s).x >= box(g, child(r, 2)).x + 30 + 20);
        // Level gap in the second tree: 30 of root height plus its own spacing 40 gives 70.
        assertEquals(box(g, s).y + 70, box(g, child(s, 0)).y, E);
    }

    @Test
    void childrenFollowSketchOrder() {
        LayoutGraph g = new LayoutGraph();
        Node r = star(g, 3);
        // The children's sketch x becomes 300, 0 and -300, the reverse of their creation order.
        g.getNodeRoutingCost(child(r, 0)).setOffset(300, 0);
        g.getNodeRoutingCost(child(r, 2)).setOffset(-300, 0);
        // Captured before layout; afterwards child(r, 0) must return the node that was created
        // third.
        Node first = child(r, 2);
        Node last = child(r, 0);
        new TreeHelper().doLayout(g);
        // the leftmost in the sketch is placed first, the rightmost last
        assertEquals(first, child(r, 0));
        assertEquals(last, child(r, 2));
    }

    @Test
    void portConstraintOfTheParentEdgeDecidesTheSide() {
        LayoutGraph g = new LayoutGraph();
        Node r = star(g, 2);
        EdgeSelection ports = new EdgeSelection();
        // Port constraints are read from the TARGET_KEY map, keyed by edge.
        ports.set(r.firstOutEdge(), Config.of((byte) 8));
        ports.set(r.lastOutEdge(), Config.of((byte) 4));
        g.setData(Config.TARGET_KEY, ports);
        new TreeHelper().doLayout(g);
        // the tree codes 8 and 4 are the west and the east side of the child
        for (int i = 0; i < 2; i++) {
            EdgeRouteInfo ri = g.getEdgeRouteInfo(i == 0 ? r.firstOutEdge() : r.lastOutEdge());
            Rectangle b = box(g, child(r, i));
            // The last bend is where the edge meets the child: on its left border for code 8 and
            // its right border for code 4, at the child's center height.
            assertEquals(i == 0 ? b.x : b.x + b.width, ri.point(ri.size() - 1).x, E);
            assertEquals(g.getY(child(r, i)), ri.point(ri.size() - 1).y, E);
        }
    }

    @Test
    void gridPlacerPutsChildrenInRows() {
        LayoutGraph g = new LayoutGraph();
        Node r = star(g, 4);
        use(g, r, new GridNodePlacer());
        EdgeSelection rows = new EdgeSelection();
        Node[] c = {child(r, 0), child(r, 1), child(r, 2), child(r, 3)};
        // Children without an entry stay in row 0, so c1 and c2 form the first row.
        rows.set(c[0], Integer.valueOf(1));
        rows.set(c[3], Integer.valueOf(1));
        g.setData(GridNodePlacer.GRID_KEY, rows);
        new TreeHelper().doLayout(g);

        assertNoOverlap(g);
        // row 0 holds c1 and c2 side by side, row 1 c0 and c3 below them
        assertEquals(box(g, c[1]).y, box(g, c[2]).y, E);
        assertEquals(box(g, c[0]).y, box(g, c[3]).y, E);
        assertTrue(box(g, c[0]).y >= box(g, c[1]).y + 30 + 20);
        assertTrue(box(g, c[2]).x >= box(g, c[1]).x + 30 + 20);
        assertTrue(box(g, c[3]).x >= box(g, c[0]).x + 30 + 20);
        // RIGHT_OUTSIDE: the parent sits right of all children
        assertTrue(box(g, r).x >= box(g, c[3]).x + 30 + 20);
        assertTrue(box(g, r).y + 30 <= box(g, c[1]).y - 20);
        // both rows hang on one trunk: along the parent's center height, down it, along the row
        double trunk = g.getEdgeRouteInfo(r.firstOutEdge()).point(0).x;
        for (int i = 0; i < 4; i++) {
            EdgeRouteInfo ri = g.getEdgeRouteInfo(c[i].firstInEdge());
            // Three bends per edge, and the middle one is on the trunk whichever row the child is
            // in.
            assertEquals(3, ri.size());
            assertEquals(trunk, ri.point(1).x, E);
        }
    }

    @Test
    void subtreePlacerPutsChildrenInARow() {
        LayoutGraph g = new LayoutGraph();
        Node r = star(g, 3);
        SubtreePlacer p = new SubtreePlacer();
        use(g, r, p);
        new TreeHelper().doLayout(g);
        // RIGHT_OUTSIDE by default: right of the row, spaced by spacing
        assertEquals(box(g, child(r, 2)).x + 30 + 20, box(g, r).x, E);

        // The placer map holds this very object, so changing it between runs affects the next
        // doLayout without another use call.
        p.setAlignment(Alignment2.CENTER);
        p.setMirrored(true);
        new TreeHelper().doLayout(g);
        assertNoOverlap(g);
        for (int i = 0; i < 3; i++) {
            assertEquals(box(g, child(r, 0)).y, box(g, child(r, i)).y, E);
            assertBelow(g, r, child(r, i), 20);
            // the bus runs between the parent and the children, on neither's border
            EdgeRouteInfo ri = g.getEdgeRouteInfo(child(r, i).firstInEdge());
            // A route with no bends is accepted; otherwise the first bend's y lies strictly
            // between 30 and the child's top.
            assertTrue(ri.size() == 0 || ri.point(0).y > 30 && ri.point(0).y < box(g, child(r, i)).y);
        }
        assertEquals(box(g, child(r, 0)).x + 30 + 20, box(g, child(r, 1)).x, E);
        // CENTER with three equal children puts the root directly over the middle one.
        assertEquals(box(g, child(r, 1)).x, box(g, r).x, E);
    }

    @Test
    void subtreeRatioShiftsEachChildByThatShareOfItsHeight() {
        LayoutGraph g = new LayoutGraph();
        Node r = star(g, 2);
        // Child 1 is 50 high against 30 for child 0, a difference of 20.
        g.getNodeRoutingCost(child(r, 1)).setSize(30, 50);
        SubtreePlacer p = new SubtreePlacer();
        use(g, r, p);
        for (double ratio : new double[]{0, 0.5}) {
            p.setRatio(ratio);
            new TreeHelper().doLayout(g);
            // Ratio 0 aligns the tops; ratio 0.5 moves child 1 down by 10, half of the 20.
            assertEquals(ratio * 20, box(g, child(r, 1)).y - box(g, child(r, 0)).y, E);
        }
    }

    @Test
    void leftRightPlacerAlternatesSides() {
        LayoutGraph g = new LayoutGraph();
        Node r = star(g, 5);
        use(g, r, new LeftRightTreePlacer());
        new TreeHelper().doLayout(g);
        assertNoOverlap(g);
        double cx = g.getX(r);
        double bottom = 0;
        // Only the first four children alternate; child 4 is checked separately below.
        for (int i = 0; i < 4; i++) {
            // Even indices go left of the root's center, odd ones right.
            assertTrue(i % 2 == 0 ? g.getX(child(r, i)) < cx : g.getX(child(r, i)) > cx);
            assertBelow(g, r, child(r, i), 20);
            bottom = Math.max(bottom, box(g, child(r, i)).y + 30);
            // the edge drops from the root's center and enters the child's side at its center
            EdgeRouteInfo ri = g.getEdgeRouteInfo(child(r, i).firstInEdge());
            assertEquals(1, ri.size());
            assertEquals(cx, ri.point(0).x, E);
            assertEquals(g.getY(child(r, i)), ri.point(0).y, E);
        }
        // children on one side stack downward
        assertBelow(g, child(r, 0), child(r, 2), 20);
        // the last child goes below both sides
        assertTrue(box(g, child(r, 4)).y >= bottom + 20 - E);

        EdgeSelection left = new EdgeSelection();
        for (int i = 0; i < 5; i++) {
            left.set(child(r, i), Boolean.TRUE);
        }
        // Flagging every child under dpKey sends all four alternating children to the left side.
        g.setData(LeftRightTreePlacer.dpKey, left);
        new TreeHelper().doLayout(g);
        assertNoOverlap(g);
        for (int i = 0; i < 4; i++) {
            assertTrue(g.getX(child(r, i)) < g.getX(r));
        }
    }

    @Test
    void leftRightEdgeEntersAGridChildFromAbove() {
        LayoutGraph g = new LayoutGraph();
        Node r = star(g, 3);
        Node grid = child(r, 1);
        // The grid child gets a child of its own, so its grid placer has an edge to route.
        g.create(grid, node(g, 0, 0, 30));
        use(g, r, new LeftRightTreePlacer());
        use(g, grid, new GridNodePlacer());
        new TreeHelper().doLayout(g);
        // the grid's own edge leaves its side toward the root at its center height, so the root's
        // edge enters the grid's top
        EdgeRouteInfo ri = g.getEdgeRouteInfo(grid.firstInEdge());
        assertEquals(g.getX(grid), ri.point(ri.size() - 1).x, E);
        assertTrue(ri.point(ri.size() - 1).y < box(g, grid).y);
    }

    @Test
    void chainPlacerKeepsTheSubtree() {
        LayoutGraph g = new LayoutGraph();
        Node r = node(g, 10, 10, 30);
        Node a = node(g, -200, 90, 30);
        Node b = node(g, 400, 60, 30);
        Node c = node(g, 500, -300, 30);
        g.create(r, a);
        g.create(r, b);
        g.create(a, c);
        // Only r is given the chain placer; the sketch coordinates are far apart so that any
        // movement would show.
        use(g, r, new ChainNodePlacer());
        new TreeHelper().doLayout(g);
        // the visitor gave the chain placer to the descendants too, so nothing moved
        assertEquals(-200, box(g, a).x, E);
        assertEquals(90, box(g, a).y, E);
        assertEquals(400, box(g, b).x, E);
        assertEquals(500, box(g, c).x, E);
        assertEquals(-300, box(g, c).y, E);
        assertEquals(10, box(g, r).x, E);
    }

    @Test
    void delegatingPlacerSplitsChildrenBetweenItsPlacers() {
        LayoutGraph g = new LayoutGraph();
        Node r = node(g, 0, 0, 30);
        for (int i = 0; i < 3; i++) {
            Node c = node(g, 0, 0, 30);
            g.create(r, c);
            g.create(c, node(g, 0, 0, 30));
        }
        DefaultNodePlacer first = new DefaultNodePlacer();
        DefaultNodePlacer second = new DefaultNodePlacer();
        second.setSpacing(60);
        use(g, r, new DelegatingNodePlacer(LayoutContext.DEFAULT, first, second));
        new TreeHelper().doLayout(g);

        // half and half: the first degree/2 children, then the rest
        assertEquals(20, box(g, child(child(r, 0), 0)).y - box(g, child(r, 0)).y - 30, E);
        assertEquals(60, box(g, child(child(r, 1), 0)).y - box(g, child(r, 1)).y - 30, E);
        assertEquals(60, box(g, child(child(r, 2), 0)).y - box(g, child(r, 2)).y - 30, E);
        // alignment 0: the first group stands left of the root, the other right of it, each in a
        // column from 20 below the root down
        assertEquals(box(g, r).x, box(g, child(r, 0)).x + 30, E);
        assertEquals(box(g, r).x + 30, box(g, child(r, 2)).x, E);
        assertEquals(box(g, r).y + 30 + 20, box(g, child(r, 0)).y, E);
        // In the right column child 2 and its grandchild come first and child 1 follows below
        // them.
        assertBelow(g, child(child(r, 2), 0), child(r, 1), 20);
        assertNoOverlap(g);

        EdgeSelection sides = new EdgeSelection();
        sides.set(child(r, 2), Boolean.TRUE);
        // Flagging child 2 under LEFT_RIGHT_KEY moves it into the first group, so it gets spacing
        // 20 and the left side, while child 0 now takes 60.
        g.setData(DelegatingNodePlacer.LEFT_RIGHT_KEY, sides);
        new TreeHelper().doLayout(g);
        assertEquals(20, box(g, child(child(r, 2), 0)).y - box(g, child(r, 2)).y - 30, E);
        assertEquals(60, box(g, child(child(r, 0), 0)).y - box(g, child(r, 0)).y - 30, E);
        assertEquals(box(g, r).x, box(g, child(r, 2)).x + 30, E);
    }

    @Test
    void nestedPlacersKeepTheirSubtreesAndEdgesClear() {
        // a default root over a grid, a subtree and a left-right node; the last holds a leaf, a
        // default and a grid node
        LayoutGraph g = new LayoutGraph();
        Node r = node(g, 0, 0, 30);
        SubPlacer[] p = {new GridNodePlacer(), new SubtreePlacer(), new LeftRightTreePlacer(), null,
                new DefaultNodePlacer(), new GridNodePlacer()};
        Node[] c = new Node[6];
        for (int i = 0; i < 6; i++) {
            c[i] = node(g, 0, 0, 30);
            // The first three children hang from r and c3 to c5 from the left-right node c2; c3
            // gets a null entry in the placer map.
            g.create(i < 3 ? r : c[2], c[i]);
            use(g, c[i], p[i]);
        }
        for (int i = 0; i < 6; i++) {
            // Every node with a placer except c2 gets two leaves, and c4 gets three; c2 already
            // has c3 to c5, and c3 stays a leaf.
            for (int k = 0; p[i] != null && i != 2 && k < (i == 4 ? 3 : 2); k++) {
                g.create(c[i], node(g, 0, 0, 30));
            }
        }
        new TreeHelper().doLayout(g);
        assertNoOverlap(g);
        assertEdgesBelowAndClear(g);
    }
}
