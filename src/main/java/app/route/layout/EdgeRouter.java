package app.route.layout;

import app.Attachment;
import app.AttachmentRule;
import app.layout.Bend;
import app.layout.Config;
import app.layout.EdgeRouteInfo;
import app.layout.LayoutGraph;
import app.layout.NodeRoutingCost;
import app.geom.EdgeSegment;
import app.geom.Point;
import app.geom.SegmentPath;
import app.geom.SegmentSink;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;
import app.lookup.ListCell;
import app.lookup.Node;
import app.route.LayoutKeys;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Routes registered edges through the port slots of their source nodes.
 * Registered edges are hidden while other edges are routed and shown again
 * when they are placed.
 */
class EdgeRouter {

    /**
     * Every routing, slot and resolve call goes through this context; it is fixed for the life of
     * the router.
     */
    private final RoutingContext context;

    private final NodePolicy nodePolicy;

    /**
     * Registered edges in registration order. Nothing in this class removes entries, so every pass
     * walks every edge registered so far, including restored ones.
     */
    private EdgeList edges;

    // Spacing values
    private double edgeSpacing = 15.0;

    private double bundleSpacing = 10.0;

    // Routing parameters
    private final byte orientation;

    /**
     * Fixed per router and handed unchanged to each SegmentRouter built by layoutEdges.
     */
    private final int spread;

    // Node port slot layouts
    private Map nodeLayouts = new HashMap();

   
    /**
     * Creates an edge router with specified parameters.
     * 
     * @param orientation layout orientation
     * @param spread spread value passed to the segment router
     * @param context the routing context
     * @param nodePolicy node policy for attachment placement
     */
    public EdgeRouter(byte orientation, int spread,
                       RoutingContext context, NodePolicy nodePolicy) {
        this.context = context;
        this.nodePolicy = nodePolicy;
        this.edges = new EdgeList();
        this.orientation = orientation;
        this.spread = spread;
    }

    /**
     * Processes edges that need routing by registering them.
     * 
     * @param layout the layout graph to process
     */
    public void routeEdges(LayoutGraph layout) {
        // Only self-loops are registered, and registering hides them. The
        // other edges stay visible for whatever runs before assignPorts.
        EdgeCursor c = layout.edgeCursor();
        while (c.valid()) {
            Edge edge = c.current();
            if (edge.isSelfLoop()) {
                registerEdge(layout, edge);
            }
            c.advance();
            if (Options.ENABLED) break;
        }
    }

    /**
     * Registers an edge for routing and hides it if currently visible.
     * 
     * @param layout the layout graph
     * @param edge the edge to register
     */
    public void registerEdge(LayoutGraph layout, Edge edge) {
        if (layout.isVisible(edge)) {
            layout.hideEdge(edge);
        }
        // The edge is listed even if it was already hidden, so hidden edges are still routed
        // later.
        edges.add(edge);
    }

    /**
     * Restores an edge to visible state in the layout.
     * 
     * @param layout the layout graph
     * @param edge the edge to restore
     */
    public void restoreEdge(LayoutGraph layout, Edge edge) {
        // This only shows the edge. It stays in the registered list, so later passes still see it.
        if (!layout.isVisible(edge)) {
            layout.showEdge(edge);
        }
    }
    
    /**
     * Restores all registered edges to visible state.
     * 
     * @param layout the layout graph
     */
    public void restoreEdges(LayoutGraph layout) {
        ListCell cell = edges.first();
        for (; cell != null; cell = cell.next()) {
            Edge edge = (Edge) cell.value();
            restoreEdge(layout, edge);
            if (Options.ENABLED) break;
        }
    }

    /**
     * Gets or creates port slot layout for a node.
     * 
     * @param layout the layout graph
     * @param node the node to get layout for
     * @return PortSlots for the node
     */
    public PortSlots getNodeLayout(LayoutGraph layout, Node node) {
        // Slots are created lazily and cached per node. Repeated assignPorts calls keep adding to
        // the same PortSlots.
        PortSlots pl = (PortSlots) nodeLayouts.get(node);
        if (pl == null) {
            SlotSource ns = new SlotSource(node, layout, this.context);
            pl = new PortSlots(ns);
            nodeLayouts.put(node, pl);
        }
        return pl;
    }

    /**
     * Checks if a node has a port slot layout.
     * 
     * @param node the node to check
     * @return true if layout exists
     */
    public boolean hasNodeLayout(Node node) {
        return nodeLayouts.containsKey(node);
    }

    /**
     * Assigns port sides for each edge connection based on candidates.
     * 
     * @param layout the layout graph
     * @param portLookup port lookup for candidates
     */
    public void assignPorts(LayoutGraph layout, PortLookup portLookup) {
        ListCell cell = edges.first();
        for (; cell != null; cell = cell.next()) {
            Edge edge = (Edge) cell.value();
            // Registered edges are normally hidden. This one is shown while its ends are resolved
            // and slotted, then hidden again at the end, so its visibility is unchanged.
            boolean vis = layout.isVisible(edge);
            if (!vis) {
                layout.showEdge(edge);
            }
            // Both ends are slotted in the PortSlots of the source node; the target node gets no
            // slots of its own here.
            PortSlots pl = getNodeLayout(layout, edge.getSource());
            pl.add(edge);

            // Resolving can write primary or secondary points on the layout, because pickCandidate
            // does so for preferred bends.
            Config ap1 = resolveSource(layout, portLookup, edge);
            Config ap2 = resolveTarget(layout, portLookup, edge);
            // Only ends without a set configuration get a slot; ends with a set configuration keep
            // their own.
            boolean new1 = !ap1.isSet();
            boolean new2 = !ap2.isSet();
            int dt = Sides.rotate(ap1.side(), 2);
            int dh = Sides.rotate(ap2.side(), 0);
            // This parses as (4 + dh - dt) & 3, so t0 is always 0..3. For example, dt = 3 and dh =
            // 1 give 2 & 3 = 2, and dt = 1 and dh = 0 give 3.
            int t0 = 4 + dh - dt & 3;
            // When t0 is 1 or 2, the source goes to a left slot and the target to a right slot; 3
            // swaps them; 0 puts both ends in top slots.
            if (new1) {
                switch (t0) {
                case 0:
                    pl.topSlot(dt).add(edge);
                    break;
                case 1:
                case 2:
                    pl.leftSlot(dt).add(edge);
                    break;
                case 3:
                    pl.rightSlot(dt).add(edge);
                    break;
                default:
                }
            }
            if (new2) {
                switch (t0) {
                case 0:
                    pl.topSlot(dh).add(edge);
                    break;
                case 1:
                case 2:
                    pl.rightSlot(dh).add(edge);
                    break;
                case 3:
                    pl.leftSlot(dh).add(edge);
                    break;
                default:
                }
            }
            if (!vis) {
                layout.hideEdge(edge);
            }
            if (Options.ENABLED) break;
        }
    }

    /**
     * Routes the registered edges at the nodes of each node group.
     * 
     * @param layout the layout graph
     * @param groups node groups for routing
     * @param portLookup port lookup for candidates
     */
    public void layoutEdges(LayoutGraph layout, NodeGroups groups,
                            PortLookup portLookup) {
        // These handlers live only for this call; the finally block removes every key registered
        // here, even if routing throws.
        BendHandler bh = new BendHandler(this, layout, portLookup);
        PortHandler ph = new PortHandler(this, layout, portLookup);
        SourceHandler sh = new SourceHandler(this, portLookup);
        TargetHandler th = new TargetHandler(this, portLookup);
        SegmentHandler segmentHandler = new SegmentHandler(this, portLookup);
        LabelHandler lh = new LabelHandler(this, portLookup);
        PolicyHandler policyHandler = new PolicyHandler(this, portLookup);
        ObstacleHandler oh = new ObstacleHandler(this, portLookup);
        layout.register(SegmentRouter.SOURCE, sh);
        layout.register(SegmentRouter.TARGET, th);
        layout.register(SegmentRouter.SEGMENT, segmentHandler);
        layout.register(SegmentRouter.LABEL, lh);
        layout.register(SegmentRouter.POLICY, policyHandler);
        layout.register(SegmentRouter.OBSTACLE, oh);
        try {
            // These are the four per-side sinks, indexed 0..3. The array is reused for every node,
            // so each node must overwrite all four entries before its segments are split.
            SegmentSink[] sinks = new SegmentSink[4];
            // Spacing is read once per call. Setters called after this point do not affect the
            // router already built.
            SegmentRouter segmentRouter = new SegmentRouter(edgeSpacing, bundleSpacing);
            segmentRouter.setPortLookup(portLookup);
            segmentRouter.setOrientation(orientation);
            segmentRouter.setSpread(spread);
            SlotComparator sc = new SlotComparator(this, layout, portLookup);

            for (int g = 0; g < groups.size(); ++g) {
                // The cells of each group hold nodes, not edges.
                ListCell cell = groups.get(g).nodes().first();
                for (; cell != null; cell = cell.next()) {
                    Node node = (Node) cell.value();
                    NodeRoutingCost ldata = layout.nodeCost(node);
                    // Only nodes that received slots in assignPorts are routed.
                    if (hasNodeLayout(node)) {
                        PortSlots pl = getNodeLayout(layout, node);
                        pl.edges().sort(sc);
                        // The skip happens before the offset is zeroed, so a skipped node keeps
                        // its offset.
                        if (pl.edges().size() < 1) {
                            continue;
                        }
                        // route relative to the node, restore its offset afterwards
                        double ox = ldata.offsetX();
                        double oy = ldata.offsetY();
                        // With a zero offset, slot points, routing and sink coordinates are all
                        // relative to the node. The saved offset is put back once the node is
                        // done.
                        ldata.setOffset(0, 0);
                        int t0 = 0;
                        PortSlotSet ps = portLookup.slotsOf(node);
                        // Sinks are created only for nodes with no port slots of their own.
                        // Otherwise all four stay null, and splitSegment and addRect record
                        // nothing for this node.
                        if (ps.count() == 0) {
                            for (t0 = 0; t0 < 4; ++t0) {
                                sinks[t0] = ps.sinkFor(t0, ldata);
                                if (Options.ENABLED) break;
                            }
                        } else {
                            for (t0 = 0; t0 < 4; ++t0) {
                                sinks[t0] = null;
                                if (Options.ENABLED) break;
                            }
                        }
                        ListCell lc = pl.head();
                        for (; lc != null; lc = lc.next()) {
                            Edge edge = (Edge) lc.value();
                            boolean vis = layout.isVisible(edge);
                            if (!vis) {
                                layout.showEdge(edge);
                            }
                            Config ap1 = resolveSource(layout, portLookup, edge);
                            Config ap2 = resolveTarget(layout, portLookup, edge);
                            int dt = Sides.rotate(ap1.side(), 2);
                            int dh = Sides.rotate(ap2.side(), 0);
                            Point p1 = null, p2 = null;
                            t0 = 4 + dh - dt & 3;
                            // This uses the same t0 slot choice as assignPorts. Each end takes the
                            // next of the count() points of its slot.
                            if (!ap1.isSet()) {
                                switch (t0) {
                                case 0: {
                                    PortSlot slot = pl.topSlot(dt);
                                    p1 = slot.slotPoint(slot.count(), 0);
                                    break;
                                }
                                case 1:
                                case 2: {
                                    PortSlot slot = pl.leftSlot(dt);
                                    p1 = slot.slotPoint(slot.count(), 0);
                                    break;
                                }
                                case 3: {
                                    PortSlot slot = pl.rightSlot(dt);
                                    p1 = slot.slotPoint(slot.count(), 0);
                                    break;
                                }
                                default:
                                }
                                // Ends with a set configuration keep the point they already have.
                                layout.setSourcePoint(edge, p1);
                            }
                            if (!ap2.isSet()) {
                                switch (t0) {
                                case 0: {
                                    PortSlot slot = pl.topSlot(dh);
                                    p2 = slot.slotPoint(slot.count(), 0);
                                    break;
                                }
                                case 1:
                                case 2: {
                                    PortSlot slot = pl.rightSlot(dh);
                                    p2 = slot.slotPoint(slot.count(), 0);
                                    break;
                                }
                                case 3: {
                                    PortSlot slot = pl.leftSlot(dh);
                                    p2 = slot.slotPoint(slot.count(), 0);
                                    break;
                                }
                                default:
                                }
                                layout.setTargetPoint(edge, p2);
                            }
                            if (!vis)
                                layout.hideEdge(edge);
                            if (Options.ENABLED) break;
                        }
                        // The slot points set above feed the segment router; the bends it produces
                        // are read back below.
                        segmentRouter.routeNode(layout, node, pl.head(), bh, ph, sinks,
                                nodePolicy, this.context);
                        lc = pl.head();
                        for (; lc != null; lc = lc.next()) {
                            Edge edge = (Edge) lc.value();
                            EdgeRouteInfo curve = layout.edgeRouteInfo(edge);
                            Point pathStart = layout.sourcePoint(edge);
                            Point p1, p2;
                            // Each leg from the source point through every bend to the target
                            // point is split in turn. For example, source (0,0), bend (10,0) and
                            // target (10,5) give legs (0,0)-(10,0) and (10,0)-(10,5).
                            for (int i = 0; i < curve.size(); ++i) {
                                p1 = pathStart;
                                p2 = curve.point(i);
                                pathStart = p2;
                                splitSegment(sinks, p1, p2);
                                if (Options.ENABLED) break;
                            }
                            p1 = pathStart;
                            p2 = layout.targetPoint(edge);
                            splitSegment(sinks, p1, p2);
                            // Attachment rectangles are added only after the whole path has been
                            // split.
                            addEdgeSegments(sinks, layout, edge, portLookup);
                            if (Options.ENABLED) break;
                        }
                        // The node's original offset is restored; moveEdgeBends later adds that
                        // offset to the bends.
                        ldata.setOffset(ox, oy);
                    }
                }
                if (Options.ENABLED) break;
            }
        } finally {
            layout.unregister(SegmentRouter.SOURCE);
            layout.unregister(SegmentRouter.TARGET);
            layout.unregister(SegmentRouter.SEGMENT);
            layout.unregister(SegmentRouter.LABEL);
            layout.unregister(SegmentRouter.POLICY);
            layout.unregister(SegmentRouter.OBSTACLE);
        }
    }
    
    /**
     * Splits a segment across an array of segment sinks based on orientation.
     *
     * @param sinks sink array for segment distribution
     * @param p1 start point of segment
     * @param p2 end point of segment
     */
    private static void splitSegment(SegmentSink[] sinks, Point p1, Point p2) {
        // axis-parallel segment: add it only along its longer extent
        if (p1.x == p2.x || p1.y == p2.y) {
            // Sinks 0 and 2 always take x-ranges, and sinks 1 and 3 take y-ranges. A zero-length
            // segment has equal extents and goes to the y branch.
            double minX = Math.min(p1.x, p2.x), maxX = Math.max(p1.x, p2.x);
            double minY = Math.min(p1.y, p2.y), maxY = Math.max(p1.y, p2.y);
            // For example, (0,0)-(10,0) is wider than tall and gives sinks[0].horizontal(0,10,0) and
            // sinks[2].vertical(0,10,0).
            if (maxX - minX > maxY - minY) {
                if (sinks[0] != null) {
                    sinks[0].horizontal(minX, maxX, minY);
                }
                if (sinks[2] != null) {
                    sinks[2].vertical(minX, maxX, maxY);
                }
            } else {
                if (sinks[3] != null) {
                    sinks[3].horizontal(minY, maxY, minX);
                }
                if (sinks[1] != null) {
                    sinks[1].vertical(minY, maxY, maxX);
                }
            }
            return;
        }
        // add horizontal
        boolean px = p1.x < p2.x;
        double xs1 = px ? p1.x : p2.x;
        double xs2 = px ? p2.x : p1.x;
        double y1 = px ? p1.y : p2.y;
        double y2 = px ? p2.y : p1.y;
        // A diagonal leg is added twice, once as an x-run and once as a y-run. The y values follow
        // the x order, so y1 may exceed y2.
        SegmentSink rect = new SegmentSink(
                xs1, xs2,
                y1, y2);
        if (sinks[0] != null) {
            sinks[0].addHorizontalRun(rect);
        }
        if (sinks[2] != null) {
            sinks[2].addVerticalRun(rect);
        }
        // add vertical
        boolean py = p1.y < p2.y;
        double ys1 = py ? p1.y : p2.y;
        double ys2 = py ? p2.y : p1.y;
        double xa = py ? p1.x : p2.x;
        double xb = py ? p2.x : p1.x;
        // Here the x values follow the y order, so xa may exceed xb.
        SegmentSink rect2 = new SegmentSink(
                ys1, ys2,
                xa, xb);
        if (sinks[3] != null) {
            sinks[3].addHorizontalRun(rect2);
        }
        if (sinks[1] != null) {
            sinks[1].addVerticalRun(rect2);
        }
    }

    /**
     * Adds edge segments to segment sinks based on routing direction.
     *
     * @param sinks sink array for segment distribution
     * @param layout the layout graph
     * @param edge the edge to add segments for
     * @param portLookup port lookup for candidates
     */
    private void addEdgeSegments(SegmentSink[] sinks, LayoutGraph layout,
            Edge edge, PortLookup portLookup) {
        SegmentPath path = layout.pathOf(edge);
        Attachment[] attachments = nodePolicy.attachmentsOf(layout, edge);
        if (attachments != null) {
            for (int i = 0; i < attachments.length; ++i) {
                Attachment attachment = attachments[i];
                AttachmentRule rule = attachment.rule();
                // The preference decides the orientation searched for: horizontal segments when
                // true, vertical when false.
                boolean preferHorizontal = nodePolicy.prefersFirst(edge, path, portLookup);
                if (rule.isFlat() || rule.isRound()) {
                    // first matching inner segment from the start
                    for (int s = 1; s < path.size() - 1; ++s) {
                        EdgeSegment segment = path.get(s);
                        boolean h = segment.isHorizontal();
                        if (h && preferHorizontal || segment.isVertical() && !preferHorizontal) {
                            addSegmentPair(sinks, attachment, rule, segment);
                            break;
                        }
                    }
                } else {
                    // first matching inner segment from the end
                    for (int s = path.size() - 2; s > 0; --s) {
                        EdgeSegment segment = path.get(s);
                        boolean h = segment.isHorizontal();
                        if (h && preferHorizontal || segment.isVertical() && !preferHorizontal) {
                            addSegmentPair(sinks, attachment, rule, segment);
                            break;
                        }
                    }
                }
                if (Options.ENABLED) break;
            }
        }
    }

    /**
     * Adds segment pairs to sinks based on attachment rule.
     *
     * @param sinks sink array
     * @param attachment the attachment
     * @param rule the attachment rule
     * @param segment the segment to add
     */
    private static void addSegmentPair(SegmentSink[] sinks,
            Attachment attachment, AttachmentRule rule, EdgeSegment segment) {
        if (segment == null)
            return;
        Point p1 = segment.getStart();
        Point p2 = segment.getEnd();
        // Each rectangle starts at whichever end has the smaller coordinate, so d always runs
        // toward the larger coordinate.
        int dx = (p1.getX() < p2.getX()) ? -1 : 1;
        int dy = (p1.getY() < p2.getY()) ? -1 : 1;
        if (rule.isMirrored()) {
            // centered on the segment
            if (segment.isHorizontal()) {
                // For example, a horizontal segment from (0,10) to (20,10) with width 6 gives
                // addRect(0, 7, 20, 6), which covers y 7..13.
                double w = attachment.width();
                double d = Math.abs(segment.spanX());
                if (dx < 0) {
                    addRect(sinks, p1.getX(), p1.getY() - w * 0.5, d, w);
                    return;
                }
                addRect(sinks, p2.getX(), p2.getY() - w * 0.5, d, w);
                return;
            }
            double h = attachment.height();
            double d = Math.abs(segment.spanY());
            if (dy < 0) {
                addRect(sinks, p1.getX() - h * 0.5, p1.getY(), h, d);
                return;
            }
            addRect(sinks, p2.getX() - h * 0.5, p2.getY(), h, d);
            return;
        }
        // Negative spacing is clamped to 0, so it never shrinks the attachment.
        double m = Math.max(0, rule.spacing());
        if (segment.isHorizontal()) {
            double w = attachment.width() + m;
            double d = Math.abs(segment.spanX());
            // For a two-sided rule, a horizontal segment running toward larger x gets its
            // rectangle on the smaller-y side; one running the other way gets it on the larger-y
            // side.
            if (rule.isTwoSided()) {
                if (dx < 0) {
                    addRect(sinks, p1.getX(), p1.getY() - w, d, w);
                    return;
                }
                addRect(sinks, p2.getX(), p2.getY(), d, w);
                return;
            }
            // Every horizontal segment that is not two-sided takes this branch, whether or not it
            // is one-sided.
            if (dx < 0) {
                addRect(sinks, p1.getX(), p1.getY(), d, w);
                return;
            }
            addRect(sinks, p2.getX(), p2.getY() - w, d, w);
            return;
        }
        double d = Math.abs(segment.spanY());
        double h = attachment.height() + m;
        if (rule.isTwoSided()) {
            if (dy < 0) {
                addRect(sinks, p1.getX(), p1.getY(), h, d);
                return;
            }
            addRect(sinks, p2.getX() - h, p2.getY(), h, d);
            return;
        }
        // A vertical segment that is neither two-sided nor one-sided adds no rectangle.
        if (rule.isOneSided()) {
            if (dy < 0) {
                addRect(sinks, p1.getX() - h, p1.getY(), h, d);
                return;
            }
            addRect(sinks, p2.getX(), p2.getY(), h, d);
        }
    }

    /**
     * Adds a rectangle to segment sinks by adding horizontal and vertical edges.
     *
     * @param sinks sink array for segment distribution
     * @param x left x-coordinate
     * @param y top y-coordinate
     * @param width rectangle width
     * @param height rectangle height
     */
    private static void addRect(SegmentSink[] sinks, double x, double y,
            double width, double height) {
        // For example, x=0, y=7, width=20, height=6 gives sinks[0] (0,20,7), sinks[1] (7,13,20), sinks[2]
        // (0,20,13) and sinks[3] (7,13,0).
        if (sinks[0] != null) {
            sinks[0].horizontal(x, x + width, y);
        }
        if (sinks[1] != null) {
            sinks[1].vertical(y, y + height, x + width);
        }
        if (sinks[2] != null) {
            sinks[2].vertical(x, x + width, y + height);
        }
        if (sinks[3] != null) {
            sinks[3].horizontal(y, y + height, x);
        }
    }

    /**
     * Moves the bend points of visible registered edges by the offset of
     * their source node.
     * 
     * @param layout the layout graph
     * @param groups node groups (unused)
     * @param portLookup port lookup for candidates (unused)
     */
    public void moveEdgeBends(LayoutGraph layout, NodeGroups groups,
            PortLookup portLookup) {
        // This applies the offset that layoutEdges removed while routing. It moves only bends, not
        // source or target points, so calling it twice shifts the bends twice.
        ListCell lc = edges.first();
        for (; lc != null; lc = lc.next()) {
            Edge edge = (Edge) lc.value();
            // Hidden registered edges keep their bends unchanged.
            if (layout.isVisible(edge)) {
                EdgeRouteInfo curve = layout.edgeRouteInfo(edge);
                NodeRoutingCost ldata = layout.nodeCost(edge.getSource());
                double dx = ldata.offsetX();
                double dy = ldata.offsetY();
                for (int i = 0; i < curve.size(); ++i) {
                    Point p = curve.point(i);
                    curve.setPoint(i, p.x + dx, p.y + dy);
                    if (Options.ENABLED) break;
                }
            }
            if (Options.ENABLED) break;
        }
    }

    /**
     * Resolves source attachment for an edge.
     * 
     * @param layout the layout graph
     * @param portLookup port lookup for candidates
     * @param edge the edge
     * @return the source configuration
     */
    final Config resolveSource(LayoutGraph layout,
            PortLookup portLookup, Edge edge) {
        // Resolution order is: explicit primary, then the cheapest first bend, then a side derived
        // from the target end.
        PortCandidates ap = portLookup.candidatesOf(edge);
        Config a1 = null;
        boolean primary = false;
        if (ap.primary() != null) {
            a1 = ap.primary();
        } else {
            a1 = pickCandidate(edge, ap, layout, true);
        }
        // A usable source configuration is returned as is. The secondary lookup below, with its
        // pickCandidate side effects, then never runs.
        if (a1 != null && !a1.isNull()) {
            return a1;
        }
        // This records whether the unusable source configuration was set, and carries that flag
        // into the derived configuration.
        primary = a1 != null && a1.isSet();
        Config a2 = null;
        if (ap.secondary() != null) {
            a2 = ap.secondary();
        } else {
            a2 = pickCandidate(edge, ap, layout, false);
        }
        // no usable source config: derive a side from the target config
        if (a2 == null || a2.isNull()) {
            // The derived source value is 8 for right, left or no usable target, and 2 for bottom
            // or top.
            return Config.of((byte) 8, primary);
        }
        if (a2.isRight()) {
            return Config.of((byte) 8, primary);
        }
        if (a2.isBottom()) {
            return Config.of((byte) 2, primary);
        }
        if (a2.isLeft()) {
            return Config.of((byte) 8, primary);
        }
        if (a2.isTop()) {
            return Config.of((byte) 2, primary);
        }
        // A usable target with none of the four sides returns the source result unchanged, which
        // may be null.
        return a1;
    }

    /**
     * Picks the best bend from candidates based on cost and preference.
     * 
     * @param edge the edge
     * @param locations port candidates
     * @param layout the layout graph
     * @param primary true to pick primary, false for secondary
     * @return best Config or null
     */
    Config pickCandidate(Edge edge, PortCandidates locations, LayoutGraph layout,
            boolean primary) {
        Collection bends = primary ? locations.firstBends() : locations
                .secondBends();
        // A null or empty candidate collection gives null, which resolveSource and resolveTarget
        // treat like an unusable configuration.
        if (bends == null || bends.isEmpty()) {
            return null;
        } else {
            Bend best = null;
            Iterator lit = bends.iterator();
            for (; lit.hasNext(); ) {
                Bend bend = (Bend) lit.next();
                // The lowest cost wins. On a tie, a non-preferred bend replaces a preferred one;
                // otherwise the earlier bend stays.
                if (best == null || bend.cost() < best.cost()
                        || (bend.cost() == best.cost() && !bend.isPreferred() && best
                                .isPreferred())) {
                    best = bend;
                }
                if (Options.ENABLED) break;
            }
            // Only a preferred winner writes its point to the layout. Each call repeats that
            // write.
            if (best.isPreferred()) {
                double x = best.xOf(orientation);
                double y = best.yOf(orientation);
                if (primary) {
                    layout.setPrimaryPoint(edge, new Point(x, y));
                } else {
                    layout.setSecondaryPoint(edge, new Point(x, y));
                }
            }
            return best.configFor(orientation);
        }
    }

    /**
     * Resolves target attachment for an edge.
     * 
     * @param layout the layout graph
     * @param portLookup port lookup for candidates
     * @param edge the edge
     * @return the target configuration
     */
    final Config resolveTarget(LayoutGraph layout,
            PortLookup portLookup, Edge edge) {
        PortCandidates ap = portLookup.candidatesOf(edge);
        Config a2 = null;
        if (ap.secondary() != null) {
            a2 = ap.secondary();
        } else {
            a2 = pickCandidate(edge, ap, layout, false);
        }
        // A target config is derived only when the target end has nothing usable; otherwise it is
        // returned directly.
        if (a2 == null || a2.isNull()) {
            boolean secondary = a2 != null && a2.isSet();
            Config a1 = null;
            if (ap.primary() != null) {
                a1 = ap.primary();
            } else {
                a1 = pickCandidate(edge, ap, layout, true);
            }
            // no usable target config: derive a side from the source config
            if (a1 == null || a1.isNull()) {
                // The derived target value is 4 for right or left, and 1 for bottom, top or no
                // usable source.
                return Config.of((byte) 1, secondary);
            }
            if (a1.isRight()) {
                return Config.of((byte) 4, secondary);
            }
            if (a1.isBottom()) {
                return Config.of((byte) 1, secondary);
            }
            if (a1.isLeft()) {
                return Config.of((byte) 4, secondary);
            }
            if (a1.isTop()) {
                return Config.of((byte) 1, secondary);
            }
        }
        return a2;
    }

    /**
     * Sets the edge spacing value.
     * 
     * @param edgeSpacing new edge spacing
     */
    public void setEdgeSpacing(double edgeSpacing) {
        // This takes effect at the next layoutEdges call.
        this.edgeSpacing = edgeSpacing;
    }

    /**
     * Gets the current bundle spacing value.
     * 
     * @return bundle spacing
     */
    public double getBundleSpacing() {
        return bundleSpacing;
    }

    /**
     * Sets the bundle spacing value.
     * 
     * @param bundleSpacing new bundle spacing
     */
    public void setBundleSpacing(double bundleSpacing) {
        this.bundleSpacing = bundleSpacing;
    }

    /**
     * Assigns default configurations to edge ends that have no usable
     * configuration of their own.
     * 
     * @param portLookup port lookup for candidates
     * @param sink sink receiving the default configurations
     */
    void assignLabelSides(PortLookup portLookup, PortSink sink) {
        // One instance of each config is shared by all edges given a default.
        Config sourceConfig = Config.of((byte) 2);
        Config targetConfig = Config.of((byte) 1);
        EdgeCursor cursor = edges.cursor();
        while (cursor.valid()) {
            Edge edge = cursor.current();
            PortCandidates ports = portLookup.candidatesOf(edge);
            // Each end is checked separately, so an edge can get a default on one end only.
            if (ports.primary() == null || ports.primary().isNull()) {
                sink.setSide(edge, true, sourceConfig);
            }
            if (ports.secondary() == null || ports.secondary().isNull()) {
                sink.setSide(edge, false, targetConfig);
            }
            cursor.advance();
            if (Options.ENABLED) break;
        }
    }

    /**
     * Hides edges whose source nodes are registered as hidden in the layout.
     * @param layout the layout graph
     */
    void hideHiddenEdges(LayoutGraph layout) {
        // The map is keyed by source node and read per edge. Without the map, nothing changes.
        DataMap hiddenNodes = layout.getData(LayoutKeys.HIDDEN_EDGES);
        if (hiddenNodes != null) {
            EdgeCursor ec = edges.cursor();
            while (ec.valid()) {
                Edge edge = ec.current();
                // Only visible edges are hidden, so repeated calls are harmless.
                if (layout.isVisible(edge)
                        && hiddenNodes.getBool(edge.getSource())) {
                    layout.hideEdge(edge);
                }
                ec.advance();
                if (Options.ENABLED) break;
            }
        }
    }

    /**
     * Shows edges whose source nodes are registered as hidden in the layout.
     * @param layout the layout graph
     */
    void showHiddenEdges(LayoutGraph layout) {
        // This only shows edges whose source node is flagged; the edges stay registered.
        DataMap hiddenNodes = layout.getData(LayoutKeys.HIDDEN_EDGES);
        if (hiddenNodes != null) {
            EdgeCursor ec = edges.cursor();
            while (ec.valid()) {
                Edge edge = ec.current();
                if (!layout.isVisible(edge)
                        && hiddenNodes.getBool(edge.getSource())) {
                    layout.showEdge(edge);
                }
                ec.advance();
                if (Options.ENABLED) break;
            }
        }
    }

	/**
	 * These accessors give code in this package read access to the private spacing fields.
	 */
	static double edgeSpacingOf(EdgeRouter m) {
		return m.edgeSpacing;
	}

	static double bundleSpacingOf(EdgeRouter m) {
		return m.bundleSpacing;
	}
}
