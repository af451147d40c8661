/*
 * Centers a node over the horizontal span of the targets of its outgoing edges. Each target's
 * position, read from the LayoutData stored on the node, becomes an Offset in the unwrapped
 * context, and the smallest start and largest end give the span.
 */
package layout.tree;

import layout.LayoutData;
import app.lookup.Edge;
import app.lookup.Node;

import java.awt.geom.Rectangle2D;
import java.util.List;

class BarycenterAlignment extends Alignment2 {
    protected void alignWithBounds(LayoutNode n, List nl, Rectangle2D r, double inset) {
        boolean guard = AbstractNodePlacer.guard;
        LayoutContext lctx = n.getContext();
        Node nn = n.getLayoutElement().getNode();
        LayoutData ld = (LayoutData) nn.getData();
        NodeBounds bds = n.getBounds();
        double ml = Double.MAX_VALUE;
        double mr = -Double.MAX_VALUE;

        for (Edge out = nn.firstEdge(); out != null; out = out.nextAtNode()) {
            Node cn = out.target();
            Offset br = new Offset(LayoutContext.unwrap(lctx), ld.getPosition(cn));
            double left = br.getStart();
            double right = left + br.getLength();
            if (guard) {
                break;
            }

            if (left < ml) {
                ml = left;
            }

            if (right > mr) {
                mr = right;
            }

            if (guard) {
                break;
            }
        }

        double tw = bds.getWidth();
        // Moves the node so its center sits on the span midpoint. Example: children spanning
        // 10..50 and a node with left 0 and width 20 give a move of 20.
        n.moveX(-bds.getLeft() + ((ml + mr) * 0.5D - tw * 0.5D));
    }
}
