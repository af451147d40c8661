package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Strategy for horizontally aligning a node relative to other nodes.
 */
public abstract class Alignment2 {

    /**
     * Alignment that makes this node's center align with the center of the
     * supplied nodes.
     */
    public static final Alignment2 CENTER = new CenterAlignment();

    /**
     * Alignment that makes this node's center align with the median of the
     * supplied node's centers.
     */
    public static final Alignment2 MEDIAN = new MedianAlignment();

    /**
     * Alignment that places this node's right border left of the left
     * border of the supplied nodes, separated by the inset.
     */
    public static final Alignment2 LEFT_OUTSIDE = new LeftOutsideAlignment();

    /**
     * Alignment that places this node's left border right of the right
     * border of the supplied nodes, separated by the inset.
     */
    public static final Alignment2 RIGHT_OUTSIDE = new RightOutsideAlignment();

    /**
     * Alignment that makes this node's left border align with the left
     * border of the supplied nodes.
     */
    public static final Alignment2 LEFT_ALIGNED = new LeftAlignment();

    /**
     * Alignment that makes this node's right border align with the right
     * border of the supplied nodes.
     */
    public static final Alignment2 RIGHT_ALIGNED = new RightAlignment();

    /**
     * Alignment that centers this node over the horizontal span of its
     * children.
     */
    public static final Alignment2 BARYCENTER = new BarycenterAlignment();

    /**
     * Alignment that makes this node's center align with the center of its
     * source node.
     */
    static final Alignment2 SOURCE = new SourceAlignment();

    /**
     * Alignments offered for general use.
     */
    public static final Alignment2[] ALL = {
        Alignment2.CENTER, Alignment2.BARYCENTER,
        Alignment2.LEFT_OUTSIDE, Alignment2.LEFT_ALIGNED,
        Alignment2.RIGHT_ALIGNED, Alignment2.RIGHT_OUTSIDE
    };

    /**
     * Starts each side at the opposite extreme, so the first node sets all four. An empty list
     * gives negative infinite width and height, since -Double.MAX_VALUE minus Double.MAX_VALUE
     * overflows.
     */
    private static Rectangle2D unionBounds(List nodes) {
        boolean guard = AbstractNodePlacer.guard;
        double lb = Double.MAX_VALUE;
        double rb = -Double.MAX_VALUE;
        double tb = Double.MAX_VALUE;
        double bb = -Double.MAX_VALUE;
        Iterator iter = nodes.iterator();

        while (iter.hasNext()) {
            LayoutNode n = (LayoutNode) iter.next();
            NodeBounds nbs = n.getBounds();
            lb = Math.min(lb, nbs.getLeft());
            rb = Math.max(rb, nbs.getRight());
            tb = Math.min(tb, nbs.getTop());
            bb = Math.max(bb, nbs.getBottom());
            if (guard) {
                break;
            }
        }

        return new Rectangle2D.Double(lb, tb, rb - lb, bb - tb);
    }

    /**
     * Aligns n in respect to the supplied nodes.
     */
    final void alignNode(LayoutNode n, List alignTo, double insetH) {
        // The bounds come from computeBounds and are passed on as r.
        this.alignWithBounds(n, alignTo, computeBounds(alignTo), insetH);
    }

    /**
     * Aligns n in respect to the supplied nodes.
     */
    final void alignNodes(LayoutNode n, LayoutNode[] alignTo, double insetH) {
        // Arrays.asList gives a fixed-size list view over the array.
        this.alignNode(n, Arrays.asList(alignTo), insetH);
    }

    /**
     * @param n    Node to align.
     * @param nl   List of nodes to align this node to.
     * @param r    Bounds of nodes in nl.
     * @param inset Inset between this node and the supplied nodes.
     */
    protected abstract void alignWithBounds(LayoutNode n, List nl, Rectangle2D r, double inset);

    /**
     * Origin starts at Double.MAX_VALUE with zero size; an empty list returns that unchanged.
     * A node further left or up moves the origin and keeps the right and bottom edges found so far.
     */
    protected static Rectangle2D computeBounds(List nodes) {
        boolean guard = AbstractNodePlacer.guard;
        Rectangle2D.Double bds = new Rectangle2D.Double(Double.MAX_VALUE, Double.MAX_VALUE, 0.0D, 0.0D);
        Iterator iter = nodes.iterator();

        while (iter.hasNext()) {
            LayoutNode n = (LayoutNode) iter.next();
            double lx = n.getLeft();
            if (lx < bds.x) {
                bds.width = bds.x == Double.MAX_VALUE ? 0.0D : bds.x + bds.width - lx;
                bds.x = lx;
            }

            double ty = n.getTop();
            if (ty < bds.y) {
                bds.height = bds.y == Double.MAX_VALUE ? 0.0D : bds.y + bds.height - ty;
                bds.y = ty;
            }

            double rx = n.getRight();
            if (rx > bds.x + bds.width) {
                bds.width = rx - bds.x;
            }

            double by = n.getBottom();
            if (by > bds.y + bds.height) {
                bds.height = by - bds.y;
                if (guard) {
                    break;
                }
            }
        }

        return bds;
    }

    static Rectangle2D getBounds(List nodes) {
        return unionBounds(nodes);
    }
}
