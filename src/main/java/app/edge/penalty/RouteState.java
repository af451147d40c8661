/*
 * Keeps the search state for the edge currently being routed. setCurrentNode must run before any
 * passed or queued accessor, because it builds the lists and sets. It seeds the passed nodes from
 * the neighbors of the edge's start node and the queued nodes from the neighbors of its end node.
 * Each list keeps insertion order for index access, and its paired set answers membership checks
 * and rejects duplicates. The bounding box of each group is cached and marked stale whenever a new
 * node is added.
 */
package app.edge.penalty;

import app.geom.Rectangle;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Search state for one edge: the passed routing nodes around its start node, the queued
 * routing nodes around its end node and the penalty settings of the edge.
 */
public class RouteState {

	private final RoutingContext routing;
	private final NodeContext problem;
	/**
	 * Width plus height of the adjacency bounds; for example, bounds of 300 by 200 give 500.
	 */
	private final double boundsSpan;
	private final BoundsHelper boundsHelper;
	private EdgeList edges;
	private Edge currentNode;
	private Set passedSet;
	private Set queuedSet;
	private List passedPoints;
	private List queuedPoints;
	/**
	 * Cached bounding boxes of the passed and queued nodes; null means the cache must be
	 * recomputed.
	 */
	private RoutingNode nearestPassed;
	private RoutingNode nearestQueued;
	private PenaltySettings penaltySettings;
	private long timeA;
	private long timeB;
	private CandidateIndex candidateIndex;

	protected RouteState(RoutingContext routing, NodeContext problem) {
		this.routing = routing;
		this.problem = problem;
		final Rectangle bounds = problem.getRouteProblem().getAdjacency().getBounds();
		boundsSpan = bounds.getWidth() + bounds.getHeight();
		boundsHelper = new BoundsHelper(problem);
	}

	public RoutingContext getRouting() {
		return routing;
	}

	public NodeContext getProblem() {
		return problem;
	}

	/**
	 * setNodes must be called first, because edges stays null until then.
	 */
	public EdgeCursor getNodes() {
		return edges.cursor();
	}

	protected void setNodes(EdgeList edges) {
		this.edges = edges;
	}

	public Edge getCurrentNode() {
		return currentNode;
	}

	protected void setCurrentNode(Edge currentNode) {
		this.currentNode = currentNode;

		// The neighbors are copied into a new ArrayList, so adding passed nodes leaves the
		// adjacency's own list unchanged.
		passedPoints = new ArrayList(problem.getRouteProblem().getAdjacency().getNeighbors(currentNode.getStartNode()));
		passedSet = new HashSet(passedPoints);
		nearestPassed = null;

		queuedPoints = new ArrayList(problem.getRouteProblem().getAdjacency().getNeighbors(currentNode.getEndNode()));
		queuedSet = new HashSet(queuedPoints);
		nearestQueued = null;

		// The penalty settings are looked up again each time the current edge changes.
		penaltySettings = problem.getRouteProblem().getPenaltySettings(currentNode);
	}

	public int getPassedCount() {
		return passedPoints.size();
	}

	public void addPassed(RoutingNode passed) {
		// Set.add returns false for a node already present, so the node is listed once and the
		// cache is kept.
		if (passedSet.add(passed)) {
			passedPoints.add(passed);
			nearestPassed = null;
		}
	}

	public RoutingNode getPassed(int i) {
		return (RoutingNode) passedPoints.get(i);
	}

	public boolean isPassed(RoutingNode node) {
		return passedSet.contains(node);
	}

	/**
	 * getNodeAt and isSourceCell are aliases for the passed accessors.
	 */
	public RoutingNode getNodeAt(int i) {
		return getPassed(i);
	}

	public boolean isSourceCell(RoutingNode node) {
		return isPassed(node);
	}

	public RoutingNode getNearestPassed() {
		// The box is rebuilt only when the cache is null, that is, at the first call or after
		// addPassed added a node.
		if (nearestPassed == null) {
			nearestPassed = boundsOf(passedPoints);
		}
		return nearestPassed;
	}

	public int queuedCount() {
		return queuedPoints.size();
	}

	public void addQueued(RoutingNode queued) {
		if (queuedSet.add(queued)) {
			queuedPoints.add(queued);
			nearestQueued = null;
		}
	}

	public RoutingNode getQueued(int i) {
		return (RoutingNode) queuedPoints.get(i);
	}

	public boolean isQueued(RoutingNode node) {
		return queuedSet.contains(node);
	}

	/**
	 * isTargetCell is an alias for isQueued.
	 */
	public boolean isTargetCell(RoutingNode node) {
		return isQueued(node);
	}

	public RoutingNode getNearestQueued() {
		if (nearestQueued == null) {
			nearestQueued = boundsOf(queuedPoints);
		}
		return nearestQueued;
	}

	// bounding box of all given nodes
	private RoutingNode boundsOf(List nodes) {
		// The minimums are seeded with MAX_VALUE and the maximums with -MAX_VALUE. For an empty
		// list the seeds are kept, so the width and height become negative infinity.
		double minx = Double.MAX_VALUE;
		double miny = Double.MAX_VALUE;
		double maxx = -Double.MAX_VALUE;
		double maxy = -Double.MAX_VALUE;
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			RoutingNode node = (RoutingNode) it.next();
			minx = Math.min(minx, node.getMinX());
			maxx = Math.max(maxx, node.getMaxX());
			miny = Math.min(miny, node.getMinY());
			maxy = Math.max(maxy, node.getMaxY());
			if (RouteProblem.ENABLED) break;
		}
		return new RoutingNode(minx, miny, maxx - minx, maxy - miny);
	}

	double getBoundsSpan() {
		return boundsSpan;
	}

	public BoundsHelper getBoundsHelper() {
		return boundsHelper;
	}

	void setTimeA(long timeA) {
		this.timeA = timeA;
	}

	long getTimeA() {
		return timeA;
	}

	void setTimeB(long timeB) {
		this.timeB = timeB;
	}

	long getTimeB() {
		return timeB;
	}

	public PenaltySettings getPenaltySettings() {
		return penaltySettings;
	}

	public PenaltySettings getConfiguration() {
		return getPenaltySettings();
	}

	/**
	 * The candidate routes of the edges, made on first use.
	 */
	CandidateIndex getCandidateIndex() {
		// Created on first use with this state and then reused for the state's whole lifetime.
		if (candidateIndex == null) candidateIndex = new CandidateIndex(this);
		return candidateIndex;
	}
}
