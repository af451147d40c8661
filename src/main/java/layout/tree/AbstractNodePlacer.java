/*
 * Base for tree node placers: subclasses supply createNodePlacement and getNodeAlignment, and this
 * class maps alignment codes through the context's direction transforms, reports child
 * orientations and drives one placement pass. placeGraph stores both shape maps and the graph in
 * fields, starts a fresh placements list, has the subclass build the root's LayoutNode with the
 * mirrored orientation, arranges it and returns its Placement. createPlacement, getCachedPlacement
 * and getBounds read those fields, so they rely on placeGraph having set them. placeNodes sets
 * graph only while it walks the root's children and clears it afterwards.
 */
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

public abstract class AbstractNodePlacer implements SubPlacer {
    /** When true the placers leave their loops early; it stays false. */
    static boolean guard;
    /**
     * Gap between placed elements; starts at 20 and setSpacing refuses negative values.
     */
    protected double spacing;
    /**
     * Set by placeGraph from its nodeShapes argument; getCachedPlacement reads shapes from it.
     */
    protected DataMap cachedInfo;
    /**
     * Set by placeGraph from its subtreeShapes argument; createPlacement reads shapes from it.
     */
    protected DataMap nodeInfo;
    /**
     * Set by placeGraph and placeNodes; placeNodes resets it to null when it leaves, so getBounds
     * works only during a pass.
     */
    protected LayoutGraph graph;
    protected final LayoutContext context;
    /**
     * Replaced by a new list on each placeGraph call and filled by createPlacement.
     */
    protected List placements;
    
    protected AbstractNodePlacer(LayoutContext context) {
        this.spacing = 20.0D;
        this.context = context;
    }

    protected abstract LayoutNode createNodePlacement(Node forNode, byte mirror);

    /**
     * Wraps the shape from cachedInfo and, unlike createPlacement, does not record it in
     * placements.
     */
    protected LayoutNode getCachedPlacement(Node node) {
        return new LayoutNode(this.context, (Placement)this.cachedInfo.get(node));
    }

    /**
     * Wraps the shape from nodeInfo and appends it to placements, so the list holds each
     * LayoutNode made this way during the current pass.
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

    /**
     * Zero is accepted; only negative values throw.
     */
    public void setSpacing(double spacing) {
        if(spacing < 0.0D) {
            throw new IllegalArgumentException();
        } else {
            this.spacing = spacing;
        }
    }

    /**
     * Codes -2 and -1 pass through unchanged. Codes 0 to 3 go through Direction and the context's
     * applySizes and come back in the same 0 to 3 code set. Any other value throws
     * IllegalArgumentException.
     */
    protected byte toOrientation(byte alignment) {
        Direction side;
        switch(alignment) {
            case -2:
                return -2;
            case -1:
                return -1;
            case 0:
                side = Direction.NORTH;
                break;
            case 1:
                side = Direction.EAST;
                break;
            case 2:
                side = Direction.SOUTH;
                break;
            case 3:
                side = Direction.WEST;
                break;
            default:
                throw new IllegalArgumentException("Not implemented for " + alignment);
        }

        // Uses the context's applySizes, not getTransform as toMirror does; a result outside the
        // four directions throws.
        Direction orientation = side.applySizes(this.context);
        if(orientation.equals(Direction.NORTH)) {
            return 0;
        } else if(orientation.equals(Direction.EAST)) {
            return 1;
        } else if(orientation.equals(Direction.SOUTH)) {
            return 2;
        } else if(orientation.equals(Direction.WEST)) {
            return 3;
        } else {
            throw new RuntimeException("Should not reach... " + alignment);
        }
    }

    /**
     * Handles codes as toOrientation does, but maps 0 to 3 through the context's transform
     * instead; -2 and -1 pass through and other codes throw.
     */
    protected byte toMirror(byte alignment) {
        Direction side;
        switch(alignment) {
            case -2:
                return -2;
            case -1:
                return -1;
            case 0:
                side = Direction.NORTH;
                break;
            case 1:
                side = Direction.EAST;
                break;
            case 2:
                side = Direction.SOUTH;
                break;
            case 3:
                side = Direction.WEST;
                break;
            default:
                throw new IllegalArgumentException("Not implemented for " + alignment);
        }

        Direction mirror = side.apply(this.context.getTransform());
        if(mirror.equals(Direction.NORTH)) {
            return 0;
        } else if(mirror.equals(Direction.EAST)) {
            return 1;
        } else if(mirror.equals(Direction.SOUTH)) {
            return 2;
        } else if(mirror.equals(Direction.WEST)) {
            return 3;
        } else {
            throw new RuntimeException("Should not reach... " + alignment);
        }
    }

    /**
     * Only the node's first incoming edge is read; a node without one, or an edge for which
     * Config.fromEdge returns null, falls back to Config.of(0) before resolveLocation.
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

        return this.resolveLocation(loc);
    }

    /**
     * A config that is none of north, east, south or west is returned unchanged. The others are
     * transformed and re-encoded as north 1, east 4, south 2, west 8.
     */
    private Config resolveLocation(Config config) {
        Direction loc = null;
        // Tests run in this order, so a config that matches several takes the first match.
        if(config.isCenter()) {
            loc = Direction.NORTH;
        } else if(config.isLeft()) {
            loc = Direction.EAST;
        } else if(config.isBottom()) {
            loc = Direction.SOUTH;
        } else if(config.isSide()) {
            loc = Direction.WEST;
        } else {
            return config;
        }

        loc = loc.apply(this.context.getTransform());
        if(loc.equals(Direction.NORTH)) {
            return Config.of((byte)1);
        } else if(loc.equals(Direction.EAST)) {
            return Config.of((byte)4);
        } else if(loc.equals(Direction.SOUTH)) {
            return Config.of((byte)2);
        } else if(loc.equals(Direction.WEST)) {
            return Config.of((byte)8);
        } else {
            throw new RuntimeException("Should not reach... " + config);
        }
    }

    public LayoutContext getContext() {
        return this.context;
    }

    /**
     * For each child reached along the root's out edges, in edge order, the child's alignment is
     * passed through toOrientation and handed to the callback.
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
            // Runs even if getNodeAlignment or the callback throws, so graph never stays set after
            // this call.
            this.graph = null;
        }
    }

    /**
     * A zero context value at (0, 0) builds the comparator with true and takes the sign from axis
     * 1; otherwise it uses false and axis 0; a negative axis value sets the sign to -1.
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
     * Null bounds give null; otherwise x and y become a Direction, go through the context
     * transform and are read back as coordinates 0 and 1 of a new point.
     */
    public static Point alignBounds(LayoutContext context, Point bounds) {
        if(bounds == null) {
            return null;
        } else {
            Direction direction = Direction.of(bounds.getX(), bounds.getY());
            direction = direction.apply(context.getTransform());
            return new Point(direction.coordinate(0), direction.coordinate(1));
        }
    }

    protected Point getBounds(Edge targetEdge) {
        // Needs graph set, which holds only during placeGraph or placeNodes.
        return alignBounds(this.context, this.graph.getPoint(targetEdge));
    }

    NodeGroupLayout createBox(Edge edge, LayoutNode node) {
        return new NodeGroupLayout(this.context, this.graph, edge, node);
    }

    TreeEdgeRoute createSubtree(Node subtree, LayoutNode root) {
        // The subtree is wrapped from cachedInfo, so it is not added to placements.
        return new TreeEdgeRoute(this.getCachedPlacement(subtree), root);
    }

    public Placement placeGraph(DataMap nodeShapes, DataMap subtreeShapes, LayoutGraph tree, Node root, byte ori) {
        // The maps cross over: subtreeShapes feeds nodeInfo and nodeShapes feeds cachedInfo.
        this.nodeInfo = subtreeShapes;
        this.cachedInfo = nodeShapes;
        this.graph = tree;

        // Reset before createNodePlacement so the list gathers only placements made in this pass.
        this.placements = new ArrayList();
        LayoutNode result = this.createNodePlacement(root, this.toMirror(ori));
        result.arrange();
        return result.toPlacement();
    }

    public TraversalCallback createLayout(LayoutOptions opts, LayoutGraph tree, Node root) {
        // Returns null here; DelegatingNodePlacer overrides it with a real layout.
        return null;
    }

    public Comparator getComparator() {
        return this.createNodeComparator();
    }
}
