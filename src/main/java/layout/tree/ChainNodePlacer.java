/*
 * Places a node's children as a chain. Each outgoing edge's target gets a placement that is
 * attached to the node's placement, and a box built for that edge is put on side 0 and applied
 * after the child is committed. Leaf nodes skip the edge loop. Both paths end in a step that
 * routes the subtree by the group's location mode and the incoming side, then commits the
 * placement.
 */
package layout.tree;

import app.layout.Config;
import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.Node;

/**
 * Node placer that places the children of a node one after another,
 * each with its own box.
 */
public class ChainNodePlacer extends AbstractNodePlacer {
  public ChainNodePlacer() {
    super(LayoutContext.DEFAULT);
  }

  protected byte getNodeAlignment(Node node) {
    return -2;
  }

  protected LayoutNode createNodePlacement(Node node, byte childSide) {
    // guard is read once per call. When it is true, the loop returns after the first edge, so only
    // one child is placed and port constraints are not applied.
    boolean check = guard;
    LayoutNode pn = getCachedPlacement(node);

    if (node.getDegree() == 0) {
      applyPortConstraints(node, childSide, pn);
      return pn;
    }

    for (EdgeCursor ec = node.getEdges() ; ec.ok();) {
      Edge edge = ec.current();
      LayoutNode cn = createPlacement(edge.getTarget());
      pn.addChild(cn);
      NodeGroupLayout b = createBox(edge, cn);
      b.setSide(0);
      cn.commit();
      b.apply();
      ec.next();
      if (check) return pn;
      if (check) break;
    }
    applyPortConstraints(node, childSide, pn);
    return pn;
  }

  private void applyPortConstraints(Node node, byte side, LayoutNode pn) {
    boolean check = guard;
    // Nodes outside a group return here, so this method neither routes nor commits their
    // placement.
    if (node.getGroup() == null) {
      return;
    }

    Config loc = computeLocation(node);
    LayoutRoute r = createSubtree(node, pn);

    // With guard false, each inner case stops at its first break and the outer case stops after
    // its set call, so only the matched side and mode run. An unmatched mode reaches default, or
    // nothing on side 3, and then only the set call runs. With guard true, control falls through
    // into later cases.
    switch (side) {
      case 0:
        switch (loc.getMode()) {
          default:
            if (!check) break;
          case 4:
            r.routeCenter(0, true);
            if (!check) break;
          case 2:
            r.routeRight(0, true);
            r.routeStart(0, true);
            if (!check) break;
          case 8:
            r.routeStart(0, true);
        }
        r.setMid(1);
        if (!check) break;
      case 1:
        switch (loc.getMode()) {
          case 1:
            r.routeLeft(1, true);
            if (!check) break;
          default:
            if (!check) break;
          case 2:
            r.routeRight(0, true);
            if (!check) break;
          case 8:
            r.routeStart(0, true);
            r.routeLeft(1, true);
        }
        r.setLead(1);
        if (!check) break;
      case 2:
        switch (loc.getMode()) {
          case 1:
            r.routeLeft(0, true);
            r.routeStart(1, true);
            if (!check) break;
          case 4:
            r.routeCenter(0, true);
            if (!check) break;
          default:
            if (!check) break;
          case 8:
            r.routeStart(1, true);
        }
        r.setEnd(1);
        if (!check) break;
      case 3:
        switch (loc.getMode()) {
          case 1:
            r.routeLeft(0, true);
            if (!check) break;
          case 4:
            r.routeCenter(0, true);
            r.routeLeft(1, true);
            if (!check) break;
          case 2:
            r.routeRight(0, true);
        }
        r.setTail(1);
    }
    pn.commit();
  }

  public TraversalCallback createLayout(LayoutOptions options, LayoutGraph graph, Node root) {
    return new SubtreeVisitor(this, root);
  }
}
