package app.edge.penalty;

import app.layout.grid.GridRef;

import java.util.Arrays;

/**
 * Class for punishing routing steps that reenter a grid partition
 */
class GridCellReentryPenalty extends CostFunction {
	
	/**
	 * Punishment level for leaving and reentering a cell
	 */
	private double penalty;
	
	/**
	 * Whether grid cell reentries are punished
	 */
	private boolean enabled;

	/**
	 * Partition grid of the layout graph
	 */
	private GridRef gridRef;
	
	/**
	 * Method that resets the states of the punishment function for a new edge
	 */
	protected void reset() {
		super.reset();
		gridRef = null;
	}

	/**
	 * Method that switches the punishment function to another routing segment
	 * @param segment The new routing segment
	 */
	protected void setSegment(NodeContext segment) {
		super.setSegment(segment);
		gridRef = GridRef.of(segment.solution());
	}

	/**
	 * Method called when the current state of the search changes
	 * This method extracts all necessary data from the new state, 
	 * such as whether this punishment level is active
	 * @param state The new state of the routing algorithm
	 */
	protected void onStateEnter(RouteState state) {
		super.onStateEnter(state);
		penalty = getState().getPenaltySettings().getSettings().getGridWeight();
		// Without a partition grid the function stays off whatever the weight.
		enabled = gridRef != null && penalty > 0;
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
		double value = 0;
		// Steps without a direction are never charged.
		if (enabled && step.getDirection() != null && isReentering(step, crossing)) {
			value += penalty;
		}
		recordValue("punish reentering partition grid cells", value, false);
		if (value > 0) {
			Arrays.fill(result, value);
		}
	}

	/**
	 * Method that checks whether a step moves back against the direction between the first passed and queued cells
	 * @param step The route step
	 * @param node The routing node reached from the step
	 * @return Whether or not the search reenters a partition cell
	 */
	private boolean isReentering(RouteStep step, RoutingNode node) {
		// Step 1: Resolve the cells of the first passed and the first queued routing node
		RoutingNode firstSegment = getState().getNodeAt(0);
		// Cells of the first passed and first queued routing nodes define the expected direction
		// of travel.
		int firstX = getCellX(firstSegment), firstY = getCellY(firstSegment);
		RoutingNode secondSegment = getState().getQueued(0);
		int secondX = getCellX(secondSegment), secondY = getCellY(secondSegment);
		RoutingNode lastPoint = step.getNode(), endSegment = node;
		// Step 2: Check if the step moves against that direction in either dimension
		return  firstX < secondX && getCellX(endSegment) < getCellX(lastPoint) ||
				firstX > secondX && getCellX(endSegment) > getCellX(lastPoint) ||
				firstX == secondX && getCellX(lastPoint) > secondX && getCellX(lastPoint) > getCellX(endSegment) ||
				firstX == secondX && getCellX(lastPoint) < secondX && getCellX(lastPoint) < getCellX(endSegment) ||
				firstY < secondY && getCellY(endSegment) < getCellY(lastPoint) ||
				firstY > secondY && getCellY(endSegment) > getCellY(lastPoint) ||
				firstY == secondY && getCellY(lastPoint) > secondY && getCellY(lastPoint) > getCellY(endSegment) ||
				firstY == secondY && getCellY(lastPoint) < secondY && getCellY(lastPoint) < getCellY(endSegment);
	}
	
	/**
	 * Method that retrieves the column of the grid cell of a routing node
	 * @param step The routing node
	 * @return The column of the grid cell, or -1
	 */
	private int getCellX(RoutingNode step) {
		Integer cell = (Integer) step.get(RouteDataKeys.CELL_X);
		// A missing cell becomes -1, so it takes part in the comparisons as the lowest column or
		// row.
		return cell != null? cell : -1;
	}

	/**
	 * Method that retrieves the row of the grid cell of a routing node
	 * @param step The routing node
	 * @return The row of the grid cell, or -1
	 */
	private int getCellY(RoutingNode step) {
		Integer cell = (Integer) step.get(RouteDataKeys.CELL_Y);
		return cell != null? cell : -1;
	}
}
