package layout.tree;

import app.geom.Point;
import app.geom.Range;
import app.layout.Config;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.Node;
import app.lookup.NodeCursor;

/**
 * A node placer that places the subtrees of the children of a node and aligns
 * the node with them.
 * <p>
 * If the ratio is in range [0, 1], each child subtree is shifted by the given
 * ratio of its box size.
 * </p>
 */
public class SubtreePlacer extends AbstractNodePlacer {
    private Alignment2 alignment;

    private double ratio;

    private boolean mirrored;

    /**
     * Creates a placer with the context LayoutContext#DEFAULT. The ratio is set
     * to -1 (invalid).
     *
     * @see #setRatio(double)
     */
    public SubtreePlacer() {
        this(LayoutContext.DEFAULT);
    }

    /**
     * Creates a placer with the given context. The ratio is set to -1 (invalid).
     *
     * @param context The context to use.
     * @see #setRatio(double)
     */
    public SubtreePlacer(LayoutContext context) {
        this(context, Alignment2.RIGHT_OUTSIDE);
    }

    /**
     * Creates a placer with the given context and alignment.
     * The ratio is set to -1 (invalid).
     *
     * @param context the context of the placer.
     * @param aStyle  the alignment style of the placer
     */
    public SubtreePlacer(LayoutContext context, Alignment2 aStyle) {
        super(context);
        alignment = aStyle;
        // -1 lies outside [0, 1], so isRatioValid() is false and no ratio shift is applied until
        // setRatio() gets a value in range.
        ratio = -1;
    }

    /**
     * Returns the alignment used to place each node. The default is
     * Alignment2.RIGHT_OUTSIDE.
     *
     * @return the alignment constant value
     */
    public Alignment2 getAlignment() {
        return alignment;
    }

    /**
     * Sets the alignment used to place each node.
     *
     * @param alignment the alignment constant
     */
    public void setAlignment(Alignment2 alignment) {
        this.alignment = alignment;
    }

    /**
     * Returns the ratio used for edges between a Node and its children.
     *
     * @return the ratio
     * @see #setRatio(double)
     */
    public double getRatio() {
        return ratio;
    }

    /**
     * Sets the ratio used to shift the child subtrees. The ratio is only used
     * if it is in range [0, 1]. The default ratio is -1 (invalid).
     *
     * @param ratio the ratio. Any value beyond the [0, 1] will be ignored.
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * Returns 0 for every node, whatever the node.
     */
    protected byte getNodeAlignment(final Node n) {
        return 0;
    }

    /**
     * Returns whether this placer places the subtree mirrored.
     *
     * @return <code>true</code> if the placer places a mirrored subtree,
     * <code>false</code> otherwise.
     */
    public boolean isMirrored() {
        return mirrored;
    }

    /**
     * Sets whether this placer places the subtree mirrored.
     *
     * @param mirrored the flag value
     */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * Computes the placement of the subtree rooted at the given node.
     *
     * @return the LayoutNode storing the placed subtree
     */
    protected LayoutNode createNodePlacement(Node v, byte contour)
            {
        // The flag is read once, so the whole placement of v sees one value.
        boolean guard = AbstractNodePlacer.guard;
        // create the cached result for this v
        LayoutNode result = getCachedPlacement(v);
        // A leaf has no subtrees to place, so it only gets its ports and the cached placement is
        // returned.
        if (v.getChildCount() == 0) {
            assignPorts(v, contour, result);
            return result;
        }

        // Correct x-position of Node v
        if (mirrored) {
            // Mirrored placement moves the node left by its width plus spacing, e.g. width 30 and
            // spacing 10 give x = -40.
            result.setX(-result.getWidth() - spacing);
            if (guard) {
                result.setX(-result.getWidth());
            }
        }
        else {
            result.setX(-result.getWidth());
        }

        // Adjust max for ratio
        double max = 0;
        // max is the largest gap, over all children, between the ratio point of the child's box
        // and the child's height. E.g. offset 5, size 20, ratio 0.5 and height 10 give |5 + 10 -
        // 10| = 5.
        if (isRatioValid()) {
            for (NodeCursor nc = v.getChildren(); nc.hasNext(); nc.next()) {
                final Node currentV = nc.current();
                final Placement pi = (Placement) nodeInfo.get(currentV);
                final LayoutNode child = new LayoutNode(context, pi);
                final Box box = child.getBox();
                max = Math.max(max, Math.abs((box.getOffset()
                        + ratio * box.getSize()) - child.getHeight()));
                if (guard) {
                    break;
                }
            }
        }

        // place each subtree
        final Range ir = new Range(-Double.MAX_VALUE, Double.MAX_VALUE, 0);
        // With a valid ratio, il carries max plus spacing as its third value; otherwise it carries
        // spacing alone.
        final Range il = new Range(-Double.MAX_VALUE, Double.MAX_VALUE, max
                + spacing);

        // Both stay null when v has no edges, and then the range update below is skipped.
        LayoutNode first = null;
        LayoutNode last = null;
        boolean interrupted = false;

        for (EdgeCursor ec = v.getEdges(); ec.hasNext(); ec.next()) {
            // place each subtree
            final Node currentV = ec.current().getTarget();
            final LayoutNode child = createPlacement(currentV);
            if (guard) {
                interrupted = true;
                break;
            }
            if (first == null) {
                first = child;
            }
            last = child;

            // r is the signed form of the term used for max; placing at -r shifts the child the
            // other way. With the numbers above, r = 5 and the child is placed at -5.
            double r = 0;
            if (isRatioValid()) {
                final Box box = child.getBox();
                r = ratio * box.getSize()
                        + (box.getOffset() - child.getHeight());
            }

            // place the child root vertically
            child.place(il, -r);

            // place the connector of the subtree root
            double h = child.getConnectorY();
            // The child's connector is set on side 3 at horizontal 0 and the connector's y.
            child.getSide(3).setPosition(0, h,
                    child.getPosition());

            // set bounds for routing the edges
            final Range rt = ir.copy(false, false);
            rt.enlarge(spacing, spacing, true);
            child.setBounds(rt, spacing);

            // update subtree information
            ir.update(0, h, child.getPosition());
            child.applyRange(ir);

            child.validate();
        }

        // If the loop stopped early, the first child is validated instead of the parent.
        LayoutNode validated = first;
        if (!interrupted) {
            // align the parent to its children locally
            if (LayoutOptions.hasOption(v, graph)) {
                Alignment2.SOURCE.alignNode(result, placements, spacing);
                if (guard) {
                    alignment.alignNode(result, placements, spacing);
                }
            }
            else {
                alignment.alignNode(result, placements, spacing);
            }
            validated = result;
        }

        validated.validate();

        // place the polylines and child nodes
        il.set(-Double.MAX_VALUE, Double.MAX_VALUE, 0);
        final Point startOfAllPolylines;
        // Mirrored polylines start at il's value. Otherwise they start half the parent's bounds
        // height above it, e.g. height 40 gives il.getValue() - 20.
        if (mirrored) {
            startOfAllPolylines = new Point(0, il.getValue());
        }
        else {
            startOfAllPolylines = new Point(0, il.getValue()
                    - result.getBounds().getHeight() / 2.0d);
        }
        // All child boxes share this one polyline as their start.
        final Polyline polyToAllChildren = new Polyline(startOfAllPolylines);

        for (final EdgeCursor ec = v.getEdges(); ec.hasNext();) {
            final Edge e = ec.current();
            final NodeGroupLayout tl = createBox(e,
                    createPlacement(e.getTarget()));
            tl.setPolyline(polyToAllChildren);
            tl.setLevel(1);
            tl.setPriority(0);
            tl.apply();
            ec.next();
            if (guard) {
                break;
            }
        }

        result.setPlacements(placements);
        // update the range of the returned node
        if (first != null) {
            // The range spans the parent and the first to last child, and takes the first child's
            // connector y as its value.
            result.setRange(new Range(Math.min(result.getLeft(), first
                    .getPosition()), Math.max(result.getRight(), last
                    .getPosition()), first.getConnectorY()));
        }

        // assign the ports of the node
        assignPorts(v, contour, result);
        return result;
    }

    /**
     * Both ends are inclusive. NaN fails both tests, so it counts as invalid.
     */
    private boolean isRatioValid() {
        return (ratio >= 0) && (ratio <= 1);
    }

    /**
     * Routes the edge to the parent of the node depending on the given contour
     * and the location of the node.
     *
     * @param v the node
     * @param contour the contour used for routing
     * @param node the placement of v
     */
    private void assignPorts(Node v, byte contour, LayoutNode node) {
        // A node without a parent has no edge to route.
        if (v.getParent() == null) {
            return;
        }
        Config loc = computeLocation(v);

        final TreeEdgeRoute route = createSubtree(v, node);

        // The contour picks the route steps. Values outside 0 to 3 add no steps, and location
        // values not listed fall to the default case.
        switch (contour) {
            case 0: {
                switch (loc.getValue()) {
                    case 2: {
                        route.routeEnd(0, true);
                        route.routeMiddle(0, true);
                        break;
                    }
                    case 4: {
                        route.routeCenter(0, true);
                        break;
                    }
                    case 8: {
                        route.routeMiddle(0, true);
                        break;
                    }
                    default:
                        break;
                }
                route.finishStart(1);
                break;
            }
            case 1: {
                switch (loc.getValue()) {
                    case 2: {
                        route.routeEnd(0, true);
                        route.routeMiddle(0, true);
                        route.routeSide(1, true);
                        break;
                    }
                    case 4: {
                        route.routeCenter(0, true);
                        route.routeSide(1, true);
                        break;
                    }
                    case 8: {
                        route.routeMiddle(0, true);
                        route.routeSide(1, true);
                        break;
                    }
                    default: {
                        route.routeSide(1, true);
                        break;
                    }
                }
                route.routeCorner(1);
                break;
            }
            case 2: {
                switch (loc.getValue()) {
                    case 1: {
                        route.routeSide(0, true);
                        route.routeMiddle(1, true);
                        break;
                    }
                    case 2: {
                        route.routeEnd(0, true);
                        route.routeMiddle(1, true);
                        break;
                    }
                    case 4: {
                        route.routeCenter(0, true);
                        route.routeSide(0, true);
                        route.routeMiddle(1, true);
                        break;
                    }
                    default: {
                        route.routeMiddle(1, true);
                        break;
                    }
                }
                route.finishSide(1);
                break;
            }
            case 3: {
                switch (loc.getValue()) {
                    case 1: {
                        route.routeSide(0, true);
                        break;
                    }
                    case 2: {
                        route.routeEnd(0, true);
                        break;
                    }
                    case 4: {
                        route.routeCenter(0, true);
                        route.routeSide(1, true);
                        break;
                    }
                    default:
                        break;
                }
                route.finishRoute(1);
                break;
            }
            default:
                break;
        }
        // Runs for every contour value, including ones that added no route.
        node.commit();
    }
}
