/*
 * Places the children of a tree node in two columns, left and right, with spacing that can be
 * configured. placeNodes gives each child an orientation code; the side alternates unless a
 * boolean per child in the data map under dpKey fixes it. createNodePlacement then builds the
 * geometry. It stacks left-side children against one range and right-side children against
 * another. In alternating mode the last child is placed after both sides so it clears both.
 * bendTreeEdge then routes the edge into the root, based on the root's orientation and the
 * location reported by computeLocation.
 */
package layout.tree;

import app.geom.Point;
import app.geom.Range;
import app.layout.Config;
import app.layout.LayoutGraph;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.Node;
import app.lookup.OrientationCallback;

import java.util.Comparator;

public class LeftRightTreePlacer
extends AbstractNodePlacer {

    /**
     * When true, the last child gets orientation type 0 and is placed apart from both side
     * columns.
     */
    private boolean alternating = true;

    /**
     * Gap between a child and the center range it attaches to; the side ranges are also enlarged
     * by this amount before distances are kept. Zero is accepted, and negatives are rejected by
     * the setter.
     */
    private double nodeDistance = 20.0;

    /**
     * Minimum gap kept between a new child subtree and the subtrees already placed on the same
     * side.
     */
    private double subtreeDistance = 20.0;

    /**
     * Key of the graph data map whose boolean value for each child picks that child's side,
     * overriding plain alternation.
     */
    public static final Object dpKey;

    static {
        dpKey = "y.layout.tree.LeftRightPlacer.LEFT_RIGHT_DPKEY";
    }

    public LeftRightTreePlacer() {
        // Delegates with LayoutContext.DEFAULT.
        this(LayoutContext.DEFAULT);
    }

    public LeftRightTreePlacer(LayoutContext layoutContext) {
        super(layoutContext);
    }

    public double getNodeDistance() {
        return nodeDistance;
    }

    /**
     * Rejects negative values with IllegalArgumentException; zero is allowed.
     */
    public void setNodeDistance(double nodeDistance) {
        if (nodeDistance < 0) {
            throw new IllegalArgumentException();
        }

        this.nodeDistance = nodeDistance;
    }

    public double getSubtreeDistance() {
        return subtreeDistance;
    }

    public void setSubtreeDistance(double subtreeDistance) {
        if (subtreeDistance < 0.0) {
            throw new IllegalArgumentException();
        }

        this.subtreeDistance = subtreeDistance;
    }

    /**
     * Applies one value to the base spacing and to both distances. A negative value makes
     * setNodeDistance throw after super.setSpacing has run, so subtreeDistance keeps its old
     * value.
     */
    public void setSpacing(double spacing) {
        super.setSpacing(spacing);
        setNodeDistance(spacing);
        setSubtreeDistance(spacing);
    }

    public void placeNodes(Node root, OrientationCallback result) {
        // The graph is held in a field only for the duration of this call, and the finally block
        // resets it to null even if a callback throws.
        graph = (LayoutGraph)root.getGraph();
        try {
            int n = root.getDegree();
            int i = 0;

            boolean left = true;
            DataMap dp = graph.getDataMap(dpKey);

            // Example with degree 4, no data map and alternating on: the children get types 1, 3,
            // 1 and then 0 for the last one.
            for(Edge edge = root.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
                Node child = edge.target();

                // A data map value replaces the toggled side, so with a map present the toggle on
                // the next line has no lasting effect.
                if(dp != null) {
                    left = dp.getBool(child);
                }

                // 0 for the last child in alternating mode, otherwise 1 or 3 depending on the side
                int type;
                // In alternating mode the last child gets type 0 whatever its side; every
                // other child gets 1 when on the left and 3 otherwise.
                if(alternating && i == n - 1) {
                    type = 0;
                }
                else if(left) {
                    type = 1;
                }
                else {
                    type = 3;
                }

                left = !left;
                result.accept(child, toOrientation((byte)type));

                i++;
            }
        }
        finally {
            graph = null;
        }
    }

    /**
     * This placer assigns orientations itself in placeNodes, so any call to the alignment query
     * fails with IllegalStateException.
     */
    protected byte getNodeAlignment(Node node) {
        throw new IllegalStateException("Should not be called");
    }

    protected LayoutNode createNodePlacement(Node root, byte rootOrientation) {
        final LayoutNode result = getCachedPlacement(root);
        final LayoutNode placement = getCachedPlacement(root);

        // A leaf still gets its incoming edge bent before its cached placement is returned.
        if (root.getDegree() == 0) {
            bendTreeEdge(root, rootOrientation, result);
            return placement;
        }
        Edge firstOutEdge = root.firstOutEdge();

        // A node with edges but no outgoing one returns its cached placement with no bending.
        if (firstOutEdge == null) {
            return result;
        }
        boolean left = true;
        DataMap dpData = graph.getDataMap(dpKey);

        double maxW = Double.NEGATIVE_INFINITY;
        double boxMinY = Double.POSITIVE_INFINITY;
        double boxMinX = Double.POSITIVE_INFINITY;
        double boxMaxY = Double.NEGATIVE_INFINITY;

        // Collects the smallest X and the Y extent over the bounds of every outgoing edge. For
        // example, Y values 10, 40 and 25 give boxMinY 10 and boxMaxY 40, so the height set later
        // is 30.
        for(Edge edge = firstOutEdge; edge != null; edge = edge.nextOutEdge()) {
            Point rr = getBounds(edge);

            if(boxMinX > rr.getX()) {
                boxMinX = rr.getX();
            }

            if(boxMinY > rr.getY()) {
                boxMinY = rr.getY();
            }

            if(boxMaxY < rr.getY()) {
                boxMaxY = rr.getY();
            }
        }

        // range1 and range2 start at the placement offset and grow as left-side and right-side
        // children are merged into them.
        final Range range1 = new Range(-Double.MAX_VALUE, Double.MAX_VALUE, placement.getOffset());
        final Range range2 = new Range(-Double.MAX_VALUE, Double.MAX_VALUE, placement.getOffset());
        // Left-side children attach to the right of a range at the top Y, and right-side children
        // attach to the left of a range at the bottom Y.
        final Range centerRightRange = new Range(-Double.MAX_VALUE, Double.MAX_VALUE, boxMinY);
        final Range centerLeftRange = new Range(-Double.MAX_VALUE, Double.MAX_VALUE, boxMaxY);

        int i = 0;
        int n = root.getDegree();

        for(EdgeCursor it = root.outEdges();it.ok();it.next()) {
            Edge edge = it.edge();
            Node child = edge.target();

            if(dpData != null) {
                left = dpData.getBool(child);
            }

            LayoutNode ln = createPlacement(child);

            // The last child is aligned in Y with its edge bounds, then moved down until the nearer
            // of the two side ranges lies subtreeDistance above it, so it fits below
            // both sides.
            if(alternating && i == n - 1) {
                final double ydiff = getBounds(edge).getY() - ln.getY();
                ln.moveY(ydiff);
                final Range topBoxRange = range2.copy(false,false);
                topBoxRange.enlarge(nodeDistance, nodeDistance, true);
                final Range bottomBoxRange = range1.copy(false,false);
                bottomBoxRange.enlarge(nodeDistance, nodeDistance, true);
                // free is the smaller distance to either enlarged side range minus
                // subtreeDistance. For example, distances 50 and 35 with subtreeDistance 20 give
                // free 15, and the child moves by -15.
                double free = Math.min(ln.distanceTo(0, bottomBoxRange), ln.distanceTo(0, topBoxRange));
                free -= subtreeDistance;
                ln.moveY(-free);
                NodeGroupLayout nl = createBox(edge, ln);
                ln.update();
                nl.finish();
            } else if(left) {
                // The box is anchored at its start for a left-side child and at its end for a
                // right-side one; ln.update must run before keepDistance so the distance is
                // measured on current coordinates.
                ln.attachRight(centerRightRange, nodeDistance);
                NodeGroupLayout nl = createBox(edge, ln);
                nl.anchorStart(0);
                ln.update();

                final Range topBoxRange = range1.copy(false,false);
                topBoxRange.enlarge(nodeDistance, nodeDistance, true);
                ln.keepDistance(topBoxRange, subtreeDistance);
                nl.finish();
                // Merging makes the next child on this side keep its distance from this one too.
                ln.mergeInto(range1);
                left = !left;
            } else {
                ln.attachLeft(centerLeftRange, nodeDistance);
                NodeGroupLayout nl = createBox(edge, ln);
                nl.anchorEnd(0);
                ln.update();

                final Range bottomBoxRange = range2.copy(false,false);
                bottomBoxRange.enlarge(nodeDistance, nodeDistance, true);
                ln.keepDistance(bottomBoxRange, subtreeDistance);
                nl.finish();
                ln.mergeInto(range2);
                left = !left;
            }

            // maxW starts at negative infinity and is raised by each child, so with at least one
            // child it holds the rightmost extent used for the width.
            maxW = Math.max(maxW, ln.getMaxX());
            result.add(ln);

            i++;
        }

        // Height is boxMaxY - boxMinY and width is maxW - boxMinX.
        result.setBounds(boxMinY,
                        boxMinX,
                        boxMaxY - boxMinY,
                        maxW - boxMinX);

        bendTreeEdge(root, rootOrientation, result);

        return result;
    }

    /**
     * Bends the tree edge according to the root orientation and the location from its config; a
     * root with no incoming edge is left as is.
     */
    private void bendTreeEdge(Node root, byte rootOrientation, LayoutNode result) {
        if (root.firstInEdge() == null) {
            return;
        }
        final Config location = computeLocation(root);
        // The route is built from the finished placement, so bendTreeEdge must run after all
        // children have been added.
        final TreeEdgeRoute treeEdgeRoute = createSubtree(root, result);
        // outer switch: orientation of the root, inner switch: location reported by the config
        switch (rootOrientation) {
            case 0:
                switch (location.getLocation()) {
                    case 2:
                        treeEdgeRoute.bendLeft(0, true);
                        treeEdgeRoute.bendRight(0, true);
                        break;
                    case 4:
                        treeEdgeRoute.bendRight(0, true);
                        break;
                    case 8:
                        treeEdgeRoute.bendUp(0, true);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (location.getLocation()) {
                    case 1:
                        treeEdgeRoute.bendDown(0, true);
                        break;
                    case 2:
                        treeEdgeRoute.bendLeft(0, true);
                        break;
                    case 8:
                        treeEdgeRoute.bendUp(0, true);
                        treeEdgeRoute.bendDown(1, true);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (location.getLocation()) {
                    case 1:
                        treeEdgeRoute.bendDown(0, true);
                        treeEdgeRoute.bendUp(1, true);
                        break;
                    case 2:
                        treeEdgeRoute.bendLeft(0, true);
                        treeEdgeRoute.bendRight(1, true);
                        break;
                    case 8:
                        treeEdgeRoute.bendUp(1, true);
                        break;
                    default:
                        // Unlike the other orientations, orientation 2 still bends when the
                        // location matches no listed case.
                        treeEdgeRoute.bendRight(1, true);
                        break;
                }
                break;
            case 3:
                switch (location.getLocation()) {
                    case 1:
                        treeEdgeRoute.bendDown(0, true);
                        break;
                    case 2:
                        treeEdgeRoute.bendLeft(0, true);
                        break;
                    case 4:
                        treeEdgeRoute.bendRight(0, true);
                        treeEdgeRoute.bendDown(0, true);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Refreshes the placement so later reads see the bent route.
        result.update();
    }

    public boolean getAlternating() {
        return alternating;
    }

    public void setAlternating(boolean alternating) {
        this.alternating = alternating;
    }

    /**
     * Orders children through an AngleComparator bound to this placer.
     */
    public Comparator createNodeComparator() {
        return new AngleComparator(this);
    }
}
