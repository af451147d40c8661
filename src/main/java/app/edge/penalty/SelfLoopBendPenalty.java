/*
 * Charges a fixed penalty to routes of self-loop edges that would close with too few bends, and
 * charges nothing for any other edge. onStateEnter must run first for each edge: it caches whether
 * the edge is a self loop, the configured penalty and whether both the source and target side bend
 * lists hold a usable bend. estimateSegmentCost gives a heuristic cost from the step's port, while
 * computeAllCosts hands the arrays to the base implementation only for queued routing nodes and
 * computeCost applies the penalty when the bend count of the chain stays below three.
 */
package app.edge.penalty;

import app.layout.Bend;
import app.layout.PortPosition;
import app.lookup.Edge;

import java.util.List;

/**
 * Calculates the penalty for an edge taking a self loop without bending.
 */
class SelfLoopBendPenalty extends CostFunction {
    private double penalty;
    private boolean bendsOnBothSides;
    private boolean selfLoop;


    @Override
    protected void onStateEnter (RouteState state) {
        Edge current = state.getCurrentNode();
        selfLoop = current.isSelfLoop();

        // For other edges, penalty and bendsOnBothSides keep their old values; every cost method
        // checks selfLoop first.
        if (!selfLoop) return;
        penalty = state.getPenaltySettings().getPenalties().getSelfLoopBend();
        EdgeBends bends = getSegment().bendsOf(current);
        if (bends != null) {
            List<Bend> sourceBends = bends.getSideBends(true);
            List<Bend> targetBends = bends.getSideBends(false);
            // Both lists must contain a bend with a side other than 255; if either list is null or
            // empty, hasValidBends returns false and the loop counts as lacking bends.
            bendsOnBothSides = hasValidBends(sourceBends) && hasValidBends(targetBends);
        } else bendsOnBothSides = false;
    }

    @Override
    protected double estimateSegmentCost (RouteStep step) {
        if (!selfLoop) return 0;

        Edge current = getState().getCurrentNode();
        EdgeBends bends = getSegment().bendsOf(current);
        if (bends != null) {
            List<Bend> sourceBends = bends.getSideBends(true);
            List<Bend> targetBends = bends.getSideBends(false);
            // Penalises a step whose port matches a target bend when the source has no usable bend. A
            // bend with a side other than 1, 2, 4 or 8 matches every port.
            if (!hasValidBends(sourceBends) && hasValidBends(targetBends)) {
                for (Bend bend : targetBends) {
                    if (matchesSide(bend.getSide(), step.getPortPosition())) {
                        return penalty;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    void computeAllCosts (RouteStep predecessor, RoutingNode currentNode,
                          PortCost[] ports, CrossingRecord[] records,
                          double[] results, double[] weights)
    {
        if (!selfLoop) {
            recordValue("missing selfloop bend penalty", 0, false);
            return;
        }

        // A zero penalty or bends already present on both sides leaves nothing to charge, so only
        // zero is recorded.
        if (penalty != 0 && !bendsOnBothSides) {
            if (!getState().isQueued(currentNode)) {
                recordValue("missing selfloop bend penalty", 0, false);
                return;
            }
            super.computeAllCosts(predecessor, currentNode, ports, records, results, weights);
            return;
        }
        recordValue("missing selfloop bend penalty", 0, false);
    }

    @Override
    protected double computeCost (RouteStep predecessor, RoutingNode node, PortCost port,
                                  CrossingRecord record, double weight)
    {
        // The penalty applies only while fewer than three bends were counted: a chain with one
        // kind 2 record gives 1 and is charged, while kind 1 followed by kind 2 gives 3 and is
        // free.
        double value = getState().isQueued(node) &&
            countBends(predecessor) < 3 ? penalty : 0;
        logValue("missing selfloop bend penalty", value, false);
        return value;
    }

    private boolean matchesSide (int side, PortPosition portPosition) {
        switch (side) {
            case 1: return portPosition == PortPosition.NORTH;
            case 2: return portPosition == PortPosition.SOUTH;
            case 4: return portPosition == PortPosition.WEST;
            case 8: return portPosition == PortPosition.EAST;
        }
        return true;
    }

    /**
     * Returns <code>true</code> if at least one bend has a side other than 255.
     */
    private boolean hasValidBends (List<Bend> bends) {
        if (bends == null || bends.isEmpty()) return false;
        for (Bend b : bends) {
            if (b.getSide() != 255) return true;
        }
        return false;
    }

    private int countBends (RouteStep step) {
        int bends = 0;
        RouteStep current = step;
        // Stops at the first step that lacks either a next step or a record, so the last step's
        // record is never counted; kinds 1 and 3 add two bends, kind 2 adds one, and any other
        // kind adds none.
        while (current.getNext() != null && current.getRecord() != null) {
            CrossingRecord record = current.getRecord();
            current = current.getNext();

            switch (record.getKind()) {
                case 1:
                case 3: bends += 2; break;
                case 2:
                    bends++;
                    break;
            }
        }
        return bends;
    }
}
