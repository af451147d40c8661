package app.edge.penalty;

import app.layout.Bend;
import app.layout.grouping.NodeGroups;
import app.geom.Rectangle;
import app.lookup.Node;

import java.util.Arrays;
import java.util.List;

/**
 * Calculates the penalty for crossing a node.
 */
class NodeCrossingPenalty extends CostFunction {
    /**
     * Widens each side of the node bounds, so a width of 50 becomes 50.000002 when tested against
     * the region.
     */
    private static final double EPSILON = 0.000001;  // added around the node bounds

    /*
    |  state
     */
    private double penalty;
    private Rectangle region;

    /*
    |  resources
     */
    private NodeGroups groupMap;

    /*
    |  state
     */
    private boolean active;

    @Override
    protected void reset () {
        super.reset();
        region = null;
        groupMap = null;
    }

    @Override
    protected void setSegment (NodeContext context) {
        super.setSegment(context);
        groupMap = context.getGroups();
    }

    @Override
    protected void onStateEnter (RouteState state) {
        super.onStateEnter(state);
        penalty = state.getPenaltySettings().getPenalties().getNodeCrossing();
        active = penalty > 0;
        // When inactive, region keeps its previous value. That value is never read, because every
        // use sits behind the active check.
        if (active) region = state.getNearestQueued().getBounds();
    }

    /*
    |  heuristics
     */
    @Override
    protected double estimateSegmentCost (RouteStep step) {
        if (!active) return 0;

        double cost = 0;
        if (step.getNext() != null) {
            RoutingNode node = step.getNode();
            List<Node> b = getNodes(step.getNext().getNode());
            List<Node> a = getNodes(node);

            // The argument order is swapped: the next step stands in as predecessor and supplies
            // list a, while this step's nodes become list b.
            boolean crossing = isCrossing(step.getNext(), b, a);
            if (crossing) cost += penalty;
        }
        return cost;
    }

    /*
    |  calculation
     */
    /**
     * Calculates the cost of crossing a node.
     */
    @Override
    void computeAllCosts (RouteStep predecessor, RoutingNode currentNode,
                          PortCost[] ports, CrossingRecord[] records,
                          double[] results, double[] weights)
    {
        if (!active) {
            recordValue("punish node crossing", 0, false);
            return;
        }

        double cost = 0;
        if (crossesNode(predecessor, currentNode)) cost = penalty;
        // Overwrites every port entry with the penalty. Without a crossing, the results stay
        // untouched.
        if (cost > 0) Arrays.fill(results, cost);
        recordValue("punish node crossing", cost, false);
    }

    private boolean crossesNode (RouteStep predecessor, RoutingNode currentNode) {
        List<Node> a = getNodes(predecessor.getNode());
        List<Node> b = getNodes(currentNode);
        return isCrossing(predecessor, a, b);
    }

    /**
     * @param a source nodes of the predecessor
     * @param b source nodes of the current node
     */
    private boolean isCrossing (RouteStep predecessor, List<Node> a, List<Node> b) {
        Node entered = findCrossedNode(a, b);
        // A newly entered non-grouped node always counts on a backward step. On a forward step it
        // is excused if it touches the nearest queued region or holds one of the edge's bends.
        if (entered != null &&
            (!predecessor.isForward() || !isInRegion(entered) && !overlapsBends(entered))) return true;

        Node left = findLeftNode(a, b);
        // A node being left yields a penalty only on a forward step where it touches the region or
        // holds a bend, and then only if the chain mixes passed and queued nodes.
        if (left != null) {
            boolean blocked = predecessor.isForward() &&
                (isInRegion(left) || overlapsBends(left));
            if (!blocked) return false;
        } else return false;

        return mixesPassedAndQueued(predecessor);
    }

    /**
     * Returns <code>true</code> unless all steps of the chain are passed or
     * all of them are queued.
     */
    private boolean mixesPassedAndQueued (RouteStep predecessor) {
        boolean passed = true;
        boolean queued = true;
        RouteStep step = predecessor;
        // Stops once both flags are false or the chain ends. A null predecessor leaves both flags
        // true and gives false.
        while (passed || queued) {
            if (step == null) break;

            passed &= getState().isPassed(step.getNode());
            queued &= getState().isQueued(step.getNode());
            step = step.getNext();
        }
        return !(passed || queued);
    }

    /*
    |  node context helper functions
     */
    /** Returns <code>true</code> if the node overlaps the region. */
    private boolean isInRegion (Node node) {
        return overlapsNode(region, node);
    }

    private boolean overlapsBends (Node node) {
        EdgeBends bends = getSegment().bendsOf(getState().getCurrentNode());
        List<Bend> stops = bends.getBends(false);
        if (!stops.isEmpty()) {
            Rectangle bounds = getSegment().getGraph().getNodeBounds(node);
            for (Bend bend : stops) {
                // A bend counts only when its bounds lie entirely within the node bounds.
                if (bounds.contains(bends.boundsOf(bend, false))) return true;
            }
        }
        return false;
    }

    /**
     * Returns <code>true</code> if the slightly enlarged node bounds intersect
     * the region.
     */
    private boolean overlapsNode (Rectangle region, Node node) {
        Rectangle bounds = getSegment().getGraph().getNodeBounds(node);
        Rectangle decoration = new Rectangle(
            bounds.getX() - EPSILON,
            bounds.getY() - EPSILON,
            bounds.getWidth() + (2 * EPSILON),
            bounds.getHeight() + (2 * EPSILON)
        );

        return decoration.intersects(region);
    }

    /**
     * Returns the first non-grouped node in b, which is not contained in a,
     * or which is contained in a while a also contains the edge's source.
     */
    private Node findCrossedNode (List<Node> a, List<Node> b) {
        for (Node n : b) {
            if (groupMap.isGrouped(n)) continue;

            if (!a.contains(n)) return n;

            // A node present in both lists still counts as crossed when list a also contains the
            // current edge's source.
            if (a.contains(getState().getCurrentNode().getSource())) return n;
        }
        return null;
    }

    /**
     * Returns the first non-grouped node in a, which is not contained in b.
     */
    private Node findLeftNode (List<Node> a, List<Node> b) {
        for (Node n : a) if (!groupMap.isGrouped(n) && !b.contains(n)) return n;
        return null;
    }

    /*
    |  reading resources from routing nodes
     */
    @SuppressWarnings("unchecked")
    private List<Node> getNodes (RoutingNode node) {
        // Reads SOURCE_NODES, so both lists handed to isCrossing are source node lists.
        return (List<Node>) node.get(RouteDataKeys.SOURCE_NODES);
    }
}
