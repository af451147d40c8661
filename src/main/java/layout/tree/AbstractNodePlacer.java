package layout.tree;

import app.geom.Point;
import app.layout.Config;
import app.layout.LayoutGraph;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.Node;
import app.lookup.OrientationCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Base for tree node placers. placeGraph fills the per-run state (graph, nodeInfo, cachedInfo,
 * placements) that the helper methods below read.
 */
public abstract class AbstractNodePlacer implements SubPlacer {
    /** When true the placers leave their loops early; it stays false. */
    static boolean guard;
    protected double spacing;
    protected DataMap cachedInfo;
    protected DataMap nodeInfo;
    protected LayoutGraph graph;
    protected final LayoutContext context;
    protected List placements;
    
    protected AbstractNodePlacer(LayoutContext context) {
        // Default gap of 20. setSpacing rejects negative values but accepts zero.
        this.spacing = 20.0D;
        this.context = context;
    }

    protected abstract LayoutNode createNodePlacement(Node forNode, byte mirror);

    /**
     * Wraps the entry stored for the node in cachedInfo. Every call builds a new LayoutNode around
     * that entry.
     */
    protected LayoutNode getCachedPlacement(Node node) {
        return new LayoutNode(this.context, (Placement)this.cachedInfo.get(node));
    }

    /**
     * Also records the placement in placements, so placeGraph must have created that list first.
     * Otherwise this throws a NullPointerException.
     */
    protected LayoutNode createPlacement(Node node) {
        LayoutNode placement = new LayoutNode(this.context, (Placement)this.nodeInfo.get(node));
        this.placements.add(placement);
        return placement;
    }

    protected abstract byte getNodeAlignment(Node node);

    public double getSpacing() {
        return this.spacing;
    }

    public void setSpacing(double spacing) {
        if(spacing < 0.0D) {
            throw new IllegalArgumentException();
        } else {
            this.spacing = spacing;
        }
    }

    /**
     * Codes -2 and -1 pass through unchanged. Codes 0 to 3 go through Alignment and the context's
     * applySizes and come back in the same 0 to 3 code set. Any other value throws
     * IllegalArgumentException.
     */
    protected byte toOrientation(byte alignment) {
        Alignment side;
        switch(alignment) {
            case -2:
                return -2;
            case -1:
                return -1;
            case 0:
                side = Alignment.CENTER;
                break;
            case 1:
                side = Alignment.TOP;
                break;
            case 2:
                side = Alignment.BOTTOM;
                break;
            case 3:
                side = Alignment.SIDE;
                break;
            default:
                throw new IllegalArgumentException("Not implemented for " + alignment);
        }

        Alignment orientation = side.applySizes(this.context);
        if(orientation.equals(Alignment.CENTER)) {
            return 0;
        } else if(orientation.equals(Alignment.TOP)) {
            return 1;
        } else if(orientation.equals(Alignment.BOTTOM)) {
            return 2;
        } else if(orientation.equals(Alignment.SIDE)) {
            return 3;
        } else {
            throw new RuntimeException("Should not reach... " + alignment);
        }
    }

    /**
     * Same code mapping as toOrientation, but it goes through the context transform instead of
     * applySizes.
     */
    protected byte toMirror(byte alignment) {
        Alignment side;
        switch(alignment) {
            case -2:
                return -2;
            case -1:
                return -1;
            case 0:
                side = Alignment.CENTER;
                break;
            case 1:
                side = Alignment.TOP;
                break;
            case 2:
                side = Alignment.BOTTOM;
                break;
            case 3:
                side = Alignment.SIDE;
                break;
            default:
                throw new IllegalArgumentException("Not implemented for " + alignment);
        }

        Alignment mirror = side.apply(this.context.getTransform());
        if(mirror.equals(Alignment.CENTER)) {
            return 0;
        } else if(mirror.equals(Alignment.TOP)) {
            return 1;
        } else if(mirror.equals(Alignment.BOTTOM)) {
            return 2;
        } else if(mirror.equals(Alignment.SIDE)) {
            return 3;
        } else {
            throw new RuntimeException("Should not reach... " + alignment);
        }
    }

    /**
     * Only the node's first edge decides the location. With no edge, or no Config for that edge,
     * the default Config.of(0) is used.
     */
    protected Config computeLocation(Node node) {
        Config loc = null;
        Edge e = node.firstInEdge();
        if(e == null) {
            loc = Config.of((byte)0);
        } else {
            loc = Config.fromEdge(this.graph, e);
            if(loc == null) {
                loc = Config.of((byte)0);
            }
        }

        return this.resolveAlignment(loc);
    }

    /**
     * A config that is none of center, top, bottom or side is returned unchanged. The others are
     * transformed and re-encoded as center 1, top 4, bottom 2, side 8.
     */
    private Config resolveAlignment(Config config) {
        Alignment loc = null;
        if(config.isCenter()) {
            loc = Alignment.CENTER;
        } else if(config.isLeft()) {
            loc = Alignment.TOP;
        } else if(config.isBottom()) {
            loc = Alignment.BOTTOM;
        } else if(config.isSide()) {
            loc = Alignment.SIDE;
        } else {
            return config;
        }

        loc = loc.apply(this.context.getTransform());
        if(loc.equals(Alignment.CENTER)) {
            return Config.of((byte)1);
        } else if(loc.equals(Alignment.TOP)) {
            return Config.of((byte)4);
        } else if(loc.equals(Alignment.BOTTOM)) {
            return Config.of((byte)2);
        } else if(loc.equals(Alignment.SIDE)) {
            return Config.of((byte)8);
        } else {
            throw new RuntimeException("Should not reach... " + config);
        }
    }

    public LayoutContext getContext() {
        return this.context;
    }

    /**
     * graph is set only for the duration of this call. The finally block clears it even if the
     * callback throws.
     */
    public void placeNodes(Node root, OrientationCallback ori) {
        this.graph = (LayoutGraph)root.getGraph();
        try {
            Edge edge = root.firstOutEdge();
            while(edge != null) {
                Node child = edge.getTarget();
                ori.accept(child, this.toOrientation(this.getNodeAlignment(child)));
                edge = edge.nextOutEdge();
            }
        } finally {
            this.graph = null;
        }
    }

    /**
     * A zero at context value (0, 0) selects a comparator built with true that takes its sign from
     * axis 1. Otherwise it is built with false and takes its sign from axis 0. A negative axis
     * value reverses the order.
     */
    public Comparator createNodeComparator() {
        NodeComparator comp;
        if(this.context.getValue(0, 0) == 0.0D) {
            comp = new NodeComparator(true);
            if(this.context.getAxis(1).getValue() < 0.0D) {
                comp.setSign(-1);
            }
        } else {
            comp = new NodeComparator(false);
            if(this.context.getAxis(0).getValue() < 0.0D) {
                comp.setSign(-1);
            }
        }

        return comp;
    }

    /**
     * A null point gives null. Any other point is mapped through the context transform.
     */
    public static Point alignBounds(LayoutContext context, Point bounds) {
        if(bounds == null) {
            return null;
        } else {
            Alignment align = Alignment.of(bounds.getX(), bounds.getY());
            align = align.apply(context.getTransform());
            return new Point(align.coordinate(0), align.coordinate(1));
        }
    }

    /**
     * Needs graph to be set, so it only works while placeGraph or placeNodes is running.
     */
    protected Point getBounds(Edge targetEdge) {
        return alignBounds(this.context, this.graph.getPoint(targetEdge));
    }

    NodeGroupLayout createBox(Edge edge, LayoutNode node) {
        return new NodeGroupLayout(this.context, this.graph, edge, node);
    }

    TreeEdgeRoute createSubtree(Node subtree, LayoutNode root) {
        return new TreeEdgeRoute(this.getCachedPlacement(subtree), root);
    }

    /**
     * Resets placements on every call. Unlike placeNodes, this method leaves graph and the data
     * maps set afterwards.
     */
    public Placement placeGraph(DataMap treeLayoutData, DataMap nodeLayoutData, LayoutGraph tree, Node root, byte ori) {
        this.nodeInfo = nodeLayoutData;
        this.cachedInfo = treeLayoutData;
        this.graph = tree;

        this.placements = new ArrayList();
        // The orientation is mirrored through the context transform before the subclass builds the
        // root placement.
        LayoutNode result = this.createNodePlacement(root, this.toMirror(ori));
        result.arrange();
        return result.toPlacement();
    }

    /**
     * Default has no traversal callback.
     */
    public TraversalCallback createLayout(LayoutOptions opts, LayoutGraph tree, Node root) {
        return null;
    }

    public Comparator getComparator() {
        return this.createNodeComparator();
    }
}
