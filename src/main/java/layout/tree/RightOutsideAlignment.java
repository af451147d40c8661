package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

class RightOutsideAlignment extends Alignment2 {
    protected void alignWithBounds(LayoutNode n, List nl, Rectangle2D cb, double inset) {
        NodeBounds bds = n.getBounds();
        Rectangle2D rb = getBounds(nl);
        // The left border lands inset past the union's right border.
        n.moveX(-bds.getLeft() + (rb.getMaxX() + inset));
    }
}
