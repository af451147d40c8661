/*
 * Compares where each Alignment2 value puts a parent against its three placed children, and checks
 * that a flagged source edge overrides the placer's alignment.
 */
package layout.tree;

import static layout.tree.TreeHelperTest.box;
import static layout.tree.TreeHelperTest.child;
import static layout.tree.TreeHelperTest.star;
import static layout.tree.TreeHelperTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;

import app.layout.LayoutGraph;
import app.lookup.EdgeSelection;
import app.lookup.Node;
import org.junit.jupiter.api.Test;

class Alignment2Test {

    /** Lays out a root with three leaves whose widths differ and returns the root's left. */
    private static double[] layout(Alignment2 alignment, boolean source) {
        // Children are 30, 70 and 10 wide and all 30 high. The root, 30 wide, has its center at x
        // + 15 and its right edge at x + 30, the offsets the assertions add to v[0].
        LayoutGraph g = new LayoutGraph();
        Node r = star(g, 3);
        g.getNodeRoutingCost(child(r, 1)).setSize(70, 30);
        g.getNodeRoutingCost(child(r, 2)).setSize(10, 30);
        DefaultNodePlacer p = new DefaultNodePlacer();
        p.setPlacer(alignment);
        use(g, r, p);
        // The last child, 10 wide, is the target of the edge the source flag marks.
        Node target = r.lastOutEdge().getTarget();
        if (source) {
            EdgeSelection flags = new EdgeSelection();
            flags.set(r.lastOutEdge(), Boolean.TRUE);
            g.setData(TreeUtil.SOURCE_EDGE_KEY, flags);
        }
        new TreeHelper().doLayout(g);
        // The extremes start at opposite ends of the double range so that the first child sets
        // both.
        double left = Double.MAX_VALUE;
        double right = -Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            left = Math.min(left, box(g, child(r, i)).x);
            right = Math.max(right, box(g, child(r, i)).x + box(g, child(r, i)).width);
        }
        // root left, children's left and right, centers of the middle child and of the source
        return new double[]{box(g, r).x, left, right, g.getX(child(r, 1)), g.getX(target)};
    }

    @Test
    void alignsTheParentAgainstItsChildren() {
        double[] v = layout(Alignment2.CENTER, false);
        assertEquals((v[1] + v[2]) / 2, v[0] + 15, 1e-9);
        v = layout(Alignment2.BARYCENTER, false);
        assertEquals((v[1] + v[2]) / 2, v[0] + 15, 1e-9);
        // the median of the three placed children is the second in order
        v = layout(Alignment2.MEDIAN, false);
        assertEquals(v[3], v[0] + 15, 1e-9);
        // the inset is half the spacing
        v = layout(Alignment2.LEFT_OUTSIDE, false);
        // The root's right edge, x + 30, ends 10 before the children's left edge.
        assertEquals(v[1] - 10, v[0] + 30, 1e-9);
        v = layout(Alignment2.RIGHT_OUTSIDE, false);
        // RIGHT_OUTSIDE mirrors it: the root's left edge starts 10 after the children's right
        // edge.
        assertEquals(v[2] + 10, v[0], 1e-9);
        v = layout(Alignment2.LEFT_ALIGNED, false);
        // The aligned variants line up the matching edges of root and children with no inset.
        assertEquals(v[1], v[0], 1e-9);
        v = layout(Alignment2.RIGHT_ALIGNED, false);
        assertEquals(v[2], v[0] + 30, 1e-9);
        // a flagged source edge centers the parent on its target, whatever the placer's alignment
        v = layout(Alignment2.LEFT_ALIGNED, true);
        assertEquals(v[4], v[0] + 15, 1e-9);
    }
}
