/*
 * Takes candidate sets whose routes run through the same cells and narrows their entry borders at
 * one step index to a single shared point. split groups the sets by the cell of their step at
 * index, joins every group of two or more, and returns a new splitter for each such group at index
 * + 1. Repeated on those splitters, this walks the common prefix of the routes until they part.
 */
package app.edge.penalty;

import app.graph.PathList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Joins bundle routes that share a prefix: routes whose step at index lies in the same cell (and
 * whose earlier steps were already joined) pass the border into that cell at one common point.
 * split joins one index and returns a splitter for each group that goes on together.
 */
class SegmentSplitter {

	private static final double EPSILON = 1E-6;

	private final List candidateSets;
	private final int index;
	private final CostModel costModel;

	SegmentSplitter(List candidateSets, int index, CostModel costModel) {
		this.candidateSets = candidateSets;
		this.index = index;
		this.costModel = costModel;
	}

	PathList split() {
		PathList result = new PathList();
		// group the routes by the cell of their step at index
		HashMap groups = new HashMap();
		ArrayList order = new ArrayList();
		for (Iterator it = candidateSets.iterator(); it.hasNext();) {
			CandidateSet set = (CandidateSet) it.next();
			// A set whose route has no step at this index takes no part here or further on.
			if (set.routes.size() <= index) {
				continue;
			}
			RoutingNode cell = ((RouteStep) set.routes.get(index)).getNode();
			List group = (List) groups.get(cell);
			if (group == null) {
				groups.put(cell, group = new ArrayList());
				// Cells are kept in the order they were first seen, so the result does not depend
				// on HashMap iteration order.
				order.add(cell);
			}
			group.add(set);
		}
		for (Iterator it = order.iterator(); it.hasNext();) {
			List group = (List) groups.get(it.next());
			// A group with only one route has nothing to join, and no splitter is made for it.
			if (group.size() > 1) {
				join(group);
				// The new splitter covers only this group, at the next step index.
				result.add(new SegmentSplitter(group, index + 1, costModel));
			}
		}
		return result;
	}

	/**
	 * Narrows the entry borders of the steps at index to one point in their common part: the
	 * point of the previous joined border when the routes go straight on, else the middle.
	 */
	private void join(List group) {
		// The group is left unjoined unless every step at this index has a border.
		PortCost first = ((RouteStep) ((CandidateSet) group.get(0)).routes.get(index)).getSegment();
		if (first == null) {
			return;
		}
		double min = first.getMin();
		double max = first.getMax();
		for (int i = 1; i < group.size(); i++) {
			PortCost seg = ((RouteStep) ((CandidateSet) group.get(i)).routes.get(index)).getSegment();
			// All borders must share the same orientation and offset; otherwise the group is left
			// unchanged.
			if (seg == null || seg.isHorizontal() != first.isHorizontal() || Math.abs(seg.getOffset() - first.getOffset()) > EPSILON) {
				return;
			}
			min = Math.max(min, seg.getMin());
			max = Math.min(max, seg.getMax());
		}
		// Example: the borders [0, 10] and [4, 15] meet in [4, 10], and the middle point is 7;
		// ranges that do not overlap leave the group unchanged.
		if (min > max + EPSILON) {
			return;
		}
		double point = (min + max) / 2;
		if (index > 0) {
			PortCost previous = ((RouteStep) ((CandidateSet) group.get(0)).routes.get(index - 1)).getSegment();
			// If the previous border is already a point of the same orientation and lies in the
			// common range, that point is used, so the routes keep a straight line.
			if (previous != null && previous.isHorizontal() == first.isHorizontal() && previous.getMax() - previous.getMin() < EPSILON
					&& previous.getMin() >= min - EPSILON && previous.getMin() <= max + EPSILON) {
				point = previous.getMin();
			}
		}
		for (int i = 0; i < group.size(); i++) {
			RouteStep step = (RouteStep) ((CandidateSet) group.get(i)).routes.get(index);
			// Every step in the group gets the same zero-length border at the chosen point.
			step.setSegment(new PortCost(point, point, first.getOffset(), first.isHorizontal()));
		}
	}
}
