package layout.tree;

import app.geom.Interval;
import app.geom.Point;
import app.layout.Config;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeBag;
import app.lookup.EdgeCursor;
import app.lookup.Node;
import app.lookup.NodeCursor;
import java.util.Comparator;

/**
 * Arranges child nodes in the rows of a grid; the row of each child is
 * taken from the data provider registered under {@link #GRID_KEY}.
 */
public class GridNodePlacer extends AbstractNodePlacer {
  /**
   * Lookup key for the data provider that assigns each child node its grid row.
   */
  public static final Object GRID_KEY = "y.layout.tree.GridNodePlacer.GRID_DPKEY";
  private Alignment2 placer;

  public GridNodePlacer() {
    this(LayoutContext.DEFAULT);
  }

  public GridNodePlacer(LayoutContext context) {
    this(context, Alignment2.RIGHT_OUTSIDE);
  }

  public GridNodePlacer(LayoutContext context, Alignment2 p) {
    super(context);
    placer = p;
  }

  protected byte getNodeAlignment(Node node) {
    return 0;
  }

  /**
   * Places children row by row from the grid data. It then routes every child edge through
   * connector segments shared by all children.
   */
  protected LayoutNode createNodePlacement(Node node, byte sideParent) {
    boolean check = guard;
    LayoutNode parent = getCachedPlacement(node);

    // leaf node
    if (node.getDegree() == 0) {
      applyPortConstraints(node, sideParent, parent);
      return parent;
    }

    // lookup optional grid assignment, else use a default one
    DataMap provided = node.getGraph().getDataProvider(GRID_KEY);
    // Without a registered provider, rows are read from an EmptyDataMap instead.
    DataMap gridLines = provided != null ? provided : new EmptyDataMap(null);
    node.sortOutEdges(new GridCallback(this, gridLines));

    // The parent is moved by minus its extent and spacing before the children are placed.
    parent.translate(-parent.getExtent() - spacing);

    double maxY = -Double.MAX_VALUE;
    // A new row opens only when a child's row number exceeds the current one. A smaller number
    // stays in the current row, so children must come in ascending row order.
    int grid = gridLines.getInt(node.getFirstEdge().getTarget());

    Interval offsets = createBounds(0.0);
    Interval depths = createBounds(0.0);

    // keeping track of first child for alignment with parent
    LayoutNode first = null;
    LayoutNode last = null;

    EdgeBag bag = new EdgeBag(node.getChildren());
    // The largest top gap in the first row, used to line up the tops of that row's children.
    double maxLevelHeight = computeGroupSpacing(bag, grid, gridLines);

    // place the laid out children at their intermediate locations
    int routeGrid;
    EdgeCursor ec = node.getEdges();
    while (true) {
      if (ec.ok()) {
        Node next = ec.current().getTarget();
        int gridNew = gridLines.getInt(next);
        routeGrid = gridNew;
        if (check) break;

        // new row - new extension in breadth
        if (gridNew > grid) {
          offsets = createBounds(maxY + spacing);
          depths = createBounds(0.0);
          maxLevelHeight = computeGroupSpacing(bag, gridNew, gridLines);
        }
        grid = gridNew;

        // the child node to place
        LayoutNode m = createPlacement(next);

        if (first == null) { first = m; }
        last = m;

        // Each child is shifted by how much less top gap it has than the row maximum. For example,
        // a row maximum of 10 and a child top gap of 4 give spacing + 6.
        m.setSpan(offsets, spacing + (maxLevelHeight - computeVerticalGap(m, true)));

        // positioning
        double dm = m.getHeight();
        m.getLayoutSpan(3).set(0.0, dm, m.getCenter());
        // The row's depth bounds are copied and widened by spacing on both sides, so each
        // child follows the previous one with that spacing.
        Interval bx = depths.copy(false, false);
        bx.extend(spacing, spacing, true);
        m.setRange(bx, spacing);
        depths.setRange(0.0, dm, m.getCenter());

        // set offsets
        m.setPositionBounds(depths);
        m.clear();

        // maxY collects the largest extent so that the next row starts below it.
        maxY = Math.max(maxY, m.getExtent());
        ec.next();
        if (!check) continue;
      }

      // align the parent with its children
      placer.alignNode(parent, placements, spacing);
      // Children are cleared for the alignment and re-added after edge routing. maxY is reset for
      // the second pass.
      parent.clear();
      maxY = -Double.MAX_VALUE;
      routeGrid = gridLines.getInt(node.getFirstEdge().getTarget());
      break;
    }
    int lineGrid = routeGrid;

    // connector segments shared by the child edges
    Interval base = createBounds(0.0);
    double baseBottom = computeVerticalGap(parent, false);
    double topGap = computeVerticalGap(parent, true);
    double innerHeight = parent.getOuterHeight() - topGap - baseBottom;
    // The middle segment lies below the base by half the inner height, plus the bottom gap and
    // spacing. The inner height is the outer height minus the top and bottom gaps.
    Polyline midSegment = new Polyline(new Point(0.0, base.getMin() - innerHeight * 0.5 - baseBottom - spacing));
    Polyline verticalSegment = new Polyline(new Point(0.0, base.getMin()));
    // The joint toward the parent sits at half the first child's left.
    Polyline toParent = new Polyline(new Point(first.getLeft() * 0.5, 0.0));

    EdgeCursor edges = node.getEdges();
    while (true) {
      if (edges.ok()) {
        Edge e = edges.current();
        Node nc = e.getTarget();
        LayoutNode m = createPlacement(nc);
        int row = gridLines.getInt(nc);
        if (check) break;

        // new row - new extension in breadth
        if (row > lineGrid) {
          // Each new row moves the vertical segment below the deepest extent seen so far, plus
          // spacing.
          verticalSegment = new Polyline(new Point(0.0,
                                                   base.getMin() + maxY + spacing));
          lineGrid = row;
        }

        // route the edge along the shared segments
        NodeGroupLayout gl = createBox(e, m);
        gl.addPolyline(verticalSegment);
        gl.addPolyline(toParent);
        gl.addPolyline(midSegment);
        gl.setSide(1);
        gl.setLevel(2);
        gl.setSide(3);
        gl.finishLayout();
        maxY = Math.max(maxY, m.getExtent());
        edges.next();
        if (!check) continue;
      }
      // Restores the children that were cleared before the parent alignment.
      parent.addChildren(placements); // restore children
      break;
    }

    // The bounds widen to the centers of the first and last child and take the first child's
    // height.
    if (first != null) {
      // extend the bounds to the first and last child
      parent.setBounds(new Interval(Math.min(parent.getLeft(), first.getCenter()),
                                    Math.max(parent.getRight(), last.getCenter()),
                                    first.getHeight()));
    }
    applyPortConstraints(node, sideParent, parent);
    return parent;
  }


  /**
   * Returns the largest top gap among bag nodes in the given row, or 0 when no node is in that
   * row.
   */
  private double computeGroupSpacing(EdgeBag bag, int grid, DataMap gridLines) {
    boolean check = guard;

    double maxTopGap = 0;
    for (NodeCursor nc = bag.nodes(); nc.ok();) {
      Node child = nc.current();
      if (gridLines.getInt(child) == grid) {
        LayoutNode nd = new LayoutNode(context, (Placement) nodeInfo.get(child));
        double dm = computeVerticalGap(nd, true);
        maxTopGap = Math.max(maxTopGap, dm);
      }
      nc.next();
      if (check) break;
    }
    return maxTopGap;
  }

  private double computeVerticalGap(LayoutNode n, boolean top) {
    // The top gap is the box's minY less the inset, and the bottom gap is the extent past the
    // box's maxY. For example, minY 5 with inset 2 gives 3.
    return top ? (n.getBox().getMinY() - n.getInset()) : n.getExtent() - n.getBox().getMaxY();
  }

  private Interval createBounds(double off) {
    // An unbounded interval that carries only the offset.
    return new Interval(-Double.MAX_VALUE, Double.MAX_VALUE, off);
  }

  public Comparator getComparator() {
    return new GridNodeComparator(this);
  }

  /**
   * Only routes the port constraints; no mid, lead, end or tail marker is set on the route.
   */
  private void applyPortConstraints(Node node, byte parentSide, LayoutNode p) {
    boolean check = guard;
    if (node.getGroup() == null) {
      return;
    }
    Config loc = computeLocation(node);
    LayoutRoute r = createSubtree(node, p);

    switch (parentSide) {
      case 0:
        switch (loc.getMode()) {
          case 1:
            r.routeLeft(0, true);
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
        if (!check) break;
      case 1:
        switch (loc.getMode()) {
          default:
            if (!check) break;
          case 4:
            r.routeCenter(0, true);
            if (!check) break;
          case 2:
            r.routeRight(0, true);
            r.routeCenter(0, true);
            if (!check) break;
          case 8:
            r.routeStart(0, true);
        }
        if (!check) break;
      case 2:
        switch (loc.getMode()) {
          case 1:
            r.routeLeft(0, true);
            r.routeStart(1, true);
            if (!check) break;
          default:
            r.routeCenter(1, true);
            if (!check) break;
          case 2:
            r.routeRight(0, true);
            r.routeCenter(1, true);
            if (!check) break;
          case 8:
            r.routeStart(1, true);
        }
        if (!check) break;
      case 3:
        switch (loc.getMode()) {
          case 1:
            r.routeLeft(0, true);
            if (!check) break;
          case 4:
            r.routeCenter(0, true);
            r.routeLeft(0, true);
            if (!check) break;
          case 2:
            r.routeRight(0, true);
        }
    }
    p.commit();
  }

  /**
   * Returns the alignment for placing a node besides its children.
   * The default is Alignment2.RIGHT_OUTSIDE.
   */
  public Alignment2 getPlacer() {
    return placer;
  }

  /**
   * Sets the alignment for placing a node besides its children.
   */
  public void setPlacer(Alignment2 placer) {
    this.placer = placer;
  }
}
