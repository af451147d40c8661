/*
 * Lets placers read and move a placed subtree in the local frame of a LayoutContext. Every getter
 * takes the graph boxes of the Placement, converts them with context.toLocal and recomputes them
 * on each call. Every move converts a local offset with context.toGlobal and hands it to
 * Placement.move. The node box comes from the root's nodeBox, and the shape is the bounding box of
 * all boxes that Placement.collect gathers. getSide builds contour lines that are measured against
 * a neighbour's Range, and mergeSide writes this contour back into such a Range. Nothing is
 * cached, so every read made after a move reflects it.
 */
package layout.tree;

import app.geom.Range;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A view of one Placement in the local frame of a LayoutContext: x runs along the siblings, y away
 * from the parent. Every value is computed from the current geometry and every move is written
 * through to the graph.
 */
public class LayoutNode {
    private final LayoutContext context;
    private final Placement placement;

    LayoutNode(LayoutContext context, Placement placement) {
        this.context = context;
        this.placement = placement;
    }

    Placement toPlacement() {
        return placement;
    }

    Placement getLayoutElement() {
        return placement;
    }

    LayoutContext getContext() {
        return context;
    }

    /** A graph box {x1, y1, x2, y2} as a local box. */
    private double[] local(double[] g) {
        double[] a = context.toLocal(g[0], g[1]);
        double[] b = context.toLocal(g[2], g[3]);
        // The corners are reordered after conversion so the result stays {left, top, right,
        // bottom} even when the frame reverses an axis; e.g. converted corners (5, 10) and (-5, 0)
        // give {-5, 0, 5, 10}.
        return new double[]{Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1])};
    }

    private double[] node() {
        return local(placement.nodeBox());
    }

    private List boxes() {
        // collect adds fresh arrays and also the placement's own segment arrays; set below
        // replaces list entries, not array contents, so the placement's segments are not altered
        // here.
        List all = new ArrayList();
        placement.collect(all);
        for (int i = 0; i < all.size(); i++) {
            all.set(i, local((double[]) all.get(i)));
        }
        return all;
    }

    private double[] shape() {
        // The box starts inverted so that the first box sets every side; collect always adds the
        // root's node box, so the result never keeps these extremes.
        double[] r = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        List all = boxes();
        for (int i = 0; i < all.size(); i++) {
            double[] b = (double[]) all.get(i);
            for (int k = 0; k < 4; k++) {
                // Indices 0 and 1 (left, top) take the minimum; indices 2 and 3 (right, bottom)
                // take the maximum.
                r[k] = k < 2 ? Math.min(r[k], b[k]) : Math.max(r[k], b[k]);
            }
        }
        return r;
    }

    // node box

    double getX() {
        return node()[0];
    }

    double getY() {
        return node()[1];
    }

    double getWidth() {
        double[] n = node();
        return n[2] - n[0];
    }

    double getHeight() {
        double[] n = node();
        return n[3] - n[1];
    }

    /** The center of the node on the sibling axis. */
    double getCenter() {
        double[] n = node();
        return (n[0] + n[2]) / 2;
    }

    double getCenterX() {
        return getCenter();
    }

    double getPosition() {
        return getCenter();
    }

    Box getBox() {
        return new Box(node(), shape());
    }

    /** Where the connector from the parent meets the node: its top. */
    double getConnectorY() {
        return node()[1];
    }

    /** The depth of the node's far side. */
    double getOffset() {
        return node()[3];
    }

    // shape sides relative to the node's upper left corner, the anchor

    double getLeftOffset() {
        // This is negative when the subtree reaches before the node's left side; e.g. a shape
        // starting at -30 with the node at 10 gives -40.
        return shape()[0] - getX();
    }

    double getRightOffset() {
        return shape()[2] - getX();
    }

    double getCenterXOffset() {
        double[] s = shape();
        return (s[0] + s[2]) / 2 - getX();
    }

    double getTopOffset() {
        return shape()[1] - getY();
    }

    double getBottomOffset() {
        return shape()[3] - getY();
    }

    double getCenterYOffset() {
        double[] s = shape();
        return (s[1] + s[3]) / 2 - getY();
    }

    // shape bounds

    double getLeft() {
        return shape()[0];
    }

    double getTop() {
        return shape()[1];
    }

    double getRight() {
        return shape()[2];
    }

    double getBottom() {
        return shape()[3];
    }

    double getMaxX() {
        return getRight();
    }

    double getExtent() {
        return getBottom();
    }

    double getInset() {
        return getTop();
    }

    double getOuterHeight() {
        double[] s = shape();
        return s[3] - s[1];
    }

    NodeBounds getBounds() {
        return new NodeBounds(shape());
    }

    // moves

    void moveX(double d) {
        // The local step (d, 0) is converted to a graph displacement and passed to move, so the
        // node, its connector points, segments and child shapes all shift together.
        double[] g = context.toGlobal(d, 0);
        placement.move(g[0], g[1]);
    }

    void moveY(double d) {
        double[] g = context.toGlobal(0, d);
        placement.move(g[0], g[1]);
    }

    void translate(double d) {
        moveY(d);
    }

    /** Moves the node's left side to x. */
    void setX(double x) {
        // The move is derived from the current left side; e.g. a node at 12 asked for 20 moves by
        // 8.
        moveX(x - getX());
    }

    /** Moves the node's top to y. */
    void setY(double y) {
        moveY(y - getY());
    }

    /** Shifts along the sibling axis by -d, away from a line d short of the wanted gap. */
    void setTop(double d) {
        moveX(-d);
    }

    // placing against a line

    /** Moves along the depth axis so the top side lies gap below the line. */
    void setSpan(Range line, double gap) {
        // A distance of Double.MAX_VALUE leaves the node where it is; otherwise the node moves by
        // gap - d along the depth axis, e.g. d 4 and gap 10 move it 6.
        double d = line.distanceTo(getSide(0));
        if (d != Double.MAX_VALUE) {
            moveY(gap - d);
        }
    }

    void place(Range line, double gap) {
        setSpan(line, gap);
    }

    /** Moves along the sibling axis so the west side lies gap right of the line. */
    void setRange(Range line, double gap) {
        double d = line.distanceTo(getSide(3));
        if (d != Double.MAX_VALUE) {
            moveX(gap - d);
        }
    }

    void setBounds(Range line, double gap) {
        setRange(line, gap);
    }

    void attachLeft(Range line, double gap) {
        setRange(line, gap);
    }

    /** Moves along the sibling axis so the east side lies gap left of the line. */
    void attachRight(Range line, double gap) {
        // Here the side is measured toward the line, the reverse of setRange, so the move is d -
        // gap; e.g. d 15 and gap 10 move the node 5 toward the line.
        double d = getSide(1).distanceTo(line);
        if (d != Double.MAX_VALUE) {
            moveX(d - gap);
        }
    }

    /** Moves down, if needed, so the top side lies at least gap below the line. */
    void keepDistance(Range line, double gap) {
        double d = line.distanceTo(getSide(0));
        // Only a distance shorter than gap moves the node, and a Double.MAX_VALUE distance never
        // does.
        if (d < gap) {
            moveY(gap - d);
        }
    }

    /** The free distance between the given side and the line, outward from this shape. */
    double distanceTo(int side, Range line) {
        // North and west lie before the shape on their axes, so the distance runs from the line to
        // the side; east and south lie after it, so it runs from the side to the line.
        return side == 0 || side == 3 ? line.distanceTo(getSide(side)) : getSide(side).distanceTo(line);
    }

    // merging sides into lines

    /**
     * The live side line (0 north, 1 east, 2 south, 3 west); a segment set on it is added to this
     * shape.
     */
    Border getSide(int side) {
        List all = boxes();
        // lo selects the axis the side runs along: north and south span x (indices 0 and 2), east
        // and west span y (indices 1 and 3).
        int lo = side % 2 == 0 ? 0 : 1;
        // north takes the smallest top, east the largest right, south the largest bottom, west
        // the smallest left
        boolean min = side == 0 || side == 3;
        // vi is the box coordinate that forms the side: top, right, bottom or left.
        int vi = side == 0 ? 1 : side == 1 ? 2 : side == 2 ? 3 : 0;
        // Both ends of every box on that axis become breakpoints. Between two neighbouring
        // breakpoints the set of covering boxes does not change, so testing the midpoint m is
        // enough.
        double[] pts = new double[2 * all.size()];
        for (int i = 0; i < all.size(); i++) {
            pts[2 * i] = ((double[]) all.get(i))[lo];
            pts[2 * i + 1] = ((double[]) all.get(i))[lo + 2];
        }
        Arrays.sort(pts);
        List segs = new ArrayList();
        for (int i = 1; i < pts.length; i++) {
            double m = (pts[i - 1] + pts[i]) / 2;
            // Equal breakpoints form an empty interval and give no segment.
            if (pts[i - 1] == pts[i]) {
                continue;
            }
            double v = min ? Double.MAX_VALUE : -Double.MAX_VALUE;
            boolean hit = false;
            for (int k = 0; k < all.size(); k++) {
                double[] b = (double[]) all.get(k);
                if (b[lo] <= m && m <= b[lo + 2]) {
                    hit = true;
                    v = min ? Math.min(v, b[vi]) : Math.max(v, b[vi]);
                }
            }
            // Intervals that no box covers are skipped, so the side can have holes; e.g. boxes
            // over 0..10 with top 5 and over 20..30 with top 2 give north segments {0, 10, 5} and
            // {20, 30, 2} and nothing for 10..20.
            if (hit) {
                segs.add(new double[]{pts[i - 1], pts[i], v});
            }
        }
        // When every box has zero length on the axis no segment is found, so a zero-length segment
        // at the node's start keeps the border non-empty.
        if (segs.isEmpty()) {
            double[] n = node();
            segs.add(new double[]{n[lo], n[lo], n[vi]});
        }
        return new Border(this, side, segs);
    }

    Border getLayoutSpan(int side) {
        return getSide(side);
    }

    /** Adds a segment to the shape, given on the axis of the side at the depth or offset v. */
    void addSegment(int side, double from, double to, double v) {
        // North and south segments run along x at depth v, and east and west segments run along y
        // at offset v, so the local point is built in that order.
        double[] a = side % 2 == 0 ? context.toGlobal(from, v) : context.toGlobal(v, from);
        double[] b = side % 2 == 0 ? context.toGlobal(to, v) : context.toGlobal(v, to);
        // The segment is stored as a graph box in placement.segments, so it moves with the
        // placement and counts in every later shape and side.
        placement.segments.add(new double[]{Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1])});
    }

    private void mergeSide(int side, Range line, double gap) {
        List segs = getSide(side).getSegments();
        for (int i = 0; i < segs.size(); i++) {
            double[] s = (double[]) segs.get(i);
            // Each side segment is written over its span with its value shifted by gap; e.g.
            // placeAt with gap 5 turns a south segment {0, 10, 40} into {0, 10, 45}.
            line.set(s[0], s[1], s[2] + gap);
        }
    }

    /** Merges the east side into the line. */
    void setPositionBounds(Range line) {
        mergeSide(1, line, 0);
    }

    void applyRange(Range line) {
        mergeSide(1, line, 0);
    }

    /** Merges the south side into the line. */
    void setOffsetBounds(Range line) {
        mergeSide(2, line, 0);
    }

    void mergeInto(Range line) {
        mergeSide(2, line, 0);
    }

    /** Merges the south side, moved down by gap, into the line. */
    void placeAt(Range line, double gap) {
        mergeSide(2, line, gap);
    }

    // geometry

    /** Adds the segments of r, on the sibling axis at their depth, such as a bus. */
    void setBounds(Range r) {
        // Each segment {from, to, depth} of r becomes a box of this shape along the sibling axis.
        List segs = r.getSegments();
        for (int i = 0; i < segs.size(); i++) {
            double[] s = (double[]) segs.get(i);
            addSegment(0, s[0], s[1], s[2]);
        }
    }

    void setRange(Range r) {
        setBounds(r);
    }

    /** Adds the box with the given top, left, height and width. */
    void setBounds(double top, double left, double height, double width) {
        // Unlike addSegment, this converts two opposite corners of a full box and reorders them
        // into graph order.
        double[] a = context.toGlobal(left, top);
        double[] b = context.toGlobal(left + width, top + height);
        placement.segments.add(new double[]{Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1])});
    }

    // children

    void addChild(LayoutNode child) {
        // Placement.addChild ignores duplicates and the placement itself, so adding the same child
        // again has no further effect.
        placement.addChild(child.placement);
    }

    void add(LayoutNode child) {
        addChild(child);
    }

    void addChildren(List children) {
        for (int i = 0; i < children.size(); i++) {
            addChild((LayoutNode) children.get(i));
        }
    }

    void setPlacements(List children) {
        addChildren(children);
    }

    /**
     * Values are computed from the geometry on each read, so there is nothing to refresh or
     * recompute.
     */
    void clear() {
    }

    void commit() {
    }

    void update() {
    }

    void validate() {
    }

    void arrange() {
    }
}
