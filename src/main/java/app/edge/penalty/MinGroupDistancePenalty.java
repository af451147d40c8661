package app.edge.penalty;

import app.layout.NodeMargins;
import app.layout.grouping.NodeGroups;
import app.geom.Rectangle;
import app.lookup.Edge;
import app.lookup.Node;

import java.util.Arrays;
import java.util.List;

/**
 * Punishes routes that come closer to group nodes than the minimal group
 * node to edge distance.
 */
class MinGroupDistancePenalty extends CostFunction {
    /*
    |  state
     */
    private double distance;
    private Node sourceNode;
    private Node targetNode;
    private Rectangle sourceRegion;
    private Rectangle targetRegion;

    /*
    |  resources
     */
    private NodeGroups groupMap;

    /*
    |  state
     */
    private boolean active;

    /**
     * Clears only the node, region and group references. distance and active keep their last
     * values until the next onStateEnter sets them again.
     */
    @Override
    protected void reset () {
        super.reset();
        sourceNode = targetNode = null;
        sourceRegion = targetRegion = null;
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
        Edge edge = state.getCurrentNode();
        sourceNode = edge.getSource();
        targetNode = edge.getTarget();
        sourceRegion = state.getNearestPassed().getBounds();
        targetRegion = state.getNearestQueued().getBounds();
        distance = state.getPenaltySettings().getPenalties().getMinGroupDistance();
        // A zero or negative minimum distance turns the penalty off, so both cost methods return
        // before reading groupMap or the regions.
        active = distance > 0;
    }

    /**
     * Adds the distance penalty if the node of the step or the node of the
     * following step belongs to a group node other than the edge's source.
     */
    @Override
    protected double estimateSegmentCost (RouteStep step) {
        if (!active) return 0;

        double cost = 0;
        // The last step has no following step and adds nothing. When both nodes are grouped, the
        // distance is still added only once.
        if (step.getNext() != null) {
            RoutingNode node = step.getNode();
            RoutingNode follow = step.getNext().getNode();
            boolean nodeGrouped = isInGroup(node);
            boolean followGrouped = isInGroup(follow);
            if (nodeGrouped || followGrouped) cost += distance;
        }
        return cost;
    }

    /**
     * Fills the results with the distance penalty if the step gets too close
     * to a group node.
     */
    @Override
    void computeAllCosts (RouteStep predecessor, RoutingNode currentNode,
                          PortCost[] ports, CrossingRecord[] records,
                          double[] results, double[] weights)
    {
        // While inactive, the results array is left as it is and only a zero is recorded.
        if (!active) {
            recordValue("punish minimal group node to edge distance", 0, false);
            return;
        }


        double cost = 0;
        if (crossesGroup(predecessor, currentNode)) cost = distance;

        // The fill replaces every port entry with the distance rather than adding to it. Without a
        // crossing, the results stay untouched.
        if (cost > 0) Arrays.fill(results, cost);
        recordValue("punish minimal group node to edge distance", cost, false);
    }

    /**
     * Returns <code>true</code> if one of the nodes of the routing node is
     * grouped and is not the source node of the edge.
     */
    private boolean isInGroup (RoutingNode node) {
        for (Node n : getNodes(node)) {
            boolean result = groupMap.isGrouped(n);
            // The edge's own source is skipped, so a route is not punished for starting at a
            // grouped source. The target gets no such exemption.
            if (result && n != sourceNode) return true;
        }
        return false;
    }

    /**
     * Returns <code>true</code> if the step from the predecessor to the
     * current node enters or leaves a group node too closely.
     */
    private boolean crossesGroup (RouteStep step, RoutingNode currentNode) {
        RoutingNode predecessor = step.getNode();
        List<Node> predecessorSources = getSourceNodes(predecessor);
        List<Node> a = getNodes(predecessor);
        List<Node> b = getNodes(currentNode);

        // grouped node that only the current node belongs to
        Node entered = findEnteredGroup(a, b, predecessorSources);
        if (entered != null && !isNearTarget(entered)) return true;

        // grouped node that only the predecessor belongs to
        Node leftGroup = findLeftGroup(a, b, getSourceNodes(currentNode));
        if (leftGroup != null) {
            boolean nearSource = isNearSource(leftGroup);
            boolean nearTarget = isNearTarget(leftGroup);
            boolean targetOrigin = !step.isForward();
            // Given nearTarget, a forward step is always too close. A backward step is exempt when
            // the node is the edge's source, or when it is the edge's target and also hits the
            // source region.
            boolean tooClose = nearTarget &&
                (!targetOrigin || !nearTarget || leftGroup != sourceNode) &&
                (!targetOrigin || !nearSource || leftGroup != targetNode);
            if (tooClose) return true;
        }
        return false;
    }


    /*
    |  node context helper functions
     */
    private boolean isNearTarget (Node node) {
        // Tests against the nearest queued region, while isNearSource tests against the nearest
        // passed region.
        return overlaps(targetRegion, node);
    }

    private boolean isNearSource (Node node) {
        return overlaps(sourceRegion, node);
    }

    /**
     * Returns <code>true</code> if the node bounds, enlarged by the spacing
     * and the node margins, intersect the region.
     */
    private boolean overlaps (Rectangle region, Node node) {
        double spacing = getSegment().getSettings().getSpacing();
        Rectangle bounds = getSegment().getGraph().getNodeBounds(node);
        NodeMargins margins = NodeMargins.of(getSegment().getGraph(), node);
        // For example, bounds (10, 20, 30, 40) with spacing 5 and margins left 2, top 1, right 3,
        // bottom 4 give (3, 14, 45, 55).
        Rectangle decoration = new Rectangle(
            bounds.getX() - spacing - margins.left,
            bounds.getY() - spacing - margins.top,
            bounds.getWidth() + (2 * spacing) + margins.left + margins.right,
            bounds.getHeight() + (2 * spacing) + margins.top + margins.bottom
        );
        return decoration.intersects(region);
    }

    /**
     * Returns the first grouped node in b, which is not contained in a or c.
     */
    private Node findEnteredGroup (List<Node> a, List<Node> b, List<Node> c) {
        // contains scans the list, so each call does about |b| times (|a| + |c|) comparisons.
        for (Node n : b) if (groupMap.isGrouped(n) && !a.contains(n) && !c.contains(n)) return n;
        return null;
    }

    /**
     * Returns the first grouped node in a, which is not contained in b or c.
     */
    private Node findLeftGroup (List<Node> a, List<Node> b, List<Node> c) {
        for (Node n : a) if (groupMap.isGrouped(n) && !b.contains(n) && !c.contains(n)) return n;
        return null;
    }

    /*
    |  reading resources from routing nodes
     */
    @SuppressWarnings("unchecked")
    private List<Node> getNodes (RoutingNode node) {
        // The cast is unchecked, so a list with other element types fails only when an element is
        // read as a Node.
        return (List<Node>) node.get(RouteDataKeys.NODES);
    }

    @SuppressWarnings("unchecked")
    private List<Node> getSourceNodes (RoutingNode node) {
        return (List<Node>) node.get(RouteDataKeys.SOURCE_NODES);
    }
}
