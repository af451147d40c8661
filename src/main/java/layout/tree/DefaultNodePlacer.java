/*
 * Places a node's first child, then walks the remaining outgoing edges in pairs, fitting each pair
 * against the previous pair's extent and a running bounds interval. The parent is then aligned
 * with its children. Paired children are attached under the first child's placement, and that
 * placement is attached to the parent last. The parent's bounds are widened to the extreme child
 * centers and its own edges before port constraints route the subtree by group location mode and
 * the incoming side.
 */
package layout.tree;

import app.geom.Interval;
import app.layout.Config;
import app.lookup.Edge;
import app.lookup.Node;

/**
 * Node placer that places the first child of a node and then the remaining
 * children two at a time.
 */
public class DefaultNodePlacer extends AbstractNodePlacer {
  /**
   * Multiplied by spacing to give the gap used for each pair's first child; with spacing 10 the
   * gap is 3.3.
   */
  private double nodeGap = 0.33d;
  private Alignment2 placer = Alignment2.CENTER;

  public DefaultNodePlacer() {
    this(LayoutContext.DEFAULT);
  }

  public DefaultNodePlacer(LayoutContext context) {
    super(context);
  }

  protected byte getNodeAlignment(Node node) {
    return 0;
  }

  protected LayoutNode createNodePlacement(Node node, byte parentSide) {
    // guard is read once. When it is true, the pair loop exits before placing any pair and goes
    // straight to the final alignment.
    boolean check = guard;
    LayoutNode parent = getCachedPlacement(node);

    // leaf node
    if (node.getDegree() == 0) {
      applyPortConstraints(node, parentSide, parent);
      return parent;
    }

    Interval offsets = new Interval(0.0);
    Interval bounds = new Interval(0.0);
    Interval depths = new Interval(offsets.getMin());

    // offsets, bounds and depths start at 0 and are shared by all children. offsets seeds the
    // spans, bounds moves after each pair, and depths becomes each child's offset bounds.
    parent.placeAt(offsets, 0.0);
    parent.clear();

    double minX = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE;

    // place the first child
    Edge e = node.getFirstEdge();
    LayoutNode n = createPlacement(e.getTarget());
    n.commit();
    n.setSpan(offsets, spacing);
    n.setRange(bounds, spacing * 0.5);

    NodeGroupLayout box = createBox(e, n);
    box.setSide(0);
    box.apply();

    minX = Math.min(minX, n.getCenter());
    maxX = Math.max(maxX, n.getCenter());

    // The first child's box maximum becomes the third value of the parent's final bounds.
    double maxLayoutSpan = box.getBounds().getMax();
    n.commit();

    // assign initial values
    n.setPositionBounds(bounds);
    n.setOffsetBounds(depths);
    LayoutNode prev = n;

    // place the remaining children two at a time
    double gap = spacing * getNodeGap();
    // cursor names the edge whose two successors form the next pair, so edges 2 and 3 come first,
    // then 4 and 5. When a pair has no second edge, cursor becomes null and pairing ends.
    Edge cursor = node.getFirstEdge();
    while (true) {
      remaining: {
        if (cursor != null) {
          Edge firstEdge = cursor.getNextEdge();
          if (check) break remaining;
          if (firstEdge != null) {
            Edge secondEdge = firstEdge.getNextEdge();

            LayoutNode child = createPlacement(firstEdge.getTarget());
            LayoutNode n2 = null;
            if (secondEdge != null) {
              n2 = createPlacement(secondEdge.getTarget());
            }

            Interval layoutSpan;
            span: {
              if (n2 != null) {
                n2.setSpan(offsets, spacing);
                // The pair's span starts past the deeper of the previous placement and the second
                // child. For extents 12 and 20, it starts at 20. Without a second child, only the
                // previous extent counts.
                layoutSpan = new Interval(Math.max(prev.getExtent(), n2.getExtent()));
                if (!check) break span;
              }
              layoutSpan = new Interval(prev.getExtent());
            }
            child.setSpan(layoutSpan, gap);
            // The top is the smaller of two distances, from bounds to the child's layout span or
            // from bounds to an interval reaching the child's center, minus half the spacing.
            // bounds is updated afterwards, so the next pair is measured against this one.
            child.setTop(Math.min(bounds.distanceTo(child.getLayoutSpan(3)),
                bounds.distanceTo(new Interval(offsets.getMin(),
                                               layoutSpan.getMin(),
                                               child.getCenter()))
                ) - spacing * 0.5);
            bounds.setRange(offsets.getMin(),
                            layoutSpan.getMin(),
                            child.getCenter());

            if (n2 != null) {
              n2.setRange(bounds, spacing * 0.5);

              NodeGroupLayout secondBox = createBox(secondEdge, n2);
              secondBox.setSide(0);
              secondBox.apply();

              minX = Math.min(minX, n2.getCenter());
              maxX = Math.max(maxX, n2.getCenter());

              n2.commit();
              n2.setPositionBounds(bounds);
              n2.setOffsetBounds(depths);
              n.addChild(n2);
            }

            NodeGroupLayout firstBox = createBox(firstEdge, child);
            firstBox.setSide(0);
            firstBox.apply();

            minX = Math.min(minX, child.getCenter());
            maxX = Math.max(maxX, child.getCenter());
            child.commit();
            child.setOffsetBounds(depths);
            child.setPositionBounds(bounds);
            n.addChild(child);
            cursor = secondEdge;
            // prev becomes the second child, or null when there was none; in that case cursor is
            // also null, so the loop ends before prev is read again.
            prev = n2;
            if (!check) continue;
          }
        }
        // Nodes with a flagged source edge are aligned by SOURCE with the full gap and skip the
        // configured placer. All other nodes use the placer with half the gap.
        if (LayoutOptions.hasOption(node, graph)) {
          Alignment2.SOURCE.alignNode(parent, placements, spacing);
          if (!check) break;
        }
      }
      // Reached when the option is absent or guard is true; here the configured placer uses half
      // the spacing.
      placer.alignNode(parent, placements, spacing * 0.5d);
      break;
    }

    // For child centers 5 and 40 and a parent spanning 0 to 30, the bounds run from 0 to 40.
    minX = Math.min(minX, parent.getLeft());
    maxX = Math.max(maxX, parent.getRight());

    parent.setBounds(new Interval(minX, maxX, maxLayoutSpan));
    parent.addChild(n);
    applyPortConstraints(node, parentSide, parent);
    return parent;
  }

  private void applyPortConstraints(Node node, byte parentSide, LayoutNode p) {
    boolean check = guard;
    // The route is created and the placement committed before the group test, so ungrouped nodes
    // are committed too; grouped nodes are committed again after routing.
    LayoutRoute route = createSubtree(node, p);
    p.commit();

    if (node.getGroup() == null) {
      return;
    }

    Config loc = computeLocation(node);
    // With guard false, only the matched side and mode run. On sides 1 and 2, default comes first
    // and routes; on side 0, default routes nothing.
    switch (parentSide) {
      case 0:
        switch (loc.getMode()) {
          default:
            if (!check) break;
          case 4:
            route.routeCenter(0, true);
            if (!check) break;
          case 8:
            route.routeStart(0, true);
            if (!check) break;
          case 2:
            route.routeRight(0, true);
            route.routeCenter(0, true);
        }
        route.setMid(1);
        if (!check) break;
      case 1:
        switch (loc.getMode()) {
          default:
            route.routeLeft(0, true);
            if (!check) break;
          case 2:
            route.routeRight(0, true);
            route.routeCenter(0, true);
            route.routeLeft(0, true);
            if (!check) break;
          case 4:
            route.routeCenter(0, true);
            route.routeLeft(0, true);
            if (!check) break;
          case 8:
            route.routeStart(0, true);
            route.routeLeft(0, true);
        }
        route.setLead(1);
        if (!check) break;
      case 2:
        switch (loc.getMode()) {
          default:
            route.routeLeft(0, true);
            route.routeStart(1, true);
            if (!check) break;
          case 4:
            route.routeCenter(0, true);
            route.routeLeft(0, true);
            route.routeCenter(1, true);
            if (!check) break;
          case 2:
            route.routeRight(0, true);
            route.routeCenter(0, true);
            route.routeLeft(0, true);
            route.routeCenter(1, true);
            if (!check) break;
          case 8:
            route.routeStart(0, true);
            route.routeLeft(0, true);
            route.routeStart(1, true);
        }
        route.setEnd(1);
        if (!check) break;
      case 3:
        switch (loc.getMode()) {
          case 1:
            route.routeLeft(0, true);
            if (!check) break;
          case 4:
            route.routeCenter(0, true);
            route.routeLeft(0, true);
            if (!check) break;
          case 2:
            route.routeRight(0, true);
            route.routeStart(0, true);
            route.routeLeft(0, true);
            if (!check) break;
          default:
            route.routeStart(0, true);
            route.routeLeft(0, true);
        }
        route.setTail(1);
    }
    p.commit();
  }

  /**
   * Returns the alignment for placing a node besides its children.
   * The default is Alignment2.CENTER.
   */
  public Alignment2 getPlacer() {
    return placer;
  }

  /**
   * Sets the alignment for placing a node besides its children.
   */
  public void setPlacer(Alignment2 placer) {
    // No null check is made here; a null placer fails once a node with children reaches the final
    // alignment without the SOURCE option.
    this.placer = placer;
  }

  /**
   * Returns the gap factor for neighbouring child nodes. The default is 0.33d.
   */
  public double getNodeGap() {
    return nodeGap;
  }

  /**
   * Sets the gap factor for neighbouring child nodes.
   */
  public void setNodeGap(double nodeGap) {
    // There is no range check, and the value scales spacing directly. A value of 0 passes a
    // zero gap between paired children.
    this.nodeGap = nodeGap;
  }
}
