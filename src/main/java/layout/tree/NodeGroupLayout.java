/*
 * Collects the route of one tree edge for a parent placer. The placer either sets a side or
 * anchors the child, may add via polylines, and then calls apply or its aliases finish and
 * finishLayout. Every point goes through add, which also widens the sibling span and the farthest
 * depth that getBounds reports, so the placer can merge the edge into its contour. Parent
 * positions come from fresh Placements of the edge's source, so they show the graph as it is when
 * read.
 */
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

    /**
     * The child lies after the parent on the sibling axis; the edge enters it from the side, or
     * from above where the child's own edges leave that side.
     */
    void anchorEnd(int side) {
        this.side = side;
        anchored = true;
        // the edge enters the child's side at its center height, without the child's own connector
        child.toPlacement().points.clear();
        // px is the parent's center on the sibling axis and cy the child's center depth.
        double px = new LayoutNode(context, new Placement(graph, edge.getSource())).getCenter();
        double cy = child.getY() + child.getHeight() / 2;
        // Example: a child at depth 100 with height 40 normally gets one point (px, 120). If one
        // of its own edges already leaves at 120 toward px, the route instead goes to (px, 80) and
        // then to (child center, 80), entering the child's top.
        if (leaves(px, cy)) {
            // the child's own edges leave it there: run half its height above it, enter its top
            cy = child.getY() - child.getHeight() / 2;
            add(px, cy);
            px = child.getCenter();
        }
        add(px, cy);
    }

    /** Whether one of the child's own edges leaves its center at depth y toward x. */
    private boolean leaves(double x, double y) {
        ArrayList kids = child.toPlacement().children;
        for (int i = 0; i < kids.size(); i++) {
            ArrayList q = ((Placement) kids.get(i)).points;
            double[] e = q.isEmpty() ? null : (double[]) q.get(q.size() - 1);
            double[] l = e == null ? null : context.toLocal(e[0], e[1]);
            // A grandchild's last connector point marks where its edge meets this child. It counts
            // when it is level with y within 1e-6 and on the same side of the child's center as x,
            // which makes the product of the two signed offsets positive.
            if (l != null && Math.abs(l[1] - y) < 1e-6 && (l[0] - child.getCenter()) * (x - child.getCenter()) > 0) {
                return true;
            }
        }
        return false;
    }

    void addPolyline(Polyline p) {
        via.add(p);
    }

    /**
     * The start shared by the edges to all children, on the parent; the route starts at the
     * parent's center anyway, so the edge still takes the bus below the parent.
     */
    void setPolyline(Polyline p) {
    }

    /** Ordering hint among edges sharing via points; a single-bend route does not depend on it. */
    void setLevel(int level) {
    }

    /** Ordering hint among edges sharing via points; a single-bend route does not depend on it. */
    void setPriority(int priority) {
    }

    void apply() {
        // An anchored route was completed when anchorEnd ran, so apply adds nothing more.
        if (anchored) {
            return;
        }
        LayoutNode parent = new LayoutNode(context, new Placement(graph, edge.getSource()));
        ArrayList own = child.toPlacement().points;
        double ex = child.getCenter();
        double ey = child.getConnectorY();
        // The route continues from the end of the child's own connector if it has one, otherwise
        // from the child's top center.
        if (!own.isEmpty()) {
            double[] e = (double[]) own.get(own.size() - 1);
            double[] l = context.toLocal(e[0], e[1]);
            ex = l[0];
            ey = l[1];
        }
        if (!via.isEmpty()) {
            // each via point is a line of the route toward the parent: in turn a line across the
            // depth axis at the point's depth and one along it at the point's sibling offset
            for (int i = 0; i < via.size(); i++) {
                Point p = (Point) ((Polyline) via.get(i)).points.get(0);
                if (i % 2 == 0) {
                    ey = p.getY();
                } else {
                    ex = p.getX();
                }
                add(ex, ey);
            }
            return;
        }
        if (side != 0) {
            // For sides other than 0, the bend sits below the parent's center, level with the
            // child's center depth.
            add(parent.getCenter(), child.getY() + child.getHeight() / 2);
        } else {
            double pb = parent.getY() + parent.getHeight();
            // The source has at least this out-edge, so firstOutEdge is not null. fy is the top of
            // the parent's first child and pulls the bus up only when it lies below the parent's
            // bottom; e.g. parent bottom 50, connector end 110 and fy 90 put the bend at (50 + 90)
            // / 2 = 70.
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
        // minX, maxX and depth start inverted, so getBounds before any point returns a range whose
        // start lies above its end.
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
