package layout.tree;

import app.geom.Point;
import app.geom.Range;
import app.layout.LayoutGraph;
import app.lookup.Edge;

import java.util.ArrayList;

/**
 * Builds the part of a tree edge between a child's connector end and its parent, in the frame of
 * the parent's placer. The points go into the child's Placement, so they move with the child.
 * Without via points it adds one bend: for side 0 on a bus halfway between the parent and the
 * connector end, or the parent's first child if that lies nearer below the parent, for other
 * sides level with the child's center, below the parent's center. An anchored child gets that
 * bend at once, so the moves that follow keep its edge clear of the siblings.
 */
class NodeGroupLayout {
    private final LayoutContext context;
    private final LayoutGraph graph;
    private final Edge edge;
    private final LayoutNode child;
    private final ArrayList via = new ArrayList();
    private int side;
    private boolean anchored;
    private double minX = Double.MAX_VALUE;
    private double maxX = -Double.MAX_VALUE;
    private double depth = -Double.MAX_VALUE;

    NodeGroupLayout(LayoutContext context, LayoutGraph graph, Edge edge, LayoutNode child) {
        this.context = context;
        this.graph = graph;
        this.edge = edge;
        this.child = child;
    }

    void setSide(int side) {
        this.side = side;
    }

    /** The child lies before the parent on the sibling axis; the edge enters it from the side. */
    void anchorStart(int side) {
        anchorEnd(side);
    }

    /** The child lies after the parent on the sibling axis; the edge enters it from the side. */
    void anchorEnd(int side) {
        this.side = side;
        anchored = true;
        add(new LayoutNode(context, new Placement(graph, edge.getSource())).getCenter(), child.getY() + child.getHeight() / 2);
    }

    void addPolyline(Polyline p) {
        via.add(p);
    }

    void setPolyline(Polyline p) {
        via.clear();
        via.add(p);
    }

    /** Ordering hint among edges sharing via points; a single-bend route does not depend on it. */
    void setLevel(int level) {
    }

    /** Ordering hint among edges sharing via points; a single-bend route does not depend on it. */
    void setPriority(int priority) {
    }

    void apply() {
        if (anchored) {
            return;
        }
        if (!via.isEmpty()) {
            for (int i = 0; i < via.size(); i++) {
                ArrayList pts = ((Polyline) via.get(i)).points;
                for (int k = 0; k < pts.size(); k++) {
                    add(((Point) pts.get(k)).getX(), ((Point) pts.get(k)).getY());
                }
            }
            return;
        }
        LayoutNode parent = new LayoutNode(context, new Placement(graph, edge.getSource()));
        ArrayList own = child.toPlacement().points;
        double ex = child.getCenter();
        double ey = child.getConnectorY();
        if (!own.isEmpty()) {
            double[] e = (double[]) own.get(own.size() - 1);
            double[] l = context.toLocal(e[0], e[1]);
            ex = l[0];
            ey = l[1];
        }
        if (side != 0) {
            add(parent.getCenter(), child.getY() + child.getHeight() / 2);
        } else {
            double pb = parent.getY() + parent.getHeight();
            double fy = new LayoutNode(context, new Placement(graph, edge.getSource().firstOutEdge().getTarget())).getConnectorY();
            add(ex, (pb + (fy > pb ? Math.min(ey, fy) : ey)) / 2);
        }
    }

    void finish() {
        apply();
    }

    void finishLayout() {
        apply();
    }

    private void add(double x, double y) {
        child.toPlacement().points.add(context.toGlobal(x, y));
        minX = Math.min(minX, x);
        maxX = Math.max(maxX, x);
        depth = Math.max(depth, y);
    }

    /**
     * The added points as a line over their sibling span whose value is their farthest depth.
     */
    Range getBounds() {
        return new Range(minX, maxX, depth);
    }
}
