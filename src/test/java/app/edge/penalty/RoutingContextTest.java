/*
 * Routes the edges of a small LayoutGraph with RoutingContext.route and checks the outcome through
 * the graph itself: bends, end points, visibility and the returned map from edge to route. Each
 * test places nodes through their routing cost, builds a RouteProblem from PenaltySettings, an
 * optional EdgeSelection and a cost limit, and then reads the geometry back. assertAvoids is the
 * shared geometric check: every segment must be axis-parallel, and none may overlap the interior
 * of a given box.
 */
package app.edge.penalty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.edge.EdgeAttributes;
import app.geom.EdgeSegment;
import app.geom.Point;
import app.geom.Rectangle;
import app.geom.SegmentPath;
import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.EdgeSelection;
import app.lookup.Node;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RoutingContextTest {

	/**
	 * The offset is the node's top-left corner and the size its width and height, so node(g, 100,
	 * -10, 30, 50) covers x 100..130 and y -10..40.
	 */
	static Node node(LayoutGraph g, double x, double y, double w, double h) {
		Node n = g.createNode();
		g.getNodeRoutingCost(n).setOffset(x, y);
		g.getNodeRoutingCost(n).setSize(w, h);
		return n;
	}

	/**
	 * Passes no edge selection and the false flag, so only the settings and the cost limit vary
	 * between tests; the returned map is keyed by edge.
	 */
	static Map route(LayoutGraph g, PenaltySettings settings, double costLimit) {
		return RoutingContext.route(g, new RouteProblem(g, settings, null, false, costLimit));
	}

	/** Orthogonal and clear of the box's inside. */
	static void assertAvoids(LayoutGraph g, Edge e, Rectangle box) {
		SegmentPath path = g.pathOf(e);
		for (int i = 0; i < path.size(); i++) {
			Point a = path.get(i).getStart(), b = path.get(i).getEnd();
			assertTrue(a.x == b.x || a.y == b.y, "not orthogonal: " + a.x + "," + a.y + " " + b.x + "," + b.y);
			// Strict comparisons count a segment that only runs along or touches the border as
			// outside. For a box at x 100..130, a segment ending at x 100 gives max 100 > 100,
			// which is false.
			boolean inside = Math.max(a.x, b.x) > box.x && Math.min(a.x, b.x) < box.x + box.width
					&& Math.max(a.y, b.y) > box.y && Math.min(a.y, b.y) < box.y + box.height;
			assertFalse(inside, "segment " + i + " passes the node");
		}
	}

	@Test
	void routesAroundNodeInTheWay() {
		LayoutGraph g = new LayoutGraph();
		Node a = node(g, 0, 0, 30, 30);
		// Spans y -10..40 around the band y 0..30 that a and c share, so no straight horizontal
		// line joins them.
		Node block = node(g, 100, -10, 30, 50);
		Node c = node(g, 200, 0, 30, 30);
		Edge e = g.create(a, c);
		Map routes = route(g, new PenaltySettings(), Double.MAX_VALUE);
		assertNotNull(routes.get(e));
		assertTrue(g.getEdgeRouteInfo(e).size() >= 2, "bends expected");
		assertAvoids(g, e, g.getNodeBounds(block));
	}

	@Test
	void costLimitLeavesEdgeUnrouted() {
		LayoutGraph g = new LayoutGraph();
		Node a = node(g, 0, 0, 30, 30);
		node(g, 100, -10, 30, 50);
		Edge e = g.create(a, node(g, 200, 0, 30, 30));
		// No route around the blocker costs as little as 1E-9, so e stays out of the map and gets
		// no bends.
		Map routes = route(g, new PenaltySettings(), 1E-9);
		assertFalse(routes.containsKey(e));
		assertEquals(0, g.getEdgeRouteInfo(e).size());
	}

	/** At a high crossing weight an edge goes round an earlier routed edge, or a kept one, instead of crossing it. */
	@Test
	void crossingIsAvoided() {
		// With kept 0, line is selected and routed as well; with kept 1 it is marked false and
		// keeps its present course while only e is routed.
		for (int kept = 0; kept < 2; kept++) {
			LayoutGraph g = new LayoutGraph();
			Edge line = g.create(node(g, 0, 0, 30, 30), node(g, 200, 0, 30, 30));
			Edge e = g.create(node(g, 100, -100, 30, 30), node(g, 100, 100, 30, 30));
			EdgeSelection routed = new EdgeSelection();
			routed.set(line, Boolean.valueOf(kept == 0));
			routed.set(e, Boolean.TRUE);
			PenaltySettings settings = new PenaltySettings();
			settings.getPenalties().setCrossingWeight(100);
			RoutingContext.route(g, new RouteProblem(g, settings, routed, false, Double.MAX_VALUE));
			// The band y 14..16 from x 15 to 215 covers the straight line between the centres of
			// line's end nodes, which e would otherwise cross on its way from above to below.
			assertAvoids(g, e, new Rectangle(15, 14, 200, 2));
		}
	}

	/** A route passes no cell twice: a self-loop leaves its node's cell and comes back to it once. */
	@Test
	void routePassesNoCellTwice() {
		LayoutGraph g = new LayoutGraph();
		Node a = node(g, 0, 0, 30, 30);
		node(g, 100, 0, 30, 30);
		Edge loop = g.create(a, a);
		PathRoute route = (PathRoute) route(g, new PenaltySettings(), Double.MAX_VALUE).get(loop);
		Set cells = new HashSet();
		// Starts at 1 so that step 0, the start cell, is not in the set; the loop's return to its
		// node may then match it once, while any other repeated cell fails.
		for (int i = 1; i < route.stepCount(); i++) {
			assertTrue(cells.add(route.getStep(i).getNode()), "step " + i);
		}
	}

	/** A wall below A's top: unrestricted the edge climbs over it; kept monotone downwards it must go below. */
	@Test
	void verticalMonotonyForbidsClimbing() {
		// mode starts at NONE and steps by RIGHT while it is not past RIGHT, so the last run uses
		// RIGHT.
		for (byte mode = PenaltySettings.NONE; mode <= PenaltySettings.RIGHT; mode += PenaltySettings.RIGHT) {
			LayoutGraph g = new LayoutGraph();
			Node a = node(g, 0, 0, 30, 30);
			// The wall covers x 100..120 and y -20..280 between a (y 0..30) and the target (y
			// 40..70). With a node crossing cost of 100, a route passes either above y -20 or
			// below y 280.
			node(g, 100, -20, 20, 300);
			Edge e = g.create(a, node(g, 200, 40, 30, 30));
			PenaltySettings settings = new PenaltySettings();
			settings.setMode(mode);
			settings.getPenalties().setNodeCrossing(100);
			route(g, settings, Double.MAX_VALUE);
			double minY = Double.MAX_VALUE;
			for (int i = 0; i < g.getEdgeRouteInfo(e).size(); i++) {
				minY = Math.min(minY, g.getEdgeRouteInfo(e).point(i).y);
			}
			// Only the unrestricted mode may reach above the wall's top at -20.
			assertEquals(mode == PenaltySettings.NONE, minY < -20, "mode " + mode);
		}
	}

	/** Overlapping end nodes share a cell: one vertical line inside both boxes. */
	@Test
	void overlappingEndsGetAnOrthogonalLine() {
		LayoutGraph g = new LayoutGraph();
		// The boxes overlap in x 40..60 and y 20..40, so the expected line runs at some x in
		// 40..60, from y 20 (the target's top) to y 40 (the source's bottom).
		Edge e = g.create(node(g, 0, 0, 60, 40), node(g, 40, 20, 60, 40));
		route(g, new PenaltySettings(), Double.MAX_VALUE);
		Point s = g.sourcePoint(e), t = g.targetPoint(e);
		assertEquals(0, g.getEdgeRouteInfo(e).size());
		assertTrue(s.x == t.x && s.x >= 40 && s.x <= 60 && s.y == 20 && t.y == 40);
	}

	/** Bundled at their common target, two edges enter it on one line; they are turned back after the run. */
	@Test
	void targetBundleIsRestored() {
		LayoutGraph g = new LayoutGraph();
		Node t = node(g, 300, 0, 30, 30);
		Edge e1 = g.create(node(g, 0, -100, 30, 30), t);
		Edge e2 = g.create(node(g, 0, 100, 30, 30), t);
		EdgeSelection values = new EdgeSelection();
		values.set(e1, "k");
		values.set(e2, "k");
		g.setData(EdgeAttributes.BUNDLE_TARGETS, values);
		route(g, new PenaltySettings(), Double.MAX_VALUE);
		// After routing, the bundling is undone: both edges end at t again and are visible.
		assertSame(t, e1.getTarget());
		assertSame(t, e2.getTarget());
		assertTrue(g.isVisible(e1) && g.isVisible(e2));
		Point p1 = g.targetPoint(e1), p2 = g.targetPoint(e2);
		assertTrue(p1.x == p2.x && p1.y == p2.y);
		// e1's source covers y -100..-70, so its end point sits at the centre height -85.
		assertEquals(0, g.sourcePoint(e1).y + 85, 1E-9);
	}

	/** Two edges bundled at their common source leave it on one line; unbundled they keep apart. */
	@Test
	void bundledEdgesShareTheirStart() {
		for (int bundled = 0; bundled < 2; bundled++) {
			LayoutGraph g = new LayoutGraph();
			Node a = node(g, 0, 0, 30, 30);
			Edge e1 = g.create(a, node(g, 200, -100, 30, 30));
			Edge e2 = g.create(a, node(g, 200, 100, 30, 30));
			EdgeSelection values = new EdgeSelection();
			if (bundled == 1) {
				values.set(e1, "k");
				values.set(e2, "k");
				g.setData(EdgeAttributes.BUNDLE_SOURCES, values);
			}
			route(g, new PenaltySettings(), Double.MAX_VALUE);
			Point s1 = g.sourcePoint(e1), s2 = g.sourcePoint(e2);
			// Unbundled, the two start points must differ; bundled, they must coincide.
			assertEquals(bundled == 1, s1.x == s2.x && s1.y == s2.y, "bundled " + bundled);
			assertSame(a, e1.getSource());
			if (bundled == 1) {
				// The caller's bundle data stays registered as given, and no RouteFlags.BUNDLE_KEY
				// data is left behind.
				assertSame(values, g.getData(EdgeAttributes.BUNDLE_SOURCES));
				assertEquals(null, g.getData(RouteFlags.BUNDLE_KEY));
			}
		}
	}

	/** Bundled at their source, two edges split by a node between their targets go their own ways with one bend each. */
	@Test
	void bundledEdgesGoTheirOwnWays() {
		LayoutGraph g = new LayoutGraph();
		Node a = node(g, 0, 0, 30, 30);
		Edge e1 = g.create(a, node(g, 300, -100, 30, 30));
		Edge e2 = g.create(a, node(g, 300, 100, 30, 30));
		// Covers x 150..180 and y -20..50, between the two targets' heights, so the shared line
		// from a has to split before it.
		node(g, 150, -20, 30, 70);
		EdgeSelection values = new EdgeSelection();
		values.set(e1, "k");
		values.set(e2, "k");
		g.setData(EdgeAttributes.BUNDLE_SOURCES, values);
		route(g, new PenaltySettings(), Double.MAX_VALUE);
		// One bend each: after leaving a together, each edge turns once toward its own target.
		assertEquals(1, g.getEdgeRouteInfo(e1).size());
		assertEquals(1, g.getEdgeRouteInfo(e2).size());
	}
}
