package app.edge.penalty;

import app.layout.PortPosition;
import app.layout.NodeMargins;
import app.geom.Rectangle;
import app.lookup.Node;

import java.util.List;

/**
 * Heuristic cost function that punishes route steps when the bounds of the nearest passed
 * and the nearest queued elements intersect
 */
class SourceTargetIntersectionPenalty extends CostFunction implements RouteStepHandler {
	
	/**
	 * Flag indicating that the passed and queued bounds intersect
	 */
	private boolean active;
	
	/**
	 * Double precision value for comparisons
	 */
	private static final double EPSILON = 1.0E-6;
	
	/**
	 * The margin distance from the settings
	 */
	private double margin;
	
	/**
	 * Horizontal range of the queued bounds
	 */
	private Interval xRange;
	
	/**
	 * Vertical range of the queued bounds
	 */
	private Interval yRange;
	
	/**
	 * Horizontal range of the queued bounds enlarged by the margin and the node margins
	 */
	private Interval enlargedXRange;
	
	/**
	 * Vertical range of the queued bounds enlarged by the margin and the node margins
	 */
	private Interval enlargedYRange;
	
	/**
	 * The penalty value applied by this cost function
	 */
	private double penaltyValue;
	
	/**
	 * Method that switches the punishment function to another routing segment
	 * @param segment The new routing segment
	 */
	protected void setSegment(NodeContext segment) {
		super.setSegment(segment);
		// margin is read per segment, so onStateEnter relies on setSegment having run first.
		margin = getSegment().getSettings().getMargin();
	} 

	/**
	 * Method that resets the states of the punishment function for a new edge
	 */
	protected void reset() {
		super.reset();
		xRange = null;
		yRange = null;
		enlargedXRange = null;
		enlargedYRange = null;
	}

	/**
	 * Method called when the current state of the search changes
	 * This method extracts all necessary data from the new state, 
	 * such as the node bounds and whether this punishment level is active
	 * @param state The new state of the routing algorithm
	 */
	protected void onStateEnter(RouteState state) {
		// Passed and queued bounds that touch within EPSILON already count as overlapping.
		active = isSourceTargetOverlapping();
		// Store the ranges of the queued bounds if an intersection exists
		if (active) {
			Rectangle rect = state.getNearestQueued().getBounds();
			NodeMargins insets = NodeMargins.of(getSegment().solution(), state.getCurrentNode().getTarget());
			xRange = new Interval(rect.getX(), rect.getX()+rect.getWidth());
			yRange = new Interval(rect.getY(), rect.getY()+rect.getHeight());
			// The enlarged ranges: for example, x=10, width 20, margin 5, left inset 2 and right
			// inset 3 give [3, 38].
			enlargedXRange = new Interval(rect.getX()-margin-insets.left, rect.getX()+rect.getWidth()+margin+insets.right);
			enlargedYRange = new Interval(rect.getY()-margin-insets.top, rect.getY()+rect.getHeight()+margin+insets.bottom);
			// The penalty is capped at twice the spacing. For example, weight 30 and spacing 10
			// give 20.
			penaltyValue = Math.min(state.getPenaltySettings().getSettings().getNodeDistanceWeight(), (2*state.getPenaltySettings().getSettings().getSpacing()));
		}
		// The handler is registered on every state entry and removed again in onStateChanged and
		// onStateRemoved, keeping one registration per state.
		state.getRouting().addStepHandler(this);
	}

	/**
	 * Method that removes this step handler when the state changes
	 * @param state The routing algorithm state
	 */
	protected void onStateChanged(RouteState state) {
		super.onStateChanged(state);
		getState().getRouting().removeStepHandler(this);
	}

	/**
	 * Method that removes this step handler when the state is removed
	 * @param state The routing algorithm state
	 */
	protected void onStateRemoved(RouteState state) {
		super.onStateRemoved(state);
		getState().getRouting().removeStepHandler(this);
	}

	/**
	 * Computes the base cost of a route step
	 * @param step A step in a candidate route
	 * @return Base cost of the given route step
	 */
	protected double getBaseCost(RouteStep step) {
		// Reads as !active || (next exists and is done). Once a successor is done, the earlier
		// steps are not charged.
		if (!active || step.getNext() != null && step.getNext().isDone()) {
			return 0.0;
		}
		// All three conditions must hold: the node touches the target edge end, the segment lies
		// past the range edge, and its range overlaps the enlarged range.
		if (!isTargetRelated(step.getNode()) || !isTargetBeyondRange(step) || !overlapsEnlargedRange(step)) {
			return 0.0;
		}
		logValue("HEUR Punish intersecting source and target", penaltyValue, true);
		return penaltyValue;
	}
	
	/**
	 * Method that compares the coordinate of the step's segment with the range selected by the step direction
	 * @param step The route step
	 * @return Whether the segment coordinate lies beyond the range end for a move left or up, or
	 * beyond its start for a move right or down
	 */
	private boolean isTargetBeyondRange(RouteStep step) {
		PortPosition direction = step.getDirection();
		Interval range = direction.isHorizontal() ? xRange : yRange;
		if (direction == PortPosition.LEFT || direction == PortPosition.TOP) {
			return step.getSegment().getCoordinate()<= range.getEnd();
		} else {
			return step.getSegment().getCoordinate()>= range.getStart();
		}
	}

	/**
	 * Method that checks the range of the step's segment against the enlarged range selected by the step direction
	 * @param step The route step
	 * @return Whether the segment range overlaps the enlarged range
	 */
	private boolean overlapsEnlargedRange(RouteStep step) {
		PortPosition direction = step.getDirection();
		Interval range = direction.isHorizontal() ? enlargedYRange : enlargedXRange;
		return step.getSegment().getRange().overlaps(range);
	}

	/**
	 * Marks route steps as done that do not need to be considered by this cost function
	 * @param step The route step
	 * @param state Current state of the search algorithm
	 * @param action Type of the step event
	 */
	public void applyStep(RouteStep step, RouteState state, byte action) {
		// While inactive, every step is marked done, so no later step handling reaches it.
		if (!active) {
			step.setDone(true);
			return;
		} else if (action == STATE_ACTIVE || action == STATE_DONE) {
			RouteStep nextStep = step.getNext();
			// Done propagates backwards: a step whose successor is done is done too.
			if (nextStep != null && nextStep.isDone()) {
				step.setDone(true);
				return;
			}
			if (!isTargetRelated(step.getNode())) {
				step.setDone(true);
			}
		}
	}
	
	/**
	 * Checks whether a route step is relevant for this cost function
	 * @param step The route step
	 * @return Whether the step has a previous step and is done or the function is inactive
	 */
	protected boolean isEnabled(RouteStep step) {
		return (!active || step.isDone()) && step.getPrevious() != null;
	}
	
	/**
	 * Method that checks if the bounds of the nearest passed and queued elements intersect
	 * @return The intersection flag
	 */
	private boolean isSourceTargetOverlapping() {
		Rectangle first = getState().getNearestPassed().getBounds(), second = getState().getNearestQueued().getBounds();
		return first.x + first.width  > second.x - EPSILON &&
			   first.y + first.height > second.y - EPSILON &&
			   first.x < second.x + second.width  + EPSILON && 
			   first.y < second.y + second.height + EPSILON;
	}

	/**
	 * Method that checks if the target node of the current edge is among the nodes of a routing node
	 * @param node The routing node
	 * @return Whether or not one of the node lists contains the target node
	 */
	private boolean isTargetRelated(RoutingNode node) {
		List<Node> near = getNearNodes(node);
		List<Node> covering = getCoveringNodes(node);
		Node target = getState().getCurrentNode().getTarget();
		// Both NODES_A and NODES_B are checked; either list containing the target edge end is
		// enough.
		return near.contains(target) || covering.contains(target);
	}

	/**
	 * Method that retrieves the nodes stored under the NODES_A key of a routing node
	 * @param node The routing node
	 * @return The list of nodes
	 */
	private List<Node> getNearNodes(RoutingNode node) {
		return (List<Node>) node.get(RouteDataKeys.NODES_A);
	}

	/**
	 * Method that retrieves the nodes stored under the NODES_B key of a routing node
	 * @param node The routing node
	 * @return The list of nodes
	 */
	private List<Node> getCoveringNodes(RoutingNode node) {
		return (List<Node>) node.get(RouteDataKeys.NODES_B);
	}
}
