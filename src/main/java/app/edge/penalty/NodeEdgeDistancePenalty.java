package app.edge.penalty;

import app.layout.Bend;
import app.layout.NodeMargins;
import app.layout.grouping.NodeGroups;
import app.geom.Rectangle;
import app.lookup.Node;
import app.lookup.Edge;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A route step cost function that punishes routes passing too close to nodes
 */
class NodeEdgeDistancePenalty extends CostFunction {

	/**
	 * Punishment level for a node too close to an edge
	 */
	private double penalty;

	/**
	 * The source node of the current edge
	 */
	private Node sourceNode;

	/**
	 * The target node of the current edge
	 */
	private Node targetNode;

	/**
	 * Bounds of the nearest queued element
	 */
	private Rectangle bounds;

	/**
	 * Access to the group node hierarchy
	 */
	private NodeGroups nodeGroups;

	/**
	 * Whether node to edge distances are punished
	 */
	private boolean enabled;
	
	/**
	 * Routes of the current edge
	 */
	private EdgeBends edgeBends;
	
	/**
	 * Whether the routes of the current edge contain a valid bend
	 */
	private boolean hasBends;

	/**
	 * Method that resets the states of the punishment function for a new edge
	 */
	protected void reset() {
		super.reset();
		sourceNode = null;
		targetNode = null;
		bounds = null;
		nodeGroups = null;
		edgeBends = null;
		hasBends = false;
	}

	/**
	 * Method that switches the punishment function to another routing segment
	 * @param segment The new routing segment
	 */
	protected void setSegment(NodeContext segment) {
		super.setSegment(segment);
		nodeGroups = segment.getNodeGroups();
	}

	/**
	 * Method called when the current state of the search changes
	 * This method extracts all necessary data from the new state, 
	 * such as the node bounds and whether this punishment level is active
	 * @param state The new state of the routing algorithm
	 */
	protected void onStateEnter(RouteState state) {
		super.onStateEnter(state);
		penalty = state.getPenaltySettings().getSettings().getNodeDistanceWeight();
		// With a zero or negative weight, the edge data and routes below are not read; hasBends
		// keeps its reset value false.
		enabled = penalty > 0;
		if (enabled) {
			Edge current = getState().getCurrentNode();
			sourceNode = current.getSource();
			targetNode = current.getTarget();
			bounds = state.getNearestQueued().getBounds();
			edgeBends = getSegment().routesOf(current);
			hasBends = hasValidBends(edgeBends);
		}
	}

	/**
	 * Checks whether the routes contain a bend that is not null and whose flag is not 0xFF
	 * @param routes The routes to check
	 * @return Whether or not such a bend exists
	 */
	private static boolean hasValidBends(EdgeBends routes) {
		for (Iterator iterator = routes.getBends(false).iterator(); iterator.hasNext();) {
			Bend tip = (Bend) iterator.next();
			// Null bends and bends with flag 0xFF are skipped; a single other bend is enough.
			if (tip == null || tip.getFlag() == 0xFF) {
				continue;
			}
			return true;
		}
		return false;
	}

	/**
	 * Computes the cost of a route step that has a next step
	 * @param step A step in a candidate route
	 * @return Cost of the given route step
	 */
	protected double estimateSegmentCost(RouteStep step) {
		double result = 0.0;
		if (!enabled) {
			return result;
		}
		// Both checks below can apply to one step, so the estimate can reach twice the penalty.
		if (step.getNext() == null) {
			return result;
		}
		if (hasNearbyNode(step.getNode())) {
			result += penalty;
		}
		if (passesTooClose(step.getNext(), step.getNode(), step.getSegment())) {
			result += penalty;
		}
		return result;
	}

	/**
	 * Method that checks whether a routing node has a non-group node other than the source and target node
	 * that is neither near a route nor around the queued bounds
	 * @param routingNode The routing node
	 * @return Whether such a node exists
	 */
	private boolean hasNearbyNode(RoutingNode routingNode) {
		List<Node> nodesA = getNodesA(routingNode);
		Node result = null;
		for (Node node: nodesA) {
			// Only consider non-group nodes that are not the source or target node of the current edge
			if (!nodeGroups.isGroup(node) && node != sourceNode && node != targetNode) {
				result = node;
				break;
			}
		}
		return result != null && !isNearRoute(result) && !insideBounds(result);
	}

	/**
	 * Method that computes a set of punishment values for a vector of incident edges
	 * @param step A step in a candidate route
	 * @param crossing The routing node reached from the step
	 * @param portCosts The port cost entries
	 * @param costRecords The crossing records
	 * @param result The vector that receives the penalty values
	 * @param origin Initial values
	 */
	void computeAllCosts(RouteStep step, RoutingNode crossing, PortCost[] portCosts, CrossingRecord[] costRecords, double[] result, double[] origin) {
		double value = 0.0;
		// If valid routes exist, the default computation is used
		if (hasBends) {
			// With valid bends, the inherited vector computation runs, which per entry uses
			// computeCost and therefore the port-cost-aware route check.
			super.computeAllCosts(step, crossing, portCosts, costRecords, result, origin);
			return;
		}
		// portCost is null here, so the hasRoute branch of passesTooClose never applies on this
		// path.
		if (enabled && passesTooClose(step, crossing, null)) {
			value += penalty;
		}
		if (value > 0) {
			Arrays.fill(result, value);
		}
		recordValue("punish minimal node to edge distance", value, false);
	}

	/**
	 * Method that computes the node to edge distance cost of a single entry
	 * @param step A step in a candidate route
	 * @param crossing The routing node reached from the step
	 * @param portCost The port cost entry
	 * @param costRecord The crossing record
	 * @param result The current value
	 * @return The cost value
	 */
	protected double computeCost(RouteStep step, RoutingNode crossing, PortCost portCost, CrossingRecord costRecord, double result) {
		double cost = 0.0;
		if (enabled && passesTooClose(step, crossing, portCost)) {
			cost += penalty;
		}
		logValue("punish minimal node to edge distance", cost, false);
		return cost;
	}

	/**
	 * Method that checks whether moving from a step to a routing node passes a node too closely
	 * @param step A step in a candidate route
	 * @param crossing The routing node reached from the step
	 * @param portCost The port cost entry, or null
	 * @return Whether the penalty applies
	 */
	private boolean passesTooClose(RouteStep step, RoutingNode crossing, PortCost portCost) {
		// Step 1: Check the first nearby node that is newly reached
		RoutingNode current = step.getNode();
		List<Node> parentNodes = getNodesB(current);
		List<Node> neighborNodes = getNodesA(current);
		List<Node> targetNodes = getNodesA(crossing);
		Node nearest = firstNodeNearby(neighborNodes, targetNodes, parentNodes);
		if (nearest != null && !insideBounds(nearest) && !isNearRoute(nearest)) {
			return true;
		}
		// A node whose enlarged bounds hold the queued bounds is still charged when a port cost is
		// given and no matching route exists.
		if (nearest != null && insideBounds(nearest) && portCost != null && !hasRoute(current, crossing, portCost)) {
			return true;
		}
		// Step 2: Check the first nearby node that is left
		Node neighbor = findNodeAlong(neighborNodes, targetNodes, getNodesB(crossing));
		if (neighbor != null && (insideBounds(neighbor) || isNearRoute(neighbor))) {
			return isPathBlocked(step);
		}
		return false;
	}

	/**
	 * Method that follows the steps of a path and checks whether it reaches neither a passed or source related
	 * routing node nor a queued or target related routing node
	 * @param step The first step to follow
	 * @return Whether both conditions failed
	 */
	private boolean isPathBlocked(RouteStep step) {
		// These booleans shadow the node fields, so the loop body reaches the edge ends through
		// this.
		boolean sourceNode = true, targetNode = true;
		RouteState state = getState();
		// Follow the steps while one of the flags still holds
		for (RouteStep current = step; (sourceNode || targetNode) && current != null; current = current.getNext()) {
			RoutingNode pathStep = current.getNode(); 
			sourceNode = sourceNode && (state.isPassed(pathStep) || getNodesA(pathStep).contains(this.sourceNode));
			targetNode = targetNode && (state.isQueued(pathStep) || getNodesA(pathStep).contains(this.targetNode));
		}
		return !sourceNode && !targetNode;
	}

	/**
	 * Method that checks if the queued bounds lie within the enlarged bounds of a node
	 * @param node The node tested
	 * @return Whether the queued bounds lie within the enlarged node bounds
	 */
	private boolean insideBounds(Node node) {
		return fitsNearby(bounds, node);
	}

	/**
	 * Method that checks if bounds lie within the node bounds enlarged by the margin and the node margins
	 * @param target The bounds to test
	 * @param node The node
	 * @return Whether or not the given bounds fit inside the enlarged bounds of the given node
	 */
	private boolean fitsNearby(Rectangle target, Node node) {
		double spacing = getSegment().getSettings().getMargin();
		Rectangle rect = getSegment().solution().getNodeBounds(node);
		NodeMargins margin = NodeMargins.of(getSegment().solution(), node);
		// For example, a node at x=50 with width 40, spacing 10, and left and right margins of 5
		// gives x in [35, 105].
		Rectangle result = new Rectangle(rect.getX()-spacing-margin.left, rect.getY()-spacing-margin.top, 
				rect.getWidth() + 2*spacing + margin.left + margin.right, rect.getHeight() + 2*spacing + margin.top + margin.bottom);
		return result.contains(target);
	}

	/**
	 * Method that finds the first non-group node of the second list that is not contained in the first list
	 * and either is not contained in the third list, or the third list contains the source node and the second list has more than one entry
	 * @param first The nodes to exclude
	 * @param second The nodes to search
	 * @param third The nodes to check against
	 * @return The found node, or null
	 */
	private Node firstNodeNearby(List<Node> first, List<Node> second, List<Node> third) {
		for (Node node: second) {
			if (!nodeGroups.isGroup(node) && !first.contains(node)) {
				if (!third.contains(node)) {
					return node;
				} else if (third.contains(sourceNode) && second.size() > 1) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Method that finds the first non-group node of the first list that is contained in neither of the other lists
	 * @param first The nodes to search
	 * @param second The nodes to exclude
	 * @param third Further nodes to exclude
	 * @return The found node, or null
	 */
	private Node findNodeAlong(List<Node> first, List<Node> second, List<Node> third) {
		for (Node node: first) {
			if (!nodeGroups.isGroup(node) && !second.contains(node) && !third.contains(node)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Auxiliary method that checks if the edge routes have no bends or a route between two routing nodes
	 * @param first The first routing node
	 * @param second The second routing node
	 * @param third The port cost entry
	 * @return Whether or not the routes have no bends or a route between the routing nodes exists
	 */
	private boolean hasRoute(RoutingNode first, RoutingNode second, PortCost third) {
		// Routes without any bends count as having a route.
		return edgeBends.getBends(false).size() == 0 || edgeBends.routesBetween(first, second, third, false).size() != 0;
	}

	/**
	 * Auxiliary method that checks if the bounds of a node intersect the bounds of any bend of the edge routes
	 * @param node The node tested
	 * @return Whether or not such an intersection exists
	 */
	private boolean isNearRoute(Node node) {
		List<Bend> tips = edgeBends.getBendList(false);
		// With no bends, no node is near a route.
		if (!tips.isEmpty()) {
			Rectangle nodeBounds = getSegment().solution().getNodeBounds(node);
			for (Bend tip: tips) {
				if (nodeBounds.intersects(edgeBends.boundsOf(tip, false))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Method that retrieves the nodes stored under the NODES_A key of a routing node
	 * @param step The routing node
	 * @return The list of nodes
	 */
	private List<Node> getNodesA(RoutingNode step) {
		return (List<Node>) step.get(RouteDataKeys.NODES_A);
	}

	/**
	 * Method that retrieves the nodes stored under the NODES_B key of a routing node
	 * @param step The routing node
	 * @return The list of nodes
	 */
	private List<Node> getNodesB(RoutingNode step) {
		return (List<Node>) step.get(RouteDataKeys.NODES_B);
	}
}
