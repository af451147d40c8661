/*
 * Evaluates one step of a route against one earlier routed passage in the same cell, returning the
 * cost to add and the crossing to carry on. Callers pass the Crossing returned by one evaluate
 * call into the next. That way, the side recorded when the route joins the routed edge decides the
 * cost when the two part again.
 */
package app.edge.penalty;

/**
 * Decides whether a route part crosses the part of an earlier routed edge in the same cell. Each
 * part is the straight line from its entry anchor to its exit anchor; they cross when these lines
 * properly intersect, or when the route meets the routed edge at a shared anchor and leaves it to
 * the other side than the one it came from. The side it came from is kept in the crossing while
 * the two run together.
 */
class CrossingRule {

	private static final double EPSILON = 1E-6;

	private final CrossingRecord routed;

	CrossingRule(CrossingRecord routed) {
		this.routed = routed;
	}

	/**
	 * @param record the transition record of the edge being routed
	 * @param crossing the crossing with the routed edge found on earlier steps, or null
	 * @param anchor the anchor where the routed edge's part starts
	 * @param other the anchor where it ends
	 */
	CrossingEffect evaluate(CrossingRecord record, Crossing crossing, Anchor anchor, Anchor other) {
		// The routed part runs from its RouteEdge anchor a to the anchor b of its exit interval.
		Anchor a = routed.getRouteEdge().getAnchor();
		Anchor b = new Anchor(routed.getOther());
		if (intersects(anchor, other, a, b)) {
			// A proper crossing costs 1. An existing crossing is kept so that its side survives;
			// otherwise a new crossing with side 0 is made.
			return new CrossingEffect(1, crossing != null ? crossing : new Crossing(record.getEdge(), routed.getEdge(), 0));
		}
		int from = crossing != null ? crossing.getSide() : 0;
		// side is the cross product of (b - a) and (p - a): positive on one side, negative on the
		// other, 0 on the line. For example a (0,0), b (10,0) and p (5,3) give 30.
		int to = (int) Math.signum(side(a, b, other));
		// The route starts on the routed line at a shared anchor and now leaves it. Crossing to
		// the other side costs 1, leaving to the side it came from costs 0, and the stored
		// crossing is dropped in both cases.
		if (from != 0 && to != 0 && (same(anchor, a) || same(anchor, b))) {
			return new CrossingEffect(from != to ? 1 : 0, null);
		}
		// The route ends on an anchor of the routed part, so the side it came from is remembered.
		// If it came along the line (side 0), the earlier crossing is kept instead.
		if (same(other, a) || same(other, b)) {
			int came = (int) Math.signum(side(a, b, anchor));
			return new CrossingEffect(0, came != 0 ? new Crossing(record.getEdge(), routed.getEdge(), came) : crossing);
		}
		return new CrossingEffect(0, null);
	}

	private static boolean same(Anchor p, Anchor q) {
		// Two anchors count as the same when they agree within EPSILON on both axes.
		return Math.abs(p.x - q.x) < EPSILON && Math.abs(p.y - q.y) < EPSILON;
	}

	private static boolean intersects(Anchor p1, Anchor p2, Anchor q1, Anchor q2) {
		double d1 = side(q1, q2, p1);
		double d2 = side(q1, q2, p2);
		double d3 = side(p1, p2, q1);
		double d4 = side(p1, p2, q2);
		// The sign products are strict, so touching at an endpoint or running collinear is not a
		// proper intersection; the shared-anchor rules in evaluate handle those cases.
		return d1 * d2 < 0 && d3 * d4 < 0;
	}

	private static double side(Anchor a, Anchor b, Anchor p) {
		return (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x);
	}
}
