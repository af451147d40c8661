/*
 * Routes a node's self-loops in list order, each on a ring outside the one before; a loop's bends
 * are the points where its ends' perpendicular lines meet the ring, with every ring corner passed
 * in between. Constraints and the box come from the graph's data maps under SOURCE, TARGET and
 * OBSTACLE, so these must be registered before routeNode. For the first loop with a new pair of
 * sides, nest reorders the free ends of that whole bundle before PortHandler moves each end onto
 * the border. Orientation and spread only choose the way round for loops to the opposite side.
 */
package app.route.layout;

import app.geom.Point;
import app.geom.Rectangle;
import app.geom.SegmentSink;
import app.layout.Config;
import app.layout.LayoutGraph;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.ListCell;
import app.lookup.Node;
import java.util.ArrayList;

/**
 * Routes the self-loops of one node orthogonally around its box. Each loop leaves through the
 * side of its source end, runs on a ring of its own around the box and comes back through the
 * side of its target end, turning at the ring corners in between. The rings grow outward in the
 * order of the loops: by the bundle spacing after a loop with the same two sides, by the edge
 * spacing otherwise.
 */
class SegmentRouter {

    /** Edge data map of the resolved source constraint (app.layout.Config). */
    static final Object SOURCE = "SegmentRouter#SOURCE";

    /** Edge data map of the resolved target constraint. */
    static final Object TARGET = "SegmentRouter#TARGET";

    /**
     * routeNode reads only SOURCE, TARGET and OBSTACLE; these keys are not read here.
     */
    static final Object SEGMENT = "SegmentRouter#SEGMENT";

    static final Object LABEL = "SegmentRouter#LABEL";

    static final Object POLICY = "SegmentRouter#POLICY";

    /** Node data map of the box (app.geom.Rectangle) to route around. */
    static final Object OBSTACLE = "SegmentRouter#OBSTACLE";

    /**
     * Ring gap taken before a loop whose pair of sides differs from the previous loop's, including
     * the first loop.
     */
    private final double edgeSpacing;

    /**
     * Ring gap taken between consecutive loops with the same source and target sides.
     */
    private final double bundleSpacing;

    private PortLookup portLookup;

    /** Quarter turns clockwise of the layout; turns the side that loops to the opposite side pass. */
    private byte orientation;

    /** When positive, loops to the opposite side change their way round after this many loops. */
    private int spread;

    SegmentRouter(double edgeSpacing, double bundleSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.bundleSpacing = bundleSpacing;
    }

    void setPortLookup(PortLookup portLookup) {
        this.portLookup = portLookup;
    }

    void setOrientation(byte orientation) {
        this.orientation = orientation;
    }

    void setSpread(int spread) {
        this.spread = spread;
    }

    /**
     * Routes the loops listed from first on, all at node, writing their bends in absolute
     * coordinates and putting their slotted ends on the border of their sides.
     */
    void routeNode(LayoutGraph layout, Node node, ListCell first, BendHandler bends,
            PortHandler ports, SegmentSink[] sinks, NodePolicy policy, RoutingContext context) {
        // Constraints are fetched per edge, but the box only once, so it must be in place for node
        // before the call.
        DataMap sources = layout.getData(SOURCE);
        DataMap targets = layout.getData(TARGET);
        Rectangle box = (Rectangle) layout.getData(OBSTACLE).get(node);
        // Rings are centred on the box centre.
        double cx = box.getX() + box.getWidth() / 2;
        double cy = box.getY() + box.getHeight() / 2;
        // Distance from the box border to the current loop's ring; it only grows, so every loop
        // lies outside all earlier ones.
        double ring = 0;
        // -1 means no previous loop, so the first loop is unbundled unless a side code equals -1.
        int lastSource = -1, lastTarget = -1;
        int opposite = 0;
        for (ListCell cell = first; cell != null; cell = cell.next()) {
            Edge edge = (Edge) cell.value();
            Config sc = (Config) sources.get(edge);
            Config tc = (Config) targets.get(edge);
            // Example: two loops from side code 8 to side code 1: the first adds edgeSpacing, the
            // second bundleSpacing.
            boolean bundled = sc.side() == lastSource && tc.side() == lastTarget;
            ring += bundled ? bundleSpacing : edgeSpacing;
            lastSource = sc.side();
            lastTarget = tc.side();
            // directions pointing out of the two sides
            int out = Sides.rotate(sc.side(), 2);
            int back = Sides.rotate(tc.side(), 2);
            // Since - binds tighter than &, this is (back - out) mod 4, the clockwise quarter
            // turns from out to back: 0 same side, 1 or 3 one corner, 2 opposite. Example: out 1,
            // back 0 gives 3.
            int turn = back - out & 3;
            // Only opposite-side loops choose a way; opposite counts them per node so wayRound can
            // alternate. Otherwise step equals turn, which takes the short way, and a same-side
            // loop (step 0) gets no corners.
            int step = turn == 2 ? wayRound(out, opposite++) : turn;
            // nest runs only at the first loop of a bundle, since it reorders the whole bundle
            // from that cell on.
            if (!bundled) {
                // the way the ring runs off each end; a loop back to the same side runs from its
                // source lane towards its target lane, clockwise
                int s = step == 0 ? 1 : step;
                // Example: a same-side loop out of north (out 0, back 0, s 1): the source end runs
                // off east (1) and may be reversed, the target end runs off west (3) and is left
                // alone.
                nest(layout, cell, sources, targets, true, out + s & 3);
                nest(layout, cell, sources, targets, false, back - s & 3);
            }
            // Placed after nest, so the reordered points are the ones moved onto the border; p1
            // and p2 are absolute.
            Point p1 = ports.place(edge, true, out, sc.isSet());
            Point p2 = ports.place(edge, false, back, tc.isSet());
            // Half extents of the ring: half the box plus the ring distance.
            double rx = box.getWidth() / 2 + ring;
            double ry = box.getHeight() / 2 + ring;
            // Bend order: exit point on the ring, the corners in step order, entry point on the
            // ring; the end points themselves are not in the list.
            ArrayList points = new ArrayList();
            points.add(onRing(out, p1, cx, cy, rx, ry));
            // Adds one corner per side change. Example: out 1, back 3, step 1: corners (1,2) and
            // (2,3), and the loop stops at d 3.
            for (int d = out; d != back; d = d + step & 3) {
                points.add(corner(d, d + step & 3, cx, cy, rx, ry));
            }
            points.add(onRing(back, p2, cx, cy, rx, ry));
            bends.setBends(edge, points);
        }
    }

    /**
     * Reverses the order of the slotted source (or target) ends among the loops of the bundle from
     * first on (the loops with its two sides) where the ring runs off those ends east or south
     * (dir). The lanes hand out their points inside out in increasing coordinate, and for the
     * loops to nest each outer loop's end must lie behind the inner ones', against dir.
     */
    private static void nest(LayoutGraph layout, ListCell first, DataMap sources, DataMap targets,
            boolean source, int dir) {
        // West and north runs leave the lane order as handed out.
        if (dir != 1 && dir != 2) {
            return;
        }
        Edge e0 = (Edge) first.value();
        int sourceSide = ((Config) sources.get(e0)).side();
        int targetSide = ((Config) targets.get(e0)).side();
        ArrayList edges = new ArrayList();
        ArrayList ends = new ArrayList();
        // Only the consecutive run of loops sharing first's two sides is collected, so loops with
        // equal side pairs must be adjacent in the list.
        for (ListCell c = first; c != null; c = c.next()) {
            Edge e = (Edge) c.value();
            if (((Config) sources.get(e)).side() != sourceSide
                    || ((Config) targets.get(e)).side() != targetSide) {
                break;
            }
            // Constrained ends keep their points and take no part in the reversal.
            if (!((Config) (source ? sources : targets).get(e)).isSet()) {
                edges.add(e);
                // Inserting at the front reverses the points. Example: ends A, B, C at points a,
                // b, c become A at c, B at b, C at a.
                ends.add(0, source ? layout.sourcePoint(e) : layout.targetPoint(e));
            }
        }
        // The source node serves for both ends, as these are self-loops at one node.
        Node node = e0.getSource();
        for (int i = 0; i < edges.size(); i++) {
            Point p = (Point) ends.get(i);
            // Stored as offsets from the node's getX/getY, the same form PortHandler writes.
            Point rel = new Point(p.x - layout.getX(node), p.y - layout.getY(node));
            if (source) {
                layout.setSourcePoint((Edge) edges.get(i), rel);
            } else {
                layout.setTargetPoint((Edge) edges.get(i), rel);
            }
        }
    }

    /**
     * The clockwise (1) or counter-clockwise (3) way round for the j-th loop at a node that goes
     * to the opposite side: past the side east turned by the orientation where that is one of
     * the two ways, clockwise otherwise; with a spread, the way flips after every spread loops.
     */
    private int wayRound(int out, int j) {
        // East turned clockwise by orientation quarter turns. Example: orientation 1 gives 2,
        // south.
        int preferred = 1 + orientation & 3;
        // out + 3 & 3 is the side one quarter counter-clockwise of out; when that is the preferred
        // side, going counter-clockwise (3) passes it. Example: out 3, preferred 2: (3 + 3) & 3 =
        // 2, step 3, so the loop goes round west, south, east.
        int step = (out + 3 & 3) == preferred ? 3 : 1;
        // Loops 0..spread-1 keep the way, the next spread loops flip it, and so on; spread 2 gives
        // a, a, b, b, a. Spread 0 or less never flips.
        if (spread > 0 && (j / spread & 1) == 1) {
            step = 4 - step;
        }
        return step;
    }

    /**
     * The point where the line from p out of the side facing dir meets the ring.
     */
    private static Point onRing(int dir, Point p, double cx, double cy, double rx, double ry) {
        // Keeps p's coordinate along the side and takes the other from the ring line, so the first
        // and last segments stand perpendicular to the side.
        switch (dir) {
        case 0:
            return new Point(p.x, cy - ry);
        case 1:
            return new Point(cx + rx, p.y);
        case 2:
            return new Point(p.x, cy + ry);
        default:
            return new Point(cx - rx, p.y);
        }
    }

    /**
     * The ring corner between the sides facing the directions d and e.
     */
    private static Point corner(int d, int e, double cx, double cy, double rx, double ry) {
        // d and e are a quarter turn apart, so one is odd (east or west) and one even (north or
        // south); h gives the x side and v the y side. Example: d 1, e 2 gives (cx + rx, cy + ry),
        // the lower right corner.
        int h = (d & 1) == 1 ? d : e;
        int v = (d & 1) == 0 ? d : e;
        return new Point(h == 1 ? cx + rx : cx - rx, v == 0 ? cy - ry : cy + ry);
    }
}
