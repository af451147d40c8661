package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Alignment that aligns {@link LayoutNode#getCenterX() center} of the given node
 * with the center of the given middle node from {@code nl}.
 */
class MedianAlignment extends Alignment2 {
    /**
     * Aligns the given node with the center of the middle node in {@code nl},
     * i.e. the one at index {@code nl.size() / 2}. In case {@code nl}
     * contains an even number of nodes, the alignment is the average
     * between the two center nodes.
     *
     * @param n    Node to be aligned.
     * @param nl   List of nodes in given order.
     * @param cb   Ignored.
     * @param inset Ignored.
     */
    protected void alignWithBounds(LayoutNode n, List nl, Rectangle2D cb, double inset) {
        double nc;
        // An empty list counts as even, so get throws IndexOutOfBoundsException; nl must not be
        // empty.
        if (nl.size() % 2 == 0) {
            LayoutNode next = (LayoutNode) nl.get(nl.size() / 2);
            LayoutNode prev = (LayoutNode) nl.get(nl.size() / 2 - 1);
            // Example: four nodes with centers 0, 10, 30, 40 give (30 + 10) / 2 = 20.
            nc = (next.getCenterX() + prev.getCenterX()) / 2.0D;
            if (AbstractNodePlacer.guard) {
                nc = ((LayoutNode) nl.get(nl.size() / 2)).getCenterX();
            }
        } else {
            nc = ((LayoutNode) nl.get(nl.size() / 2)).getCenterX();
        }

        n.moveX(-n.getCenterX() + nc);
    }
}
