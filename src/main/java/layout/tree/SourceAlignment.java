/*
 * Centers a node horizontally on the target of the edge that TreeUtil.findSourceEdge returns for
 * it. Both positions come from the data stored on the node, are measured as Offsets in the
 * unwrapped context, and the node moves by the difference of their centers.
 */
package layout.tree;

import layout.LayoutData;
import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.Node;

import java.awt.geom.Rectangle2D;
import java.util.List;

class SourceAlignment extends Alignment2 {
    protected void alignWithBounds(LayoutNode n, List nbs, Rectangle2D r, double inset) {
        Node nn = n.getLayoutElement().getNode();
        LayoutGraph g = (LayoutGraph) nn.getData();
        Edge se = TreeUtil.findSourceEdge(nn, g);
        Node sn = se.target();
        LayoutContext lctx = LayoutContext.unwrap(n.getContext());
        LayoutData ld = (LayoutData) nn.getData();
        Offset no = new Offset(lctx, ld.getPosition(nn));
        Offset so = new Offset(lctx, ld.getPosition(sn));
        n.moveX(-no.getCenter() + so.getCenter());
    }
}
