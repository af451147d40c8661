/*
 * Moves a node so its right border meets the union's right border; width 10 and union max 80 put
 * its left at 70.
 */
package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

class RightAlignment extends Alignment2 {
    protected void alignWithBounds(LayoutNode n, List nl, Rectangle2D r, double inset) {
        NodeBounds bds = n.getBounds();
        Rectangle2D rb = getBounds(nl);
        n.moveX(-bds.getLeft() + rb.getMaxX() - bds.getWidth());
    }
}
