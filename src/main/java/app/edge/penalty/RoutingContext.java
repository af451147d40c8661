/*
 * Runs a best-first search over the partition cells for one edge at a time and commits each result
 * before the next edge is searched. route prepares the node context, the cost functions and the
 * partition. For each routable edge it builds a RouteState, asks search for a PathRoute, stores it
 * in routes and enters it into the cells, so that later edges pay for crossing or nearing it.
 * search seeds start steps and then repeatedly polls the cheapest step from the shared queue;
 * expand prices every move into an adjacent cell through the cost functions and passes each child
 * to offer. At the end writeBack places every stored route on the graph, and only after that are
 * the functions reset.
 */
package app.edge.penalty;

import app.geom.Rectangle;
import app.layout.LayoutGraph;
import app.layout.PortPosition;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;
import app.lookup.NodeCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The path search over the partition cells: for one edge at a time the cheapest chain of cells
 * from the cells of its source node to those of its target node, priced by the cost functions.
 * Holds the step handlers, the listeners and the routes found so far. route is the public start.
 */
public class RoutingContext {

	/**
	 * Search cost of a bend. A travelled length costs its share of the area's width plus height, so
	 * length and bends mostly stay below one penalty unit and only decide between equal penalties.
	 */
	private static final double BEND_COST = 0.05;
	/**
	 * Tolerance for matching cell coordinates and for comparing costs in offer.
	 */
	private static final double EPSILON = 1E-6;

	/**
	 * Each handler is called through notify for every step that is queued or settled.
	 */
	private final ArrayList handlers = new ArrayList();
	private final ArrayList listeners = new ArrayList();
	/**
	 * Keeps insertion order, so writeBack places routes in the order in which the edges were
	 * routed.
	 */
	private final LinkedHashMap routes = new LinkedHashMap();
	/**
	 * A single queue serves every search; search clears it before seeding and again whenever it
	 * returns early.
	 */
	private final SearchQueue queue = new SearchQueue();

	public RoutingContext() {
	}

	/**
	 * Routes every edge of the graph that the problem marks as routed around the nodes and writes
	 * the routes back as orthogonal bends and port offsets.
	 *
	 * @return edge to route; an edge without a route (cost limit reached) is missing
	 */
	public static Map route(LayoutGraph graph, RouteProblem problem) {
		RoutingContext routing = new RoutingContext();
		NodeContext context = new NodeContext(graph, problem);
		// per-edge settings for the run, through the problem, in place of the user's map
		DataMap userSettings = graph.getData(RouteProblem.EDGE_DATA_KEY);
		// The lookup stays in place until the end of route, where the user's map is put back, or
		// the key is removed if there was none.
		graph.setData(RouteProblem.EDGE_DATA_KEY, new NodeRouteLookup(problem));
		// the bundle router comes first: it rewrites graph data in setSegment and restores it in reset
		CostFunction[] functions = {new BundledEdgeRouter(), new ParallelEdgeSpacer(), new MinEdgeDistPenalty(),
				new CrossingCostFunction(), new NodeCrossingPenalty(), new GroupCrossingPenalty(), new MinGroupDistancePenalty(),
				new NodeEdgeDistancePenalty(), new NodeCornerPenalty(), new SelfLoopBendPenalty(),
				new SourceTargetIntersectionPenalty(), new GridCellReentryPenalty(), new LabelCrossingPenalty(),
				new EdgeLabelCrossingPenalty()};
		// Every function receives the node context before the partition is built and before any
		// edge is routed.
		for (int i = 0; i < functions.length; i++) {
			functions[i].setSegment(context);
		}
		RoutingSearch partition = problem.getAdjacency();
		// Each node's bounds enter the partition as an obstacle keyed by the node; the partition's
		// search then runs once on the context.
		for (NodeCursor nc = graph.getNodes(); nc.valid(); nc.next()) {
			partition.addNode(graph.getNodeBounds(nc.current()), nc.current());
		}
		partition.search(context);

		EdgeList edges = new EdgeList();
		// This RouteState is built only to reach the candidate index that supplies the present
		// paths of kept edges.
		CandidateIndex kept = new RouteState(routing, context).getCandidateIndex();
		for (EdgeCursor ec = graph.getEdges(); ec.valid(); ec.next()) {
			if (problem.isRoutable(ec.current(), graph)) {
				edges.add(ec.current());
			} else {
				// a kept edge takes part in the crossing and distance terms through its present path
				routing.enter(kept.getPendingRoute(ec.current()), problem.getPenaltySettings(ec.current()).getSideWeight());
			}
		}
		// Edges are routed one after another in graph order, and each found route is entered
		// before the next search. An edge routed later is therefore priced against all earlier
		// routes, but an earlier edge never sees the later ones.
		for (EdgeCursor ec = edges.cursor(); ec.valid(); ec.next()) {
			Edge edge = ec.current();
			EdgeList stateEdges = new EdgeList();
			stateEdges.add(edge);
			// A fresh state holds only this edge.
			RouteState state = new RouteState(routing, context);
			state.setNodes(stateEdges);
			state.setCurrentNode(edge);
			// Every function receives the state before any onStateEnter call is made.
			for (int i = 0; i < functions.length; i++) {
				functions[i].setState(state);
			}
			for (int i = 0; i < functions.length; i++) {
				functions[i].onStateEnter(state);
			}
			PathRoute path = routing.search(state, functions);
			if (path != null) {
				routing.routes.put(edge, path);
				// The edge's side weight becomes the distance attached to the lines entered into
				// the cells.
				routing.enter(path, state.getPenaltySettings().getSideWeight());
			}
			for (int i = 0; i < functions.length; i++) {
				// onPathChanged runs for every edge, with null when no route was found.
				functions[i].onPathChanged(path);
			}
			// A found route leads to onStateRemoved, a missing one to onStateChanged.
			for (int i = 0; i < functions.length; i++) {
				if (path != null) {
					functions[i].onStateRemoved(state);
				} else {
					functions[i].onStateChanged(state);
				}
			}
			for (int i = 0; i < functions.length; i++) {
				functions[i].onStateAttached(state);
			}
		}
		// written back before reset, while bundled edges still point the way they were routed
		routing.writeBack(graph, problem);
		for (int i = 0; i < functions.length; i++) {
			functions[i].reset();
		}
		// The partition is finished after the functions have reset, and then the edge settings key
		// is restored.
		partition.finish();
		if (userSettings != null) {
			graph.setData(RouteProblem.EDGE_DATA_KEY, userSettings);
		} else {
			graph.removeData(RouteProblem.EDGE_DATA_KEY);
		}
		// An edge whose search exceeded the cost limit has no entry in the map.
		return routing.routes;
	}

	void register(RouteStepHandler handler) {
		handlers.add(handler);
	}

	void unregister(RouteStepHandler handler) {
		handlers.remove(handler);
	}

	void addStepHandler(RouteStepHandler handler) {
		register(handler);
	}

	void removeStepHandler(RouteStepHandler handler) {
		unregister(handler);
	}

	void addListener(RouteListener listener) {
		listeners.add(listener);
	}

	void removeListener(RouteListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The route found for the edge in this run, or null.
	 */
	PathRoute getRoute(Edge edge) {
		return (PathRoute) routes.get(edge);
	}

	PathRoute pathFor(Edge edge) {
		return getRoute(edge);
	}

	/**
	 * The common border of two adjacent cells. Side by side cells share a vertical border, crossed
	 * by a horizontal move: horizontal is true, offset is its x and min/max its y range.
	 */
	static PortCost segmentBetween(RoutingNode a, RoutingNode b) {
		// Example: a spans x 0..10, y 0..20 and b spans x 10..30, y 5..40. a's maxX equals b's
		// minX, so the border is at x 10 with y range 5..20 and horizontal is true.
		if (Math.abs(a.getMaxX() - b.getMinX()) < EPSILON || Math.abs(b.getMaxX() - a.getMinX()) < EPSILON) {
			double x = Math.abs(a.getMaxX() - b.getMinX()) < EPSILON ? a.getMaxX() : a.getMinX();
			return new PortCost(Math.max(a.getMinY(), b.getMinY()), Math.min(a.getMaxY(), b.getMaxY()), x, true);
		}
		// If the cells do not touch at an x, they are taken to be stacked: y is a's bottom when
		// that matches b's top, else a's top. The cells must be adjacent, since the code never
		// checks this.
		double y = Math.abs(a.getMaxY() - b.getMinY()) < EPSILON ? a.getMaxY() : a.getMinY();
		return new PortCost(Math.max(a.getMinX(), b.getMinX()), Math.min(a.getMaxX(), b.getMaxX()), y, false);
	}

	/**
	 * The direction of the move from the step's cell into the given cell (y grows downwards).
	 */
	static PortPosition portBetween(RouteStep from, RoutingNode to) {
		RoutingNode cell = from.getNode();
		// Example: the cell spans x 0..10 and the target starts at x 10. Because 10 > 10 − 1E-6,
		// the move is RIGHT.
		if (to.getMinX() > cell.getMaxX() - EPSILON) {
			return PortPosition.RIGHT;
		}
		if (to.getMaxX() < cell.getMinX() + EPSILON) {
			return PortPosition.LEFT;
		}
		// A target that overlaps the cell in x reaches this test, so any cell that is not below
		// counts as TOP.
		return to.getMinY() > cell.getMaxY() - EPSILON ? PortPosition.BOTTOM : PortPosition.TOP;
	}

	/**
	 * The transition record of a move from the step's cell through the border in the given direction.
	 */
	static CrossingRecord recordOf(Edge edge, RouteStep from, PortCost border, PortPosition direction) {
		CrossingRecord previous = from.getCrossing();
		// Records along a route get consecutive index ranges: if the previous record has index 3
		// and size 2, this one starts at 5; after a step without a record it starts at 0.
		int offset = previous != null ? previous.getIndex() + previous.getSize() : 0;
		return new CrossingRecord(edge, from.getNode(), from.getSegment(), border, from.getPort(), direction, offset);
	}

	/**
	 * The cheapest route of the state's current edge, or null when none stays within the cost limit.
	 */
	PathRoute search(RouteState state, CostFunction[] functions) {
		Edge edge = state.getCurrentNode();
		RoutingSearch partition = state.getProblem().getRouteProblem().getAdjacency();
		double costLimit = state.getProblem().getRouteProblem().getCostLimit();
		// The EPSILON floor keeps the divisions in length and heuristic finite when the area is
		// degenerate.
		double scale = Math.max(state.getBoundsSpan(), EPSILON);
		// The nearest target cell is the goal of the heuristic, and the nearest source cell is the
		// origin of the monotone test.
		RoutingNode goal = state.getNearestQueued();
		byte mode = state.getPenaltySettings().getMode();
		Rectangle source = state.getNearestPassed().getBounds();
		// dx and dy are twice the offset from the source centre to the goal centre; only their
		// sign is used. Example: goal x 100..120 and source at x 0 with width 20 give dx = 220 − 0
		// − 20 = 200, meaning the target lies to the right.
		double dx = goal.getMinX() + goal.getMaxX() - source.getX() * 2 - source.getWidth();
		double dy = goal.getMinY() + goal.getMaxY() - source.getY() * 2 - source.getHeight();

		// If a source cell is also a target cell, the route is that one step at cost 0; self-loops
		// skip this check and are searched like other edges.
		for (int i = 0; i < state.getPassedCount() && !edge.isSelfLoop(); i++) {
			if (state.isQueued(state.getPassed(i))) {
				ArrayList single = new ArrayList();
				single.add(new RouteStep(state.getPassed(i)));
				return new PathRoute(edge, single, 0);
			}
		}
		// start steps: from each passed cell into each adjacent unpassed cell
		ArrayList starts = new ArrayList();
		// Each source cell becomes a root step without a predecessor. Only neighbours outside the
		// source get a start child, so the search never moves within the source itself.
		for (int i = 0; i < state.getPassedCount(); i++) {
			RouteStep start = new RouteStep(state.getPassed(i));
			for (Iterator it = partition.getRoutes(start.getNode()).iterator(); it.hasNext();) {
				RoutingNode next = (RoutingNode) it.next();
				if (!state.isPassed(next)) {
					starts.add(child(edge, start, next, segmentBetween(start.getNode(), next)));
				}
			}
		}
		// Functions see the start list before it is priced and may add steps of their own to it.
		for (int i = 0; i < functions.length; i++) {
			functions[i].onRoutesReady(starts);
		}

		queue.clear();
		HashMap best = new HashMap();
		HashSet settled = new HashSet();
		for (Iterator it = starts.iterator(); it.hasNext();) {
			RouteStep step = (RouteStep) it.next();
			// start steps added by the cost functions get their record and entry cost here
			if (step.getCrossing() == null && step.getPrevious() != null) {
				step.setCrossing(recordOf(edge, step.getPrevious(), step.getSegment(), step.getPort()));
				step.setCost(step.getSegment());
			}
			// a step of a bundled route stands for the common part up to it, priced step by step
			double cost = 0;
			// An ordinary start has a single link to its root, so its cost is the length from the
			// root cell to the border plus each function's estimate. The bend is 0 because the
			// root has no port. A longer bundled chain adds every link in the same way.
			for (RouteStep s = step; s.getPrevious() != null; s = s.getPrevious()) {
				cost += length(s, s.getPrevious(), scale) + bend(s.getPrevious(), s.getPort());
				for (int i = 0; i < functions.length; i++) {
					cost += functions[i].estimateSegmentCost(s);
				}
			}
			offer(state, step, cost, best, settled, scale);
		}

		// Keeps the first target step that some function did not enable; it is returned only if
		// the queue runs dry without an enabled target.
		RouteStep fallback = null;
		while (!queue.isEmpty()) {
			RouteStep step = queue.poll();
			// A key can be queued again after a cheaper label replaced the old one, so entries
			// whose key is already settled are skipped.
			Object key = keyOf(step);
			if (settled.contains(key)) {
				continue;
			}
			settled.add(key);
			// The first settled step over the limit ends the search without a route, even if
			// cheaper-looking steps remain queued.
			if (step.getTotalCost() > costLimit) {
				queue.clear();
				return null;
			}
			// Handlers see every settled step with STATE_DONE, before the target test.
			notify(step, state, RouteStepHandler.STATE_DONE);
			// a target step ends the search once every cost function enables it; otherwise the search
			// goes on, and the first such step is the answer if nothing better comes
			if (state.isQueued(step.getNode())) {
				if (isEnabled(step, functions)) {
					queue.clear();
					return pathOf(edge, step);
				}
				if (fallback == null) {
					fallback = step;
				}
			}
			expand(state, step, functions, partition, mode, dx, dy, best, settled, scale);
		}
		// When the queue runs dry, the fallback is used if one exists; otherwise there is no
		// route.
		return fallback != null ? pathOf(edge, fallback) : null;
	}

	private void expand(RouteState state, RouteStep step, CostFunction[] functions, RoutingSearch partition, byte mode,
			double dx, double dy, HashMap best, HashSet settled, double scale) {
		Edge edge = state.getCurrentNode();
		for (Iterator it = partition.getRoutes(step.getNode()).iterator(); it.hasNext();) {
			RoutingNode next = (RoutingNode) it.next();
			// Source cells that are not also targets are never re-entered, and neither is any cell
			// already on this path after its root. A cell that is both source and target stays
			// reachable.
			if (state.isPassed(next) && !state.isQueued(next) || passes(step, next)) {
				continue;
			}
			PortCost border = segmentBetween(step.getNode(), next);
			PortPosition direction = portBetween(step, next);
			// Moves that the mode forbids are dropped before any cost is computed.
			if (!isMonotone(mode, direction, dx, dy)) {
				continue;
			}
			ArrayList intervals = new ArrayList();
			intervals.add(border);
			// Listeners may add further intervals (corner segments) for the same move, and each
			// interval becomes a child of its own.
			for (int i = 0; i < listeners.size(); i++) {
				((RouteListener) listeners.get(i)).addCornerSegments(step, next, border, intervals, state);
			}
			int count = intervals.size();
			PortCost[] ports = (PortCost[]) intervals.toArray(new PortCost[count]);
			CrossingRecord[] records = new CrossingRecord[count];
			for (int i = 0; i < count; i++) {
				records[i] = recordOf(edge, step, ports[i], direction);
			}
			double[] totals = new double[count];
			double[] scratch = new double[count];
			double[] weights = new double[count];
			// The weights start at Double.MAX_VALUE and are shared by all functions for this move,
			// while scratch is zeroed before each function, so every function's costs are added to
			// totals separately.
			Arrays.fill(weights, Double.MAX_VALUE);
			for (int f = 0; f < functions.length; f++) {
				Arrays.fill(scratch, 0);
				functions[f].computeAllCosts(step, next, ports, records, scratch, weights);
				for (int i = 0; i < count; i++) {
					totals[i] += scratch[i];
				}
			}
			for (int i = 0; i < count; i++) {
				RouteStep child = child(edge, step, next, ports[i]);
				child.setCrossing(records[i]);
				// A child's cost is its parent's cost plus the penalties of all functions, the
				// travelled length and a possible bend; the loop below adds each function's base
				// cost.
				double cost = step.getTotalCost() + totals[i] + length(child, step, scale) + bend(step, direction);
				for (int f = 0; f < functions.length; f++) {
					// a step off a bundled route (its steps are inactive) starts the edge's own part: it adds the start estimate too
					cost += functions[f].getBaseCost(child) + (step.isActive() ? 0 : functions[f].estimateSegmentCost(child));
				}
				// The child is queued only if offer finds no equal or cheaper label for the same
				// cell and border.
				offer(state, child, cost, best, settled, scale);
			}
		}
	}

	/**
	 * A new step into the cell through the border, which is also its entry cost; the search runs
	 * from the source only, so it is a forward step (isForward, read by the node and group terms).
	 */
	static RouteStep child(Edge edge, RouteStep step, RoutingNode next, PortCost border) {
		RouteStep child = new RouteStep(next);
		PortPosition direction = portBetween(step, next);
		child.setPrevious(step);
		child.setSegment(border);
		// The entry border also serves as the single cost entry, so getEntryCost returns it.
		child.setCost(border);
		child.setPort(direction);
		child.setCrossing(recordOf(edge, step, border, direction));
		return child;
	}

	/**
	 * Queues the step unless an equal or cheaper step for the same cell and border is known.
	 */
	private void offer(RouteState state, RouteStep step, double cost, HashMap best, HashSet settled, double scale) {
		Object key = keyOf(step);
		// A settled key is never reopened, even if a cheaper cost turns up later.
		if (settled.contains(key)) {
			return;
		}
		RouteStep known = (RouteStep) best.get(key);
		if (known != null) {
			// A replacement must be cheaper by more than EPSILON: with a known cost of 1.0, a new
			// cost of 0.9999995 is dropped.
			if (known.getTotalCost() <= cost + EPSILON) {
				return;
			}
			// The replaced label leaves the queue, so each key has at most one live queued label.
			if (queue.isQueued(known)) {
				queue.remove(known);
			}
		}
		// The weight is stored on the step, which getTotalCost reads when the step is polled.
		step.setWeight(cost);
		best.put(key, step);
		// The queue priority adds the heuristic toward the nearest target cell, while the stored
		// weight stays the plain cost.
		queue.enqueue(step, cost + heuristic(step, state.getNearestQueued(), scale));
		notify(step, state, RouteStepHandler.STATE_ACTIVE);
	}

	private void notify(RouteStep step, RouteState state, byte mode) {
		for (int i = 0; i < handlers.size(); i++) {
			((RouteStepHandler) handlers.get(i)).applyStep(step, state, mode);
		}
	}

	private static boolean isEnabled(RouteStep step, CostFunction[] functions) {
		for (int i = 0; i < functions.length; i++) {
			if (!functions[i].isEnabled(step)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Mode LEFT keeps horizontal moves, RIGHT vertical moves, from going away from the target.
	 */
	private static boolean isMonotone(byte mode, PortPosition direction, double dx, double dy) {
		if ((mode & PenaltySettings.LEFT) != 0 && (direction == PortPosition.LEFT && dx > EPSILON || direction == PortPosition.RIGHT && dx < -EPSILON)) {
			return false;
		}
		return (mode & PenaltySettings.RIGHT) == 0 || !(direction == PortPosition.TOP && dy > EPSILON || direction == PortPosition.BOTTOM && dy < -EPSILON);
	}

	/**
	 * The bend cost of a move from the step's cell in the given direction.
	 */
	private static double bend(RouteStep from, PortPosition direction) {
		return from.getPort() != null && from.getPort() != direction ? BEND_COST : 0;
	}

	/**
	 * Whether the step's path, after its start, already passed the cell.
	 */
	private static boolean passes(RouteStep step, RoutingNode cell) {
		for (RouteStep s = step; s.getPrevious() != null; s = s.getPrevious()) {
			if (s.getNode() == cell) {
				return true;
			}
		}
		return false;
	}

	private static Object keyOf(RouteStep step) {
		PortCost border = step.getSegment();
		// Root steps have no border and are keyed by their cell alone.
		if (border == null) {
			return step.getNode();
		}
		// Labels are kept per cell and entry border, so a cell can be settled several times
		// through different borders. List equality compares elements, so separately built equal
		// borders share one key.
		return Arrays.asList(new Object[]{step.getNode(), Double.valueOf(border.getMin()), Double.valueOf(border.getMax()),
				Double.valueOf(border.getOffset())});
	}

	/**
	 * Travelled length from the previous border (or the cell centre) to this border, over the area's
	 * width plus height.
	 */
	private static double length(RouteStep step, RouteStep previous, double scale) {
		// Example: anchors at (0, 0) and (30, 40) with scale 700 give 70 / 700 = 0.1. A bend at
		// 0.05 therefore weighs as much as a path of 5% of the area's width plus height.
		Anchor from = previous.getSegment() != null ? new Anchor(previous.getSegment()) : new Anchor(previous.getNode());
		Anchor to = new Anchor(step.getSegment());
		return (Math.abs(from.x - to.x) + Math.abs(from.y - to.y)) / scale;
	}

	private static double heuristic(RouteStep step, RoutingNode goal, double scale) {
		Anchor at = step.getSegment() != null ? new Anchor(step.getSegment()) : new Anchor(step.getNode());
		// Each axis counts only the distance from the anchor to the goal's range. Example: anchor
		// x 50 and goal x 100..120 give hx = 50; an anchor inside the range gives 0. Bends and
		// penalties are not included.
		double hx = Math.max(0, Math.max(goal.getMinX() - at.x, at.x - goal.getMaxX()));
		double hy = Math.max(0, Math.max(goal.getMinY() - at.y, at.y - goal.getMaxY()));
		return (hx + hy) / scale;
	}

	private static PathRoute pathOf(Edge edge, RouteStep last) {
		ArrayList steps = new ArrayList();
		for (RouteStep step = last; step != null; step = step.getPrevious()) {
			steps.add(step);
		}
		// The walk runs from the last step back to the root, so after reversing, index 0 is the
		// start cell and the last index is the target cell.
		Collections.reverse(steps);
		return new PathRoute(edge, steps, last.getTotalCost());
	}

	/**
	 * Enters a found route, or a kept edge's present path, into the cells it passes: its transition
	 * records into their crossing chains and its lines, as placed for now, for the distance checks.
	 */
	private void enter(PathRoute path, double distance) {
		// Step 0 is the start cell, which was not entered through a border, so it is skipped.
		for (int i = 1; i < path.stepCount(); i++) {
			CrossingRecord record = path.getStep(i).getCrossing();
			if (record != null) {
				record.getKey().getEdge().getCrossings().add(record);
			}
		}
		List runs = RoutePlacer.runsOf(path);
		for (int r = 0; r < runs.size(); r++) {
			RouteRun run = (RouteRun) runs.get(r);
			// Each run contributes one line, at the middle of its common range.
			double coordinate = (run.min + run.max) / 2;
			for (int i = run.first; i <= run.last; i++) {
				// Both cells on either side of every border the run passes receive the line.
				CandidateChecker.addLine(path.getStep(i).getNode(), run.horizontal, coordinate, distance);
				CandidateChecker.addLine(path.getStep(i - 1).getNode(), run.horizontal, coordinate, distance);
			}
		}
	}

	private void writeBack(LayoutGraph graph, RouteProblem problem) {
		RoutePlacer placer = new RoutePlacer(graph);
		// Routes are placed in the order the edges were routed, using each edge's side weight.
		for (Iterator it = routes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Edge edge = (Edge) entry.getKey();
			placer.place(edge, (PathRoute) entry.getValue(), problem.getPenaltySettings(edge).getSideWeight());
		}
	}
}
