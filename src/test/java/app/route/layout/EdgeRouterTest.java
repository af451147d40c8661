/*
 * Drives EdgeRouter on a node n at (100, 200), 40 by 30 in size, and on its self-loops. The usual
 * run is routeEdges, which hides the loops, then assignPorts, then layoutEdges with the node
 * groups and the shared PortLookup. restoreEdges shows the loops again, and moveEdgeBends turns
 * node-relative bends into graph coordinates. Side codes follow OptionsTest.assertEnd: 1 is top, 2
 * bottom, 4 left and 8 right.
 */
package app.route.layout;

import static org.junit.jupiter.api.Assertions.*;

import app.Attachment;
import app.AttachmentRule;
import app.geom.SegmentSink;
import app.layout.Bend;
import app.layout.Config;
import app.layout.LayoutGraph;
import app.layout.NodeRoutingCost;
import app.lookup.Edge;
import app.lookup.EdgeList;
import app.lookup.EdgeSelection;
import app.lookup.Node;
import app.route.LayoutKeys;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class EdgeRouterTest {

    final LayoutGraph g = new LayoutGraph();
    final PortLookup ports = new PortLookup();
    final Node n = OptionsTest.node(g, 100, 200);
    final NodeGroups groups = new NodeGroups();
    /**
     * Not final, because tests that need other constructor arguments or another Options build
     * their own router.
     */
    EdgeRouter router = new EdgeRouter((byte) 0, 0, new RoutingContext(), new Options());

    /**
     * A single group holding only n; a test can add nodes to it through groups.get(0).
     */
    EdgeRouterTest() {
        EdgeList nodes = new EdgeList();
        nodes.add(n);
        groups.add(nodes);
    }

    /**
     * A zero source side registers no port candidates, which leaves the loop unconstrained.
     */
    Edge loop(int s, int t) {
        return OptionsTest.loop(g, ports, n, s, t);
    }

    void route() {
        router.routeEdges(g);
        router.assignPorts(g, ports);
        router.layoutEdges(g, groups, ports);
    }

    @Test
    void takesTheLoopsOutAndShowsThemAgain() {
        Node m = OptionsTest.node(g, 300, 200);
        Edge plain = g.create(n, m);
        Edge a = g.create(n, n);
        Edge b = g.create(m, m);
        router.routeEdges(g);
        assertFalse(g.isVisible(a));
        assertFalse(g.isVisible(b));
        assertTrue(g.isVisible(plain));
        router.restoreEdges(g);
        assertTrue(g.isVisible(a) && g.isVisible(b));
        EdgeSelection hidden = new EdgeSelection();
        // Marking m, not an edge, in HIDDEN_EDGES hides only the loop at m.
        hidden.setSelected(m, true);
        g.register(LayoutKeys.HIDDEN_EDGES, hidden);
        router.hideHiddenEdges(g);
        assertTrue(g.isVisible(a));
        assertFalse(g.isVisible(b));
        router.showHiddenEdges(g);
        assertTrue(g.isVisible(b));
    }

    @Test
    void slotsBothEndsOnTheSourceNodeByTheirSides() {
        Edge a = loop(1, 8);
        loop(1, 2);
        loop(4, 4);
        Edge d = g.create(n, n);
        // d gets a strong left source and a bottom target.
        ports.put(d, new PortCandidates(Config.of((byte) 4, true), Config.of((byte) 2), null, null));
        router.routeEdges(g);
        router.assignPorts(g, ports);
        assertTrue(router.hasNodeLayout(n));
        assertFalse(g.isVisible(a));
        PortSlots pl = router.getNodeLayout(g, n);
        assertEquals(4, pl.edges().size());
        // d: strong source takes no slot, target turned once goes right; a's source is there too
        assertEquals(2, pl.rightSlot(0).count());
        // straight through: both ends in the middle lane
        assertEquals(2, pl.topSlot(0).count());
        // back to the same side: source left, target right; north to east turns three times:
        // source right, target left
        assertEquals(2, pl.leftSlot(3).count());
        assertEquals(1, pl.rightSlot(1).count());
        Edge e = g.create(n, n);
        // Gives d an unset primary and a right secondary before the label sides are assigned.
        ports.put(d, new PortCandidates(Config.of((byte) 0), Config.of((byte) 8), null, null));
        router.registerEdge(g, e);
        router.assignLabelSides(ports, ports);
        // e had no candidates and gets bottom, then top. d's unset primary becomes bottom while
        // its right secondary stays, and a keeps right.
        assertSame(Config.of((byte) 2), ports.candidatesOf(e).primary());
        assertSame(Config.of((byte) 1), ports.candidatesOf(e).secondary());
        assertSame(Config.of((byte) 2), ports.candidatesOf(d).primary());
        assertSame(Config.of((byte) 8), ports.candidatesOf(d).secondary());
        assertSame(Config.of((byte) 8), ports.candidatesOf(a).secondary());
    }

    static class Recorder extends SegmentSink {
        /**
         * Collects only the y of each horizontal segment, in call order.
         */
        final List at = new ArrayList();

        Recorder() {
            super(0, 0, 0, 0);
        }

        public void horizontal(double from, double to, double y) {
            at.add(y);
        }
    }

    @Test
    void routesRelativeToTheNodeIntoItsSideSinks() {
        Edge e = loop(1, 1);
        Options policy = new Options();
        policy.setAttachments(e, new Attachment[] {
            new Attachment(new AttachmentRule(AttachmentRule.MIRRORED, 0), 6, 4)});
        router = new EdgeRouter((byte) 0, 0, new RoutingContext(), policy);
        final Recorder top = new Recorder();
        // n's slot set hands out the recorder for side 0 and the default sink for every other
        // side.
        ports.put(n, new PortSlotSet(0) {
            SegmentSink sinkFor(int side, NodeRoutingCost c) {
                return side == 0 ? top : super.sinkFor(side, c);
            }
        });
        Node m = OptionsTest.node(g, 300, 200);
        OptionsTest.loop(g, ports, m, 1, 1);
        groups.get(0).nodes().add(m);
        // m owns slot set 1; the throwing override proves that layout never asks such a node for
        // sinks.
        ports.put(m, new PortSlotSet(1) {
            SegmentSink sinkFor(int side, NodeRoutingCost c) {
                throw new AssertionError("a node with own slots gets no sinks");
            }
        });
        route();
        // the track 15 above the node, then the label centred on it
        assertEquals(Arrays.asList(-15.0, -18.0), top.at);
        // Routing works relative to n, so its offset stays at (100, 200).
        assertEquals(100, g.nodeCost(n).offsetX());
        assertEquals(200, g.nodeCost(n).offsetY());
    }

    @Test
    void movesTheBendsByTheNodeOffsetAndSpacesBundles() {
        router.setEdgeSpacing(20);
        router.setBundleSpacing(5);
        Edge a = loop(1, 1);
        Edge b = loop(1, 1);
        route();
        // the outer loop b leaves before a and comes back after it
        assertTrue(g.sourcePoint(b).x < g.sourcePoint(a).x && g.targetPoint(b).x > g.targetPoint(a).x);
        // Bends are still relative to n here: x lies within its width 0..40. a runs the edge
        // spacing 20 above the top, and b one bundle spacing 5 further out, at -25.
        double x = g.edgeRouteInfo(a).point(0).x;
        assertTrue(x > 0 && x < 40);
        assertEquals(-20, g.edgeRouteInfo(a).point(0).y);
        assertEquals(-25, g.edgeRouteInfo(b).point(0).y);
        router.restoreEdges(g);
        router.moveEdgeBends(g, groups, ports);
        // moveEdgeBends adds n's offset (100, 200), so -20 becomes 180 and -25 becomes 175.
        assertEquals(x + 100, g.edgeRouteInfo(a).point(0).x);
        assertEquals(180, g.edgeRouteInfo(a).point(0).y);
        assertEquals(175, g.edgeRouteInfo(b).point(1).y);
    }

    @Test
    void derivesAMissingSideFromTheOtherEnd() {
        Edge e = g.create(n, n);
        // side of the other end, derived source, derived target
        int[][] cases = {{8, 8, 4}, {2, 2, 1}, {4, 8, 4}, {1, 2, 1}, {0, 8, 1}};
        for (int i = 0; i < cases.length; i++) {
            ports.put(e, new PortCandidates(null, Config.of((byte) cases[i][0]), null, null));
            assertSame(Config.of((byte) cases[i][1]), router.resolveSource(g, ports, e));
            ports.put(e, new PortCandidates(Config.of((byte) cases[i][0]), null, null, null));
            assertSame(Config.of((byte) cases[i][2]), router.resolveTarget(g, ports, e));
        }
        // Both ends are unset but strong: the defaults right and top are used, and the strong flag
        // is kept.
        ports.put(e, new PortCandidates(Config.of((byte) 0, true), Config.of((byte) 0, true), null, null));
        assertSame(Config.of((byte) 8, true), router.resolveSource(g, ports, e));
        assertSame(Config.of((byte) 1, true), router.resolveTarget(g, ports, e));
    }

    @Test
    void picksTheCheapestCandidateAndWritesAPreferredPoint() {
        Edge e = g.create(n, n);
        // The rotation comment below reads the middle pair as the offset; preferred, at the lower
        // last value 1, wins the source over dear at 3.
        Bend preferred = new Bend((byte) 1, true, 5, -15, 1);
        Bend tie = new Bend((byte) 2, false, 0, 15, 1);
        Bend dear = new Bend((byte) 4, false, -20, 0, 3);
        PortCandidates c = new PortCandidates(null, null, Arrays.asList(dear, preferred),
                Arrays.asList(preferred, tie));
        router = new EdgeRouter((byte) 1, 0, new RoutingContext(), new Options());
        // turned a quarter clockwise: north becomes east, (5, -15) becomes (15, 5)
        assertSame(Config.of((byte) 8, true), router.pickCandidate(e, c, g, true));
        // The turned offset (15, 5) is added to n's centre (120, 215), which gives (135, 220).
        assertEquals(135, g.sourcePoint(e).x);
        assertEquals(220, g.sourcePoint(e).y);
        // For the target, tie's bottom side turned a quarter becomes left, code 4, and its offset
        // (0, 15) turns into (-15, 0), so the point's y stays at the centre height 215.
        assertSame(Config.of((byte) 4), router.pickCandidate(e, c, g, false));
        assertEquals(215, g.targetPoint(e).y);
        // An empty target list yields null.
        assertNull(router.pickCandidate(e, new PortCandidates(null, null, null, new ArrayList()), g, false));
    }

    @Test
    void loopsToTheOppositeSidePassTheOrientedSideOrSpread() {
        Edge a = loop(1, 2);
        Edge b = loop(1, 2);
        // With this router, a turns at x -15, 15 to the left of n, and b at 65, 25 past n's width
        // of 40 on the right.
        router = new EdgeRouter((byte) 2, 1, new RoutingContext(), new Options());
        route();
        assertEquals(-15, g.edgeRouteInfo(a).point(1).x);
        assertEquals(40 + 25, g.edgeRouteInfo(b).point(1).x);
    }
}
