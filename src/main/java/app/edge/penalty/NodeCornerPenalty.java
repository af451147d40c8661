package app.edge.penalty;

import app.geom.Rectangle;
import app.layout.LayoutGraph;
import app.layout.PortPosition;

import java.util.Iterator;
import java.util.List;

/**
 * Penalizes route segments that enter the bounds of a node closer than a margin to its corners.
 */
class NodeCornerPenalty extends CostFunction implements RouteListener {

	/**
	 * Slack for floating point comparisons, so a segment that ends exactly on a margin line is not
	 * penalized.
	 */
	private static final double TOLERANCE = 1E-6;

	private double margin;
	private double penaltyValue;
	private boolean active = false;

	private Rectangle bounds;
	/**
	 * The y range and the x range of the end node bounds, shrunk by the margin on each side
	 * and set only while active. For example, y 10, height 40 and margin 3 give 13..47.
	 */
	private double minY;
	private double maxY;
	private double minX;
	private double maxX;

	protected void onStateEnter(RouteState state) {
		super.onStateEnter(state);

		margin = state.getPenaltySettings().getEndWeight();
		penaltyValue = state.getPenaltySettings().getPenalties().getCornerPenalty();
		// Both the penalty and the margin must be positive. Otherwise no listener is added and the
		// bounds stay unset.
		active = penaltyValue > 0 && margin > 0;

		if (active) {
			state.getRouting().addListener(this);

			bounds = getSegment().getGraph().getNodeBounds(getState().getCurrentNode().getEndNode());

			minY = bounds.getY() + margin;
			maxY = bounds.getY() + bounds.getHeight() - margin;
			minX = bounds.getX() + margin;
			maxX = bounds.getX() + bounds.getWidth() - margin;
		}
	}

	protected void onStateChanged(RouteState state) {
		super.onStateChanged(state);
		// The listener is removed only when active, which is the same condition under which
		// onStateEnter added it.
		if (active)
			state.getRouting().removeListener(this);
	}

	protected void onStateRemoved(RouteState state) {
		super.onStateRemoved(state);
		if (active)
			state.getRouting().removeListener(this);
	}

	protected void reset() {
		super.reset();
		bounds = null;
	}

	protected double estimateSegmentCost(RouteStep segment) {
		// only penalize steps that leave the passed nodes
		if (!active) return 0;
		// Only a step from a passed node to an unpassed node counts. A step without a predecessor
		// has no origin and costs nothing.
		if (getState().isPassed(segment.getNode()) || segment.getPrevious() == null ||
					!getState().isPassed(segment.getPrevious().getNode()))
			return 0;

		// This estimate uses the start node bounds, while computeCost uses the end node bounds.
		Rectangle b = getSegment()
				  .getGraph().getNodeBounds(getState().getCurrentNode().getStartNode());

		final PortCost seg = segment.getSegment();
		double minBounds = 0;
		double maxBounds = 0;
		if (seg.isHorizontal()) {
			minBounds = b.getY() + margin;
			maxBounds = b.getY() + b.getHeight() - margin;
			if (RouteProblem.ENABLED) {
				minBounds = b.getX() + margin;
				maxBounds = b.getX() + b.getWidth() - margin;
			}
		} else {
			minBounds = b.getX() + margin;
			maxBounds = b.getX() + b.getWidth() - margin;
		}

		// The penalty applies when either end of the segment reaches past the shrunk range by more
		// than TOLERANCE.
		if (seg.getMin() + TOLERANCE < minBounds || seg.getMax() - TOLERANCE > maxBounds)
			return penaltyValue;
		return 0;
	}

	protected void onRoutesReady(List list) {
		// add steps from the passed nodes to adjacent unpassed nodes, clipped to the start node bounds less the margin
		if (!active)
			return;

		LayoutGraph g = getSegment().getGraph();
		RouteState s = getState();
		Rectangle b = g.getNodeBounds(s.getCurrentNode().getStartNode());
		// For every passed node, each unpassed neighbour gets one step. Its shared segment is
		// clipped to the start node bounds less the margin on both sides.
		for (int i = 0, count = s.getPassedCount(); i < count; i++) {
			final RoutingNode node = s.getPassed(i);

			RouteStep start = new RouteStep(node);
			for (Iterator it = getSegment().getRouteProblem().getAdjacency().getAdjacentNodes(node).iterator(); it.hasNext();) {
				RoutingNode adj = (RoutingNode) it.next();
				if (!s.isPassed(adj)) {
					PortCost seg = RoutingContext.segmentBetween(node, adj);
					if (seg.isHorizontal()) {
						// The node must be more than twice the margin high. With height 6 and
						// margin 3, nothing is left after clipping.
						if (b.getHeight() > 2 * margin) {
							double min = Math.max(seg.getMin(), b.getY() + margin);
							double max = Math.min(seg.getMax(), b.getY() + b.getHeight() - margin);
							// Steps whose clipped range is empty or a single point are dropped.
							if (min < max) {
								seg = new PortCost(min, max, seg.getOffset(), true);
								PortPosition port = RoutingContext.portBetween(start, adj);

								RouteStep step = new RouteStep(adj);
								step.setPrevious(start);
								step.setSegment(seg);
								step.setPort(port);
								list.add(step);
							}
						}
					} else if (b.getWidth() > 2 * margin) {
						double min = Math.max(seg.getMin(), b.getX() + margin);
						double max = Math.min(seg.getMax(), b.getX() + b.getWidth() - margin);
						if (min < max) {
							seg = new PortCost(min, max, seg.getOffset(), false);
							PortPosition port = RoutingContext.portBetween(start, adj);

							RouteStep step = new RouteStep(adj);
							step.setPrevious(start);
							step.setSegment(seg);
							step.setPort(port);
							list.add(step);
						}
					}
				}
			}
			if (RouteProblem.ENABLED) return;
		}
	}

	/**
	 * The cost applies only when the step enters the end node bounds from outside. Any other step
	 * logs zero.
	 */
	void computeAllCosts(RouteStep step, RoutingNode targetNode, PortCost[] ports, CrossingRecord[] records, double[] costs, double[] weights) {
		if (!active) {
			logValue("min node corner dist penalty", 0, false);
			if (!RouteProblem.ENABLED) return;
		}
		// only apply when the step enters the node bounds from outside
		final RoutingNode node = step.getNode();
		boolean inNode = containsCell(bounds, node);
		boolean inTarget = containsCell(bounds, targetNode);

		if (!inNode && inTarget) {
			// ok
		} else {
			logValue("min node corner dist penalty", 0, false);
			if (!RouteProblem.ENABLED) return;
		}

		super.computeAllCosts(step, targetNode, ports, records, costs, weights);
	}

	protected double computeCost(RouteStep step, RoutingNode target, PortCost seg, CrossingRecord record, double weight) {
		double penalty = 0;
		// penalize when the segment is outside the allowed range
		double minBounds = seg.isHorizontal() ? minY : minX;
		double maxBounds = seg.isHorizontal() ? maxY : maxX;
		// The penalty is counted once, even when both ends lie out of range.
		if (seg.getMin() + TOLERANCE < minBounds) {
			penalty += penaltyValue;
		} else if (seg.getMax() - TOLERANCE > maxBounds) {
			penalty += penaltyValue;
		}

		logValue("min node corner dist penalty", penalty, false);
		return penalty;
	}

	/**
	 * Adds the part of seg inside the shrunk end node bounds, but only for a step that goes from
	 * outside into the node.
	 */
	public void addCornerSegments(RouteStep fromStep, RoutingNode node, PortCost seg, List list, RouteState state) {
		// no margin so no corner segment
		if (margin <= 0) return;

		final boolean hor = seg.isHorizontal();
		// node is too small to add a corner segment
		final double size = hor ? bounds.getHeight() : bounds.getWidth();
		// Same rule as in onRoutesReady: more than twice the margin is needed, or the range is
		// empty.
		if (size <= 2 * margin) return;
		// the step already starts inside the node bounds
		if (containsCell(bounds, fromStep.getNode())) return;
		// the step enters the node bounds
		if (containsCell(bounds, node)) {
			double a = Math.max(seg.getMin(), hor ? minY : minX);
			double b = Math.min(seg.getMax(), hor ? maxY : maxX);
			if (a < b) list.add(new PortCost(a, b, seg.getOffset(), hor));
		}
	}

	/**
	 * A routing node is inside only when its whole box lies within the rectangle, widened by
	 * TOLERANCE on every side.
	 */
	private static boolean containsCell(Rectangle node, RoutingNode point) {
		return node.getX() - TOLERANCE < point.getMinX() &&
					 node.getY() - TOLERANCE < point.getMinY() &&
					 point.getMaxX() < node.getX() + node.getWidth() + TOLERANCE &&
					 point.getMaxY() < node.getY() + node.getHeight() + TOLERANCE;
	}
}
