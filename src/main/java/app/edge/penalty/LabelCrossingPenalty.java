package app.edge.penalty;

import java.util.Arrays;
import java.util.List;

/**
 * Class for punishing routing nodes that cross node labels
 */
class LabelCrossingPenalty extends CostFunction {

	/**
	 * Punishment level for label crossings
	 */
	private double scale;
	
	/**
	 * Whether label crossings are punished
	 */
	private boolean enabled;
	
	/**
	 * Method called when the current state of the search changes
	 * This method extracts all necessary data from the new state, 
	 * such as whether this punishment level is active
	 * @param state The new state of the routing algorithm
	 */
	protected void onStateEnter(RouteState state) {
		super.onStateEnter(state);
		// A zero or negative label weight disables the function; computeLabelOverlap then returns
		// 0.
		scale = getState().getPenaltySettings().getSettings().getLabelWeight();
		enabled = scale > 0;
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
		// The value is logged even when it is zero, but result is filled only when it is positive.
		double value = computeLabelOverlap(crossing);
		recordValue("punish node label crossing", value, false);
		if (value > 0) {
			Arrays.fill(result, value);
		}
	}

	/**
	 * Method that computes the label crossing cost of a routing node
	 * @param node The routing node
	 * @return The punishment value for crossed labels
	 */
	private double computeLabelOverlap(RoutingNode node) {
		// Step 1: Check if label punishment is enabled and if label values exist
		if (!enabled) {
			return 0;
		}
		List<Double> widths = (List<Double>) node.get(RouteDataKeys.LABEL_WIDTHS);
		// A missing or empty width list costs nothing.
		if (widths == null || widths.size() == 0) {
			return 0;
		}
		// Step 2: Sum up the scaled values
		double result = 0;
		// Each width is scaled separately. For example, widths 4 and 6 with scale 0.5 give 5.
		for (Double w: widths) {
			result += w * scale;
		}
		return result;
	}
}
