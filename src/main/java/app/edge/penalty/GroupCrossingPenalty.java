package app.edge.penalty;

import app.lookup.Node;
import app.geom.Rectangle;
import app.layout.grouping.NodeGroups;

import java.util.Arrays;
import java.util.List;

/**
 * A route step cost function that punishes crossings of group nodes
 */
class GroupCrossingPenalty extends CostFunction {

	/**
	 * Double precision value for comparisons
	 */
	private static final double EPSILON = 1.0E-6;
	
	/**
	 * Punishment level for group node crossings
	 */
	private double weight;

	/**
	 * The source node of the current edge
	 */
	private Node sourceNode;

	/**
	 * The target node of the current edge
	 */
	private Node targetNode;

	/**
	 * Bounds of the nearest passed element of the state
	 */
	private Rectangle sourceBounds;

	/**
	 * Bounds of the nearest queued element of the state
	 */
	private Rectangle targetBounds;

	/**
	 * Access to the group node hierarchy
	 */
	private NodeGroups hierarchy;

	/**
	 * Flag for punishing group node crossings
	 */
	private boolean enabled;

	/**
	 * Method that resets the states of the punishment function for a new edge
	 */
	protected void reset() {
		// Clearing hierarchy here means setSegment must run again before any cost is computed, or
		// the group checks dereference null.
		super.reset();
		sourceNode = null;
		targetNode = null;
		sourceBounds = null;
		targetBounds = null;
		hierarchy = null;
	}

	/**
	 * Method that switches the punishment function to another routing segment
	 * @param segment The new routing segment
	 */
	protected void setSegment(NodeContext segment) {
		super.setSegment(segment);
		hierarchy = segment.getNodeGroups();
	}

	/**
	 * Method called when the current state of the search changes
	 * This method extracts all necessary data from the new state, 
	 * such as the node bounds and whether this punishment level is active
	 * @param state The new state of the routing algorithm
	 */
	protected void onStateEnter(RouteState state) {
		super.onStateEnter(state);
		// weight and enabled are not cleared in reset; they are recomputed on every state entry,
		// so a zero or negative group weight turns the whole function off.
		weight = state.getPenaltySettings().getSettings().getGroupWeight();
		enabled = weight > 0;
		if (enabled) {
			// Edge ends and bounds are captured only when enabled, since every cost method returns
			// early otherwise.
			sourceNode = state.getCurrentNode().getSource();
			targetNode = state.getCurrentNode().getTarget();
			sourceBounds = state.getNearestPassed().getBounds();
			targetBounds = state.getNearestQueued().getBounds();
		}
	}

	/**
	 * Computes the cost of a route step whose routing node or whose next step's routing node
	 * lies in a group node that does not contain the source node
	 * @param step The route step
	 * @return The cost value of the group node crossing
	 */
	protected double estimateSegmentCost(RouteStep step) {
		// A step with no next step costs nothing. A step whose first or last routing node crosses
		// is charged weight once, not twice.
		if (!enabled) {
			return 0.0;
		}
		double result = 0.0;
		if (step.getNext() != null) {
			RoutingNode firstNode = step.getNode(), lastNode = step.getNext().getNode();
			boolean isFirstCrossing = hasGroupNodeInside(firstNode);
			boolean isLastCrossing = hasGroupNodeInside(lastNode);
			if (isFirstCrossing || isLastCrossing) {
				result += weight;
			}
		}
		return result;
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
		// When disabled, only a zero is logged and result is left as it was.
		if (!enabled) {
			recordValue("punish group node crossing", 0, false);
			return;
		}
		double value = 0;
		if (crossesGroupBorder(step, crossing)) {
			value += weight;
		}
		// result is filled only for a positive value, so a zero leaves the incoming entries
		// untouched and origin is never read.
		if (value > 0) {
			Arrays.fill(result, value);
		}
		recordValue("punish group node crossing", value, false);
	}

	/**
	 * Method that checks whether a routing node lies in a group node that does not contain the source node
	 * @param step The routing node
	 * @return Whether such a group node exists
	 */
	private boolean hasGroupNodeInside(RoutingNode step) {
		List<Node> right = getNodeList(step);
		// Any one group that is not an ancestor of the source edge end (or that end itself) is
		// enough; order does not matter.
		for (Node node: right) {
			// A group node that does not contain the source node counts as a crossing
			if (hierarchy.isGroup(node) && !isInGroupOfSource(node)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method that checks if a routing step crosses a group node border between two routing nodes
	 * @param step A step in a candidate route
	 * @param crossing The routing node reached from the step
	 * @return Whether or not the step causes an unpermitted group node crossing
	 */
	private boolean crossesGroupBorder(RouteStep step, RoutingNode crossing) {
		// left holds the groups at the current step, right those at the reached node. A group only
		// in right is being entered, and a group only in left is being left.
		List<Node> left = getNodeList(step.getNode());
		List<Node> right = getNodeList(crossing);
		// Check if there is a group node that is entered
		Node entered = firstNodeNotIn(left, right);
		// Entering a group is allowed only when the target bounds lie inside it.
		if (entered != null && !insideTargetBounds(entered)) {
			return true;
		}
		// Check if there is a group node that is left
		Node leftGroup = firstOtherNodeNotIn(left, right);
		if (leftGroup != null) {
			boolean holdsSource = insideSourceBounds(leftGroup);
			boolean holdsTarget = insideTargetBounds(leftGroup);
			if (holdsTarget && (!holdsTarget || leftGroup != sourceNode) && (!holdsSource || leftGroup != targetNode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method that checks if the target bounds lie inside a specific group node
	 * @param group The group node tested
	 * @return Whether or not the target bounds lie inside the group node
	 */
	private boolean insideTargetBounds(Node group) {
		return fitsInside(targetBounds, group);
	}
	/**
	 * Method that checks if the source bounds lie inside a specific group node
	 * @param group The group node tested
	 * @return Whether or not the source bounds lie inside the group node
	 */
	private boolean insideSourceBounds(Node group) {
		return fitsInside(sourceBounds, group);
	}

	/**
	 * Method that checks if bounds lie inside the bounds of a specific group node
	 * @param target The bounds to test
	 * @param group The group node
	 * @return Whether or not the given bounds fit inside the bounds of the given group node
	 */
	private boolean fitsInside(Rectangle target, Node group) {
		// Enlarge the node bounds by EPSILON on every side
		Rectangle rect = getSegment().solution().getNodeBounds(group);
		// Each side grows by EPSILON, so bounds that touch the group border still count as inside.
		// For example, a group at x=0 with width 100 accepts x in [-1e-6, 100+1e-6].
		Rectangle enlarged = new Rectangle(rect.getX()-EPSILON, rect.getY()-EPSILON, rect.getWidth()+2*EPSILON, rect.getHeight()+2*EPSILON);
		return enlarged.contains(target);
	}

	/**
	 * Method that finds the first group node of the right list that is not contained in the left list
	 * @param leftNodes The nodes of one routing node
	 * @param rightNodes The nodes of another routing node
	 * @return The first such group node, or null
	 */
	private Node firstNodeNotIn(List<Node> leftNodes, List<Node> rightNodes) {
		// Only group nodes are returned, and the order of rightNodes decides which one comes
		// first.
		for (Node node: rightNodes) {
			if (hierarchy.isGroup(node)) {
				if (!leftNodes.contains(node)) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Method that finds the first group node of the first list that is not contained in the second list
	 * @param fromNodes The nodes of one routing node
	 * @param toNodes The nodes of another routing node
	 * @return The first such group node, or null
	 */
	private Node firstOtherNodeNotIn(List<Node> fromNodes, List<Node> toNodes) {
		for (Node node: fromNodes) {
			if (hierarchy.isGroup(node)) {
				if (!toNodes.contains(node)) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Method that checks if the source node belongs to the given group node
	 * @param group The group node
	 * @return Whether the group node is the source node or one of its ancestors
	 */
	private boolean isInGroupOfSource(Node group) {
		// A null result from the walk below means the source edge end is not inside this group, so
		// hasGroupNodeInside treats the group as crossed.
		return isAncestor(group, sourceNode);
	}

	/**
	 * Method that checks if a node is the given group node or lies below it in the hierarchy
	 * @param group The group node
	 * @param node The node whose ancestors are checked
	 * @return Whether the group node is the node itself or one of its ancestors
	 */
	private boolean isAncestor(Node group, Node node) {
		Node parent = node;
		// The walk stops at the root before testing it, so the root itself never counts as an
		// ancestor, and passing the root as node returns false.
		while (parent != hierarchy.getRoot()) {
			if (parent == group) {
				return true;
			}
			parent = hierarchy.getParent(parent);
		}
		return false;
	}

	/**
	 * Method that retrieves the nodes stored under the NODES_B key of a routing node
	 * @param step The routing node
	 * @return The list of nodes
	 */
	private List<Node> getNodeList(RoutingNode step) {
		// Unchecked cast: whatever is stored under NODES_B is assumed to be a List of Node.
		return (List<Node>) step.get(RouteDataKeys.NODES_B);
	}
}
