/*
 * Runs Options.route on one node that has a plain edge and several self-loops, and checks each
 * loop geometrically. node places a 40 by 30 node at a top-left offset, and loop adds a self-loop
 * with side codes when the source code is nonzero. assertEnd checks one end of a loop against one
 * side of the node box.
 */
package app.route.layout;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.geom.Rectangle;
import app.geom.SegmentPath;
import app.layout.Config;
import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.Node;
import java.util.HashSet;
import org.junit.jupiter.api.Test;

class OptionsTest {

    static Node node(LayoutGraph g, double x, double y) {
        Node n = g.createNode();
        g.nodeCost(n).setOffset(x, y);
        g.nodeCost(n).setSize(40, 30);
        return n;
    }

    static Edge loop(LayoutGraph g, PortLookup ports, Node n, int s, int t) {
        Edge e = g.create(n, n);
        if (s != 0) {
            ports.put(e, new PortCandidates(Config.of((byte) s), Config.of((byte) t), null, null));
        }
        return e;
    }

    /** The end p lies inside the side with code, and the route leaves it straight outward. */
    static void assertEnd(Rectangle r, Point p, Point bend, int code) {
        // Codes 1 and 2 are the top and bottom sides, and 4 and 8 the left and right; ns selects y
        // as the side's fixed coordinate.
        boolean ns = code == 1 || code == 2;
        double edge = code == 1 ? r.getY() : code == 2 ? r.getY() + r.getHeight()
                : code == 4 ? r.getX() : r.getX() + r.getWidth();
        assertEquals(edge, ns ? p.y : p.x, 1e-9);
        double along = ns ? p.x - r.getX() : p.y - r.getY();
        // The end must lie strictly within the side's length, so an end at a corner fails.
        assertTrue(along > 0 && along < (ns ? r.getWidth() : r.getHeight()));
        assertEquals(ns ? p.x : p.y, ns ? bend.x : bend.y, 1e-9);
        double out = ns ? bend.y - p.y : bend.x - p.x;
        // The first bend must lie outward: above the top side or left of the left side, and below
        // or to the right for the other two.
        assertTrue(code == 1 || code == 4 ? out < 0 : out > 0);
    }

    @Test
    void routesEachLoopBetweenItsSidesAroundTheNodeAtItsPosition() {
        // adjacent, same side, opposite, two bundled, and one without constraints (east to north)
        int[][] sides = {{1, 8}, {1, 1}, {1, 2}, {4, 2}, {4, 2}, {0, 0}};
        LayoutGraph g = new LayoutGraph();
        PortLookup ports = new PortLookup();
        Node n = node(g, 100, 200);
        Edge plain = g.create(n, node(g, 300, 200));
        Edge[] loops = new Edge[sides.length];
        for (int i = 0; i < sides.length; i++) {
            loops[i] = loop(g, ports, n, sides[i][0], sides[i][1]);
        }
        new Options().route(g, ports);
        assertTrue(g.isVisible(plain));
        assertEquals(0, g.edgeRouteInfo(plain).size());
        Rectangle box = g.getNodeBounds(n);
        assertEquals(100, box.getX());
        assertEquals(200, box.getY());
        HashSet ends = new HashSet();
        for (int i = 0; i < sides.length; i++) {
            assertTrue(g.isVisible(loops[i]));
            SegmentPath p = g.pathOf(loops[i]);
            Point source = p.get(0).getStart(), target = p.get(p.size() - 1).getEnd();
            // A loop without constraints is expected to leave east and return north, so codes 8
            // and 1 are checked in place of the zeros.
            assertEnd(box, source, p.get(0).getEnd(), sides[i][0] == 0 ? 8 : sides[i][0]);
            assertEnd(box, target, p.get(p.size() - 1).getStart(), sides[i][0] == 0 ? 1 : sides[i][1]);
            // Every end point across all loops must be distinct, the two bundled loops included.
            assertTrue(ends.add(source.x + "," + source.y) && ends.add(target.x + "," + target.y));
            for (int k = 0; k < p.size(); k++) {
                Point a = p.get(k).getStart(), b = p.get(k).getEnd();
                assertTrue(a.x == b.x || a.y == b.y, "orthogonal");
                // k = 0 is skipped because its start is the end point on the border; every later
                // start is a bend and must avoid the interior x 100..140, y 200..230.
                assertFalse(k > 0 && a.x > 100 && a.x < 140 && a.y > 200 && a.y < 230, "bend inside the node");
            }
        }
    }
}
