package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

class LeftOutsideAlignment extends Alignment2 {
    protected void alignWithBounds(LayoutNode n, List nl, Rectangle2D r, double inset) {
        NodeBounds bds = n.getBounds();
        Rectangle2D cb = getBounds(nl);
        // Right border ends inset left of the union's left. Example: width 10, union min 50, inset
        // 5 put the left border at 35.
        n.moveX(-bds.getLeft() + cb.getMinX() - bds.getWidth() - inset);
    }
}
