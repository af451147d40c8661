/*
 * Tests the edge-routing cost functions one at a time on small graphs. prepare splits the graph
 * into routing cells and sets up the search state for one edge. chain walks a route through those
 * cells as a linked run of steps, and cost or costs hand one more move to a cost function and read
 * back its charge. prepare must run after the nodes exist and before chain or cell, since both
 * query the partition it builds. Tests that loop replace g first, so node() and prepare use the
 * new graph.
 */
package app.edge.penalty;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Rectangle;
import app.layout.LayoutGraph;
import app.layout.PortPosition;
import app.layout.grid.GridRef;
import app.layout.grouping.NodeGroups;
import app.lookup.Edge;
import app.lookup.EdgeList;
import app.lookup.EdgeSelection;
import app.lookup.Node;
import app.lookup.NodeCursor;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Each cost function charges its cost for a move that has its cause and nothing for the same
 * move without it. All weights are 1, except where a row says otherwise.
 */
class CostFunctionTest {

	private LayoutGraph g = new LayoutGraph();
	private NodeContext context;
	private RouteState state;
	private Edge edge;
	/**
	 * cellDataTerms changes a penalty on these settings after prepare and still expects the new
	 * value to be charged.
	 */
	private PenaltySettings settings = new PenaltySettings();

	private Node node(double x, double y, double w, double h) {
		return RoutingContextTest.node(g, x, y, w, h);
	}

	/** Partition of the graph and the search state of the edge. */
	private void prepare(Edge e) {
		edge = e;
		RouteProblem problem = new RouteProblem(g, settings, null, false, Double.MAX_VALUE);
		context = new NodeContext(g, problem);
		// Every node's bounds enter the partition before search builds the cells, so a node
		// created later is only in it once prepare runs again.
		for (NodeCursor nc = g.getNodes(); nc.valid(); nc.next()) {
			problem.getAdjacency().addNode(g.getNodeBounds(nc.current()), nc.current());
		}
		problem.getAdjacency().search(context);
		// The state holds only this one edge and makes it current, so the cost functions price
		// moves of e alone.
		state = new RouteState(new RoutingContext(), context);
		EdgeList edges = new EdgeList();
		edges.add(e);
		state.setNodes(edges);
		state.setCurrentNode(e);
	}

	private RoutingNode cell(double x, double y) {
		// A zero-size rectangle at the point returns the cells that contain it and the first is
		// used, so a point on a shared border gets whichever cell the partition lists first.
		return (RoutingNode) context.getRouteProblem().getAdjacency().getCandidates(new Rectangle(x, y, 0, 0)).get(0);
	}

	/** Steps through every cell on the straight lines between the given points, {x0, y0, x1, y1, ...}. */
	private RouteStep chain(double... xy) {
		RouteStep step = new RouteStep(cell(xy[0], xy[1]));
		for (int i = 2; i < xy.length; i += 2) {
			// Samples each segment at t = 0.01, 0.02, … up to about 1.0; the bound 1.005 keeps the
			// last sample despite rounding in the repeated addition. Each sample whose cell
			// differs from the current step's becomes a child step entered through the border the
			// two cells share, so a run of samples in one cell adds one step.
			for (double t = 0.01; t < 1.005; t += 0.01) {
				RoutingNode next = cell(xy[i - 2] + (xy[i] - xy[i - 2]) * t, xy[i - 1] + (xy[i + 1] - xy[i - 1]) * t);
				if (next != step.getNode()) {
					step = RoutingContext.child(edge, step, next, RoutingContext.segmentBetween(step.getNode(), next));
				}
			}
		}
		return step;
	}

	/** Cost of the move from the step into the cell at (x, y), through the given border or the whole one. */
	private double cost(CostFunction f, RouteStep step, double x, double y, PortCost border) {
		RoutingNode next = cell(x, y);
		PortCost port = border != null ? border : RoutingContext.segmentBetween(step.getNode(), next);
		// The charge is the per-port cost for the single port plus the base cost of the step the
		// move would create.
		return costs(f, step, next, new PortCost[]{port})[0] + f.getBaseCost(RoutingContext.child(edge, step, next, port));
	}

	/** The per-port costs of the move from the step into the next cell through each of the ports. */
	private double[] costs(CostFunction f, RouteStep step, RoutingNode next, PortCost[] ports) {
		// The function gets the context and state, and the state is entered, before costs are
		// asked for.
		f.setSegment(context);
		f.setState(state);
		f.onStateEnter(state);
		CrossingRecord[] records = new CrossingRecord[ports.length];
		for (int i = 0; i < ports.length; i++) {
			// One crossing record per port, each built with the port position between the step's
			// cell and the next cell.
			records[i] = RoutingContext.recordOf(edge, step, ports[i], RoutingContext.portBetween(step, next));
		}
		double[] costs = new double[ports.length];
		double[] limits = new double[ports.length];
		Arrays.fill(limits, Double.MAX_VALUE);
		f.computeAllCosts(step, next, ports, records, costs, limits);
		return costs;
	}

	/**
	 * A between A and C is a group node or a plain node; the move (130,15) -> (145,15) comes within
	 * the spacing of it and (145,15) -> (170,15) enters it.
	 */
	@Test
	void nodeAndGroupTerms() {
		// Run 0 leaves box a plain node and run 1 flags it as a group. Each node term and its
		// group term swap their 1 and 0 between the runs, and row names the run in failure
		// messages.
		for (int group = 0; group < 2; group++) {
			g = new LayoutGraph();
			Node a = node(0, 0, 30, 30);
			// box spans x 150..210, so (145,15) lies 5 short of it and (170,15) inside it.
			Node box = node(150, -50, 60, 130);
			node(100, 110, 5, 5);
			Node c = node(300, 0, 30, 30);
			EdgeSelection groups = new EdgeSelection();
			groups.set(box, Boolean.valueOf(group == 1));
			g.setData(NodeGroups.GROUP_KEY, groups);
			prepare(g.create(a, c));
			String row = group == 1 ? "group" : "node";
			assertEquals(group == 0 ? 1 : 0, cost(new NodeEdgeDistancePenalty(), chain(15, 15, 130, 15), 145, 15, null), 1E-9, row);
			assertEquals(group, cost(new MinGroupDistancePenalty(), chain(15, 15, 130, 15), 145, 15, null), 1E-9, row);
			assertEquals(group == 0 ? 1 : 0, cost(new NodeCrossingPenalty(), chain(15, 15, 145, 15), 170, 15, null), 1E-9, row);
			assertEquals(group, cost(new GroupCrossingPenalty(), chain(15, 15, 145, 15), 170, 15, null), 1E-9, row);
			// the other two terms stay silent on these moves
			assertEquals(0, cost(new NodeCrossingPenalty(), chain(15, 15, 130, 15), 145, 15, null), 1E-9, row);
			assertEquals(0, cost(new GroupCrossingPenalty(), chain(15, 15, 130, 15), 145, 15, null), 1E-9, row);
		}
	}

	@Test
	void crossingAnEarlierRoute() {
		// Run 0 has no earlier route and run 1 adds one, so the crossing cost must equal the run
		// number.
		for (int routed = 0; routed < 2; routed++) {
			g = new LayoutGraph();
			Node a = node(0, 0, 30, 30);
			Node c = node(300, 0, 30, 30);
			node(100, 110, 5, 5);
			prepare(g.create(a, c));
			RouteStep step = chain(15, 15, 65, 15);
			RoutingNode cell = step.getNode();
			if (routed == 1) {
				// an earlier edge runs down through the cell
				PortCost top = new PortCost(cell.getMinX(), cell.getMaxX(), cell.getMinY(), false);
				PortCost bottom = new PortCost(cell.getMinX(), cell.getMaxX(), cell.getMaxY(), false);
				// The record belongs to a separate edge from C to A, not to the edge being priced.
				cell.getCrossings().add(new CrossingRecord(g.create(c, a), cell, top, bottom,
						app.layout.PortPosition.BOTTOM, app.layout.PortPosition.BOTTOM, 1));
			}
			assertEquals(routed, cost(new CrossingCostFunction(), step, 95, 15, null), 1E-9);
		}
	}

	/** A route that meets an earlier one where it passes from p to q crosses it only when it leaves to the other side. */
	@Test
	void crossingAtASharedBorderPoint() {
		// p spans x 0..10 and q spans 10..20, so p's right side is the border they share.
		RoutingNode p = new RoutingNode(0, 0, 10, 10), q = new RoutingNode(10, 0, 10, 10);
		PortCost border = p.getPortCost(PortSide.RIGHT);
		// inP and inQ trace an earlier route running right through p into q; fromAbove is the new
		// route, which enters p from the top and leaves at the same border.
		CrossingRecord inP = new CrossingRecord(null, p, p.getPortCost(PortSide.LEFT), border, PortPosition.RIGHT, PortPosition.RIGHT, 0);
		CrossingRecord inQ = new CrossingRecord(null, q, border, q.getPortCost(PortSide.RIGHT), PortPosition.RIGHT, PortPosition.RIGHT, 1);
		CrossingRecord fromAbove = new CrossingRecord(null, p, p.getPortCost(PortSide.TOP), border, PortPosition.BOTTOM, PortPosition.RIGHT, 0);
		Anchor shared = new Anchor(border);
		// Evaluating inP's rule up to the shared border gives the meeting record, which is then
		// passed to the evaluation in q.
		Crossing met = inP.getRule().evaluate(fromAbove, null, new Anchor(p.getPortCost(PortSide.TOP)), shared).getRecord();
		// Coming from above and leaving q at the bottom ends below the earlier route, which costs
		// 1; leaving at the top returns to the starting side, which costs 0.
		assertEquals(1, inQ.getRule().evaluate(fromAbove, met, shared, new Anchor(q.getPortCost(PortSide.BOTTOM))).getCost());
		assertEquals(0, inQ.getRule().evaluate(fromAbove, met, shared, new Anchor(q.getPortCost(PortSide.TOP))).getCost());
	}

	@Test
	void cellDataTerms() {
		Node a = node(0, 0, 30, 30);
		Node c = node(300, 0, 30, 30);
		node(100, 110, 5, 5);
		prepare(g.create(a, c));
		// Before any label data is set, both label terms charge nothing.
		assertEquals(0, cost(new EdgeLabelCrossingPenalty(), chain(15, 15, 95, 15), 102, 15, null), 1E-9);
		assertEquals(0, cost(new LabelCrossingPenalty(), chain(15, 15, 95, 15), 102, 15, null), 1E-9);
		// Each term reads its own key: the edge-label term charges the length 2 and the label term
		// charges the width 4.
		cell(102, 15).setData(RouteDataKeys.LABEL_LENGTHS, Collections.singletonList(Double.valueOf(2)));
		cell(102, 15).setData(RouteDataKeys.LABEL_WIDTHS, Collections.singletonList(Double.valueOf(4)));
		assertEquals(2, cost(new EdgeLabelCrossingPenalty(), chain(15, 15, 95, 15), 102, 15, null), 1E-9);
		assertEquals(4, cost(new LabelCrossingPenalty(), chain(15, 15, 95, 15), 102, 15, null), 1E-9);

		// another edge's line through the next cell closer than the distance blocks the border
		assertEquals(0, cost(new MinEdgeDistPenalty(), chain(15, 15, 95, 15), 102, 15, null), 1E-9);
		// as many ports as the arrays start with, each shorter than the entry and straight on: no
		// line near any of them, so no back cost
		RouteStep step = chain(15, 15, 95, 15);
		PortCost whole = RoutingContext.segmentBetween(step.getNode(), cell(102, 15));
		PortCost[] ports = new PortCost[15];
		Arrays.fill(ports, new PortCost(whole.getMin(), (whole.getMin() + whole.getMax()) / 2, whole.getOffset(), whole.isHorizontal()));
		assertArrayEquals(new double[15], costs(new MinEdgeDistPenalty(), step, cell(102, 15), ports), 1E-9);
		// Once a line is added to the next cell, the same move charges 1.
		CandidateChecker.addLine(cell(102, 15), true, 15, 100);
		assertEquals(1, cost(new MinEdgeDistPenalty(), chain(15, 15, 95, 15), 102, 15, null), 1E-9);

		// going back against the direction from A to C: the routing cells are no partition-grid cells,
		// so nothing is charged, with or without a partition grid
		assertEquals(0, cost(new GridCellReentryPenalty(), chain(15, 15, 35, 15), 15, 15, null), 1E-9);
		EdgeSelection grid = new EdgeSelection();
		grid.set(g, new GridRef());
		g.setData(GridRef.KEY, grid);
		assertEquals(0, cost(new GridCellReentryPenalty(), chain(15, 15, 35, 15), 15, 15, null), 1E-9);

		// entering C through its whole left side reaches its corners; the clipped part does not
		RouteStep before = chain(15, 15, 295, 15);
		settings.getPenalties().setCornerPenalty(0.5);
		assertEquals(0.5, cost(new NodeCornerPenalty(), before, 315, 15, null), 1E-9);
		// C's left side runs from y 0 to 30, and the port from 5 to 25 stays clear of both
		// corners.
		assertEquals(0, cost(new NodeCornerPenalty(), before, 315, 15, new PortCost(5, 25, 300, true)), 1E-9);
	}

	@Test
	void selfLoopWithoutBends() {
		Node a = node(0, 0, 30, 30);
		node(100, 110, 5, 5);
		prepare(g.create(a, a));
		// A self-loop of A that steps right and straight back into A without a bend is charged 1.
		// The same moves for an edge from A to a new node cost nothing.
		assertEquals(1, cost(new SelfLoopBendPenalty(), chain(15, 15, 35, 15), 15, 15, null), 1E-9);
		// The new node is created before prepare runs, so the rebuilt partition contains it.
		prepare(g.create(a, node(300, 0, 30, 30)));
		assertEquals(0, cost(new SelfLoopBendPenalty(), chain(15, 15, 35, 15), 15, 15, null), 1E-9);
	}

	/** Entering the target after a bend is no node crossing: every search step is a forward step. */
	@Test
	void enteringTheTargetAfterABend() {
		Node a = node(0, 0, 30, 30);
		node(100, 110, 5, 5);
		prepare(g.create(a, node(300, 0, 30, 30)));
		// The route goes down to y 35, then right under C to x 315, then up into C at (315,15).
		RouteStep below = chain(15, 15, 15, 35, 315, 35);
		assertEquals(0, cost(new NodeCrossingPenalty(), below, 315, 15, null), 1E-9);
	}

	/** Overlapping end nodes: a step into C near its side that was never clear of it is charged. */
	@Test
	void overlappingSourceAndTarget() {
		for (int overlap = 0; overlap < 2; overlap++) {
			g = new LayoutGraph();
			// A spans x 0..60. In run 1, C spans x 40..100 and y 20..50 and overlaps A; in run 0
			// it sits far to the right.
			Node a = node(0, 0, 60, 30);
			Node c = overlap == 1 ? node(40, 20, 60, 30) : node(300, 20, 60, 30);
			prepare(g.create(a, c));
			// The move from (35,40) to (50,40) crosses C's left side at x 40, which is charged
			// only when C overlaps A.
			assertEquals(overlap, cost(new SourceTargetIntersectionPenalty(), chain(20, 10, 20, 40, 35, 40), 50, 40, null), 1E-9);
			// a move to the right is measured along x, as a move to the left
			assertEquals(overlap, cost(new SourceTargetIntersectionPenalty(), chain(20, 10, 20, 40, 65, 40), 80, 40, null), 1E-9);
			// a move to the right that stays left of C, as a move to the left that stays right of it
			assertEquals(0, cost(new SourceTargetIntersectionPenalty(), chain(20, 10, 20, 40), 35, 40, null), 1E-9);
		}
	}
}
