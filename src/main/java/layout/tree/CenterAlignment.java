package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Simple alignment strategy that aligns the given node's center with
 * the center of the given list of nodes.
 */
class CenterAlignment extends Alignment2 {
    protected void alignWithBounds(LayoutNode n, List nl, Rectangle2D r, double inset) {
        Rectangle2D cb = getBounds(nl);
        NodeBounds bds = n.getBounds();
        // The move equals the union center minus the node center. Example: a node spanning 0..10
        // and a union spanning 40..60 move by 45.
        n.moveX(-(bds.getLeft() + bds.getRight()) * 0.5D + cb.getCenterX());
    }
}
