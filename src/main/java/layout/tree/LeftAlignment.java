/*
 * Moves a node so its left border meets the left border of the union that getBounds returns for
 * nl.
 */
package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

class LeftAlignment extends Alignment2 {
    protected void alignWithBounds(LayoutNode n, List nl, Rectangle2D r, double inset) {
        NodeBounds bds = n.getBounds();
        Rectangle2D rb = getBounds(nl);
        n.moveX(-bds.getLeft() + rb.getMinX());
    }
}
