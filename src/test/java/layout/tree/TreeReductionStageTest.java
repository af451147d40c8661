/*
 * Runs TreeReductionStage with a TreeHelper core on graphs that are not trees. The stage keeps a
 * tree for the tree layout and puts the other edges back afterwards: visible, marked in
 * SELECTED_EDGES_KEY and routed anew. NON_TREE_EDGES_KEY forces edges out of the tree, components
 * inside a NodeGroups.PARENT_KEY group are tied together only for the layout, and
 * RootFinder.ROOT_KEY picks the root.
 */
package layout.tree;

import static layout.tree.TreeHelperTest.assertBelow;
import static layout.tree.TreeHelperTest.assertNoOverlap;
import static layout.tree.TreeHelperTest.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.algo.RootFinder;
import app.layout.LayoutGraph;
import app.layout.grouping.NodeGroups;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeSelection;
import app.lookup.Graph;
import app.lookup.Node;
import org.junit.jupiter.api.Test;

class TreeReductionStageTest {

    private static TreeReductionStage stage() {
        // A new stage per call keeps runs independent; the core is set first, then
        // createCoreLayouter is called and its result installed as the core layouter.
        TreeReductionStage s = new TreeReductionStage();
        s.setCore(new TreeHelper());
        s.setCoreLayouter(s.createCoreLayouter());
        return s;
    }

    @Test
    void laysOutTheTreeAndRoutesTheOtherEdgesStraight() {
        LayoutGraph g = new LayoutGraph();
        Node r = node(g, 0, 0, 30);
        Node a = node(g, 0, 0, 30);
        Node b = node(g, 0, 0, 30);
        Node c = node(g, 0, 0, 30);
        // A diamond: c has two parents, so one of its in-edges cannot stay in the tree.
        Edge[] edges = {g.create(r, a), g.create(r, b), g.create(a, c), g.create(b, c)};
        for (Edge e : edges) {
            // Every edge gets a bend at (5, 5), so a route the stage clears shows as size 0.
            g.getEdgeRouteInfo(e).addPoint(5, 5);
        }
        stage().doLayout(g);

        assertNoOverlap(g);
        assertBelow(g, r, a, 20);
        assertBelow(g, r, b, 20);
        // one edge into c was left out of the tree: shown again, selected and straight
        DataMap selected = g.getData(Graph.SELECTED_EDGES_KEY);
        // The test does not fix which in-edge of c the stage drops; the XOR requires exactly one.
        Edge free = selected.getBool(edges[2]) ? edges[2] : edges[3];
        assertTrue(selected.getBool(edges[2]) ^ selected.getBool(edges[3]));
        assertFalse(selected.getBool(edges[0]) || selected.getBool(edges[1]));
        assertTrue(g.isVisible(free));
        assertEquals(0, g.getEdgeRouteInfo(free).size());
        // c hangs below the parent whose edge stayed in the tree.
        assertBelow(g, free == edges[2] ? b : a, c, 20);

        // a hinted edge stays out of the tree
        EdgeSelection hint = new EdgeSelection();
        hint.set(edges[3], Boolean.TRUE);
        // Marking b→c as non-tree leaves a→c as c's tree edge, so c goes under a.
        g.setData(TreeReductionStage.NON_TREE_EDGES_KEY, hint);
        stage().doLayout(g);
        assertBelow(g, a, c, 20);
        assertTrue(g.getData(Graph.SELECTED_EDGES_KEY).getBool(edges[3]));
        assertTrue(g.isVisible(edges[3]));
    }

    @Test
    void joinsTheComponentsInsideAGroupForTheLayout() {
        LayoutGraph g = new LayoutGraph();
        Node r = node(g, 0, 0, 30);
        Node group = node(g, 0, 0, 30);
        Node x = node(g, 0, 0, 30);
        Node y = node(g, 0, 0, 30);
        Node z = node(g, 0, 0, 30);
        g.create(r, group);
        g.create(x, y);
        // x, y and z share the group as parent; z has no edge, so inside the group x→y and the
        // lone z form two components.
        EdgeSelection parents = new EdgeSelection();
        parents.set(x, group);
        parents.set(y, group);
        parents.set(z, group);
        g.setData(NodeGroups.PARENT_KEY, parents);
        stage().doLayout(g);

        // z was tied below x for the layout; the tying edge is gone afterwards
        assertBelow(g, x, z, 20);
        assertBelow(g, x, y, 20);
        assertNoOverlap(g);
        // Only r→group and x→y are left in the edge list.
        assertEquals(2, g.getEdgeList().size());
    }

    @Test
    void routesSeveralEnabledEdgesWithTheSubgraphLayouter() {
        LayoutGraph g = new LayoutGraph();
        Node r = node(g, 0, 0, 30);
        Node a = node(g, 0, 0, 30);
        Node b = node(g, 0, 0, 30);
        g.create(r, a);
        g.create(r, b);
        Edge e1 = g.create(a, b);
        Edge e2 = g.create(b, a);
        Edge e3 = g.create(b, r);
        EdgeSelection root = new EdgeSelection();
        root.set(r, Boolean.TRUE);
        // r is flagged as root, so r→a and r→b form the tree and a→b, b→a and b→r are put back as
        // non-tree edges.
        g.setData(RootFinder.ROOT_KEY, root);
        stage().doLayout(g);

        // Each gets one bend at the source's x and the target's y: vertical out of the source,
        // then horizontal into the target.
        for (Edge e : new Edge[]{e1, e2}) {
            assertEquals(1, g.getEdgeRouteInfo(e).size());
            assertEquals(g.getX(e.getSource()), g.getEdgeRouteInfo(e).point(0).x, 1e-9);
            assertEquals(g.getY(e.getTarget()), g.getEdgeRouteInfo(e).point(0).y, 1e-9);
        }
        // that bend would lie inside r
        assertEquals(0, g.getEdgeRouteInfo(e3).size());
    }
}
