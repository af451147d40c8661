/*
 * Charges a routing step a cost proportional to the label lengths stored on the destination node,
 * scaled by the label penalty that onStateEnter reads from the route state's penalty settings.
 * onStateEnter must run before computeAllCosts so that penalty and hasPenalty are set;
 * computeAllCosts then derives one cost from the destination alone and writes it into every result
 * slot.
 */
package app.edge.penalty;

import app.table.KeyTable;

import java.util.Arrays;
import java.util.List;

class EdgeLabelCrossingPenalty extends CostFunction {

    private double penalty;
    
    private boolean hasPenalty;

    @Override
    protected void onStateEnter(RouteState value) {
        super.onStateEnter(value);
        penalty = getState().getPenaltySettings().getPenalties()
            .getLabelPenalty();
        // A zero or negative factor turns the whole penalty off, so computeCrossingPenalty returns
        // 0 without reading the node's data.
        hasPenalty = penalty > 0;
    }

    @Override
    void computeAllCosts(RouteStep source, RoutingNode dest,
        PortCost[] ports, CrossingRecord[] records, 
        double[] results, double[] weights) {
        long key = seed ^ 0x780a442c2f86L;
        double cost = computeCrossingPenalty(dest);
        recordValue("punish edge label crossing", cost, false);
        // With a zero cost the results array is left exactly as the caller passed it.
        if (cost > 0) {
            Arrays.fill(results, cost);
        }
    }
    
    private double computeCrossingPenalty(RoutingNode next) {
        if (!hasPenalty) {
            return 0;
        }
        List lengths = (List)next.get(RouteDataKeys.LABEL_LENGTHS);
        if (lengths == null || lengths.size() == 0) {
            return 0;
        } else {
            // Example: lengths 2.0 and 3.5 with penalty 4 give 8 + 14 = 22.
            double total = 0;
            for (Double length : (List<Double>)lengths) {
                total = total + length.doubleValue() * penalty;
            }
            return total;
        }
    }
    
    private static final long seed = KeyTable.create(
        9151911591905053665L, -6023266789264070236L, null).hash(250998608896211L);
    
}
