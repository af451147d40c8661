package app.route.layout;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.geom.Rectangle;
import app.layout.Config;
import app.layout.EdgeRouteInfo;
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
        boolean ns = code == 1 || code == 2;
        double edge = code == 1 ? r.getY() : code == 2 ? r.getY() + r.getHeight()
                : code == 4 ? r.getX() : r.getX() + r.getWidth();
        assertEquals(edge, ns ? p.y : p.x, 1e-9);
        double along = ns ? p.x - r.getX() : p.y - r.getY();
        assertTrue(along > 0 && along < (ns ? r.getWidth() : r.getHeight()));
        assertEquals(ns ? p.x : p.y, ns ? bend.x : bend.y, 1e-9);
        double out = ns ? bend.y - p.y : bend.x - p.x;
        assertTrue(code == 1 || code == 4 ? out < 0 : out > 0);
    }

    static Point[] path(LayoutGraph g, Edge e) {
        EdgeRouteInfo r = g.edgeRouteInfo(e);
        Point[] p = new Point[r.size() + 2];
        p[0] = g.sourcePoint(e);
        for (int i = 0; i < r.size(); i++) {
            p[i + 1] = r.point(i);
        }
        p[p.length - 1] = g.targetPoint(e);
        return p;
    }

    static Point[] route(double x, double y, int[][] sides, Edge[] out) {
        LayoutGraph g = new LayoutGraph();
        PortLookup ports = new PortLookup();
        Node n = node(g, x, y);
        Node m = node(g, x + 200, y);
        Edge plain = g.create(n, m);
        for (int i = 0; i < sides.length; i++) {
            out[i] = loop(g, ports, n, sides[i][0], sides[i][1]);
        }
        new Options().route(g, ports);
        assertTrue(g.isVisible(plain));
        assertEquals(0, g.edgeRouteInfo(plain).size());
        assertEquals(x, g.nodeCost(n).offsetX());
        assertEquals(y, g.nodeCost(n).offsetY());
        Rectangle box = g.getNodeBounds(n);
        HashSet ends = new HashSet();
        java.util.ArrayList all = new java.util.ArrayList();
        for (int i = 0; i < sides.length; i++) {
            Edge e = out[i];
            assertTrue(g.isVisible(e));
            Point[] p = path(g, e);
            int s = sides[i][0] == 0 ? 8 : sides[i][0], t = sides[i][0] == 0 ? 1 : sides[i][1];
            assertEnd(box, p[0], p[1], s);
            assertEnd(box, p[p.length - 1], p[p.length - 2], t);
            assertTrue(ends.add(p[0].x + "," + p[0].y));
            assertTrue(ends.add(p[p.length - 1].x + "," + p[p.length - 1].y));
            for (int k = 1; k < p.length; k++) {
                assertTrue(p[k].x == p[k - 1].x || p[k].y == p[k - 1].y, "orthogonal");
                all.add(p[k]);
            }
            for (int k = 1; k < p.length - 1; k++) {
                assertFalse(p[k].x > x && p[k].x < x + 40 && p[k].y > y && p[k].y < y + 30);
            }
        }
        return (Point[]) all.toArray(new Point[0]);
    }

    @Test
    void routesEachLoopBetweenItsSidesAroundTheNodeAtItsPosition() {
        // adjacent, same side, opposite, two bundled, and one without constraints (east to north)
        int[][] sides = {{1, 8}, {1, 1}, {1, 2}, {4, 2}, {4, 2}, {0, 0}};
        Edge[] a = new Edge[sides.length];
        Point[] at0 = route(0, 0, sides, a);
        Point[] moved = route(100, 200, sides, new Edge[sides.length]);
        assertEquals(at0.length, moved.length);
        for (int i = 0; i < at0.length; i++) {
            assertEquals(at0[i].x + 100, moved[i].x, 1e-9);
            assertEquals(at0[i].y + 200, moved[i].y, 1e-9);
        }
    }
}
