package app.edge.penalty;

import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Cost function that aligns the bend ranges of edges of the same edge bundle
 * that share the same side and offset on a level
 */
class ParallelEdgeSpacer extends CostFunction {
	
	/**
	 * Cached data map of the edge bundles
	 */
	private DataMap cachedGroups;

	/**
	 * Method that resolves the edge bundle data map (if any) from the layout graph
	 * @return The edge bundle data map
	 */
	private DataMap getEdgeGroups() {
		// A missing data map leaves the cache null, so it is looked up again on every call until
		// one exists.
		if (cachedGroups == null) {
			cachedGroups = getSegment().solution().getData(Constants.EDGE_KEY);
		}
		return cachedGroups;
	}

	/**
	 * Method that resets the states of the punishment function for a new edge
	 */
	protected void reset() {
		// Dropping the cache makes the next segment read its own graph's bundle data.
		cachedGroups = null;
	}

	/**
	 * Method called when the current state of the search changes
	 * @param state The new state of the routing algorithm
	 */
	protected void setState(RouteState state) {
		super.setState(state);
		LayoutGraph layout = getSegment().solution();
		// Resolve current edge bundle object
		DataMap groups = getEdgeGroups();
		EdgeBundle group = groups != null? (EdgeBundle) groups.get(state.getNodes().key()): null;
		if (group == null) {
			return;
		}
		// Collect the edges of the bundle that are not routable and are candidates
		EdgeList fixedEdges = new EdgeList();
		for (int i = 0; i < group.getEdges().size(); i++) {
			Edge edge = (Edge) group.getEdges().get(i);
			if (!getSegment().getSettings().isRoutable(edge, layout) && Constants.isCandidate(edge, layout)) {
				fixedEdges.add(edge);
			}
		}
		// Only needed if there are at least two fixed edges in the group
		if (fixedEdges.size() > 1) {
			// Create separation structures for the processed edge bundle
			ArrayList<RouteEdgeSegment> edges = new ArrayList<RouteEdgeSegment>(fixedEdges.size());
			for (EdgeCursor ec = fixedEdges.iterator(); ec.hasNext(); ec.advance()) {
				Edge edge = ec.current();
				edges.add(new RouteEdgeSegment(edge, layout));
			}
			// Starts at level 0. Each recursion only keeps edges with more levels, so the depth is
			// bounded by the longest levels array.
			separateLevel(edges, 0);
			BoundsHelper trapezoid = getState().getBoundsHelper();
			// Store the bend path of each edge segment in the bounds helper
			for (int i = 0; i < edges.size(); i++) {
				RouteEdgeSegment edge = edges.get(i);
				BendPath bends = RouteEdgeSegment.bendsFor(edge, getSegment());
				// Stored after separation, so the bend paths reflect the merged ranges.
				trapezoid.put(edge.edge, bends);
			}
		}
	}

	/**
	 * Method that separates a number of common bend point segments in a portion of a bundle
	 * @param edges Edges of the bundle that need to be separated
	 * @param level Current level
	 */
	private void separateLevel(ArrayList<RouteEdgeSegment> edges, int level) {
		// Step 1: Arrange edges into common corridors for the level
		ArrayList<ArrayList<RouteEdgeSegment>> corridors = groupByLevel(edges, level);
		for (ArrayList<RouteEdgeSegment> edgeGroup: corridors) {
			// Step 2: Merge bend points of common corridors
			mergeBendPoints(edgeGroup, level);
			// Step 3: Repeat recursively for the next level
			separateLevel(edgeGroup, level + 1);
		}
	}

	/**
	 * Method that groups a set of edges into corridors
	 * @param edges The edges which are grouped
	 * @param level The current level used for grouping
	 * @return The groups of at least two edges with the same side and offset on the level
	 */
	private ArrayList<ArrayList<RouteEdgeSegment>> groupByLevel(ArrayList<RouteEdgeSegment> edges, int level) {
		// Step 1: Sort the edges that have the current level
		ArrayList<RouteEdgeSegment> sorted = new ArrayList<RouteEdgeSegment>(edges.size());
		for (int i = 0; i < edges.size(); i++) {
			RouteEdgeSegment edge = edges.get(i);
			if (edge.levels.length > level) {
				sorted.add(edge);
			}
		}
		// The grouping loop below compares only adjacent entries, so it depends on the comparator
		// placing edges with equal side and offset next to each other.
		Collections.sort(sorted, new SegmentComparator(this, level));
		// Step 2: Group consecutive edges with the same side and offset on the current level
		ArrayList<ArrayList<RouteEdgeSegment>> buckets = new ArrayList<ArrayList<RouteEdgeSegment>>();
		RouteEdgeSegment last = null;
		ArrayList<RouteEdgeSegment> group = new ArrayList<RouteEdgeSegment>();
		for (RouteEdgeSegment sorted2: sorted) {
			// Offsets closer than 1.0E-6 count as equal; a change of side or offset closes the
			// current run.
			if (last != null && (sorted2.sides[level] != last.sides[level] || 
				Math.abs(sorted2.offsets[level] - last.offsets[level]) >= 1.0E-6)) {
				// Runs of a single edge are dropped, so every returned corridor holds at least two
				// edges.
				if (group.size() < 2) {
					group.clear();
				} else {
					buckets.add(group);
					group = new ArrayList<RouteEdgeSegment>();
				}
			}
			group.add(sorted2);
			last = sorted2;
		}
		// The last run is never closed inside the loop, so it is checked here.
		if (group.size() >= 2) {
			buckets.add(group);
		}
		return buckets;
	}

	/**
	 * Assigns the hull of the ranges of all edges of a group on a level to each of these edges
	 * @param edges The edges of the group
	 * @param level The current level
	 */
	private void mergeBendPoints(ArrayList<RouteEdgeSegment> edges, int level) {
		// Only applies if the first edge has the given level
		if (!edges.get(0).hasLevel(level)) {
			// Only the first edge is tested; the others are assumed to have this level because
			// groupByLevel filtered them.
			return;
		}
		// Step 1: Compute the hull of the ranges of all edges on the given level
		Interval hull = null;
		for (int i = 0; i < edges.size(); i++) {
			RouteEdgeSegment current = edges.get(i);
			Interval range = current.ranges[level];
			hull = hull == null ? range : Interval.hull(hull, range);
		}
		// Step 2: Assign the hull to all edges
		for (int i = 0; i < edges.size(); i++) {
			RouteEdgeSegment current = edges.get(i);
			int index2 = level;
			// Every edge of the group receives the same Interval instance.
			current.ranges[index2] = hull;
		}
	}
}
