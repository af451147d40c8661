/*
 * Builds the cell grid in one addRoutes call, in three phases. First it collects sorted cut lines,
 * then creates the cells and announces each one, then records which obstacles cover which cells
 * and announces each cell again. After that, the provider methods answer neighbour, overlap and
 * coverage queries by grid index or by scanning every cell. reset empties everything except the
 * registered lifecycles, so the same instance can partition again.
 */
package app.edge.penalty;

import app.geom.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * The partition of the routing area into a grid of rectangular cells: the area is cut along every
 * side of every obstacle box and at the spacing outside it, so each cell lies wholly inside or
 * outside each obstacle and each obstacle widened by the spacing. Cell events go to the
 * registered lifecycles.
 */
class CellPartition implements RouteProvider, RouteObserver {
   /**
    * Distance of the extra cut lines placed outside each obstacle side.
    */
   private final double spacing;
   /**
    * The lifecycles are told about each cell in reverse order, from the last registered to the
    * first.
    */
   private final List lifecycles = new ArrayList();
   /**
    * Maps each cell to the obstacles covering it. This and cellsOfObstacle are filled in addRoutes
    * and emptied only by reset.
    */
   private final HashMap obstaclesOfCell = new HashMap();
   private final HashMap cellsOfObstacle = new HashMap();
   private Rectangle bounds;
   /**
    * Indexed as [column][row]; the grid is empty until addRoutes runs and again after reset.
    */
   private RoutingNode[][] cells = new RoutingNode[0][0];

   CellPartition(double spacing) {
      this.spacing = spacing;
   }

   public void onRouteAdded(RouteLifecycle lifecycle) {
      lifecycles.add(lifecycle);
   }

   public void onRouteRemoved(RouteLifecycle lifecycle) {
      lifecycles.remove(lifecycle);
   }

   /**
    * Cuts the bounds into cells, assigns the obstacles to the cells they cover, and reports each
    * cell as added and then, once all obstacles are assigned, as final.
    */
   public void addRoutes(List routes, Rectangle bounds) {
      this.bounds = bounds;
      TreeSet xSet = new TreeSet();
      TreeSet ySet = new TreeSet();
      // The four sides of the bounds are always cut lines, so the grid spans the whole area; with
      // no obstacles and non-empty bounds it is a single cell.
      cut(xSet, bounds.getX(), bounds.getX(), bounds.getX() + bounds.getWidth());
      cut(xSet, bounds.getX() + bounds.getWidth(), bounds.getX(), bounds.getX() + bounds.getWidth());
      cut(ySet, bounds.getY(), bounds.getY(), bounds.getY() + bounds.getHeight());
      cut(ySet, bounds.getY() + bounds.getHeight(), bounds.getY(), bounds.getY() + bounds.getHeight());
      for (Iterator it = routes.iterator(); it.hasNext();) {
         Rectangle b = ((RoutingEdge) it.next()).getBounds();
         cut(xSet, b.getX(), bounds.getX(), bounds.getX() + bounds.getWidth());
         cut(xSet, b.getX() + b.getWidth(), bounds.getX(), bounds.getX() + bounds.getWidth());
         cut(ySet, b.getY(), bounds.getY(), bounds.getY() + bounds.getHeight());
         cut(ySet, b.getY() + b.getHeight(), bounds.getY(), bounds.getY() + bounds.getHeight());
         // Cuts are also made at spacing outside each side. Example: bounds x 0..100, obstacle x
         // 20..30 and spacing 5 give x cuts 0, 15, 20, 30, 35 and 100, and so five columns.
         cut(xSet, b.getX() - spacing, bounds.getX(), bounds.getX() + bounds.getWidth());
         cut(xSet, b.getX() + b.getWidth() + spacing, bounds.getX(), bounds.getX() + bounds.getWidth());
         cut(ySet, b.getY() - spacing, bounds.getY(), bounds.getY() + bounds.getHeight());
         cut(ySet, b.getY() + b.getHeight() + spacing, bounds.getY(), bounds.getY() + bounds.getHeight());
      }
      double[] xs = toArray(xSet);
      double[] ys = toArray(ySet);
      // n distinct cut values give n - 1 bands, so bounds of zero width give one x value and
      // therefore no columns.
      cells = new RoutingNode[Math.max(xs.length - 1, 0)][Math.max(ys.length - 1, 0)];
      for (int i = 0; i < cells.length; i++) {
         for (int j = 0; j < cells[i].length; j++) {
            RoutingNode cell = new RoutingNode(xs[i], ys[j], xs[i + 1] - xs[i], ys[j + 1] - ys[j]);
            // The stored indices let getRoutes find neighbours without searching.
            cell.column = i;
            cell.row = j;
            cells[i][j] = cell;
            obstaclesOfCell.put(cell, new ArrayList());
            // onNodeAdded runs before any obstacle is assigned, so at that point getSegments still
            // gives an empty list for the cell.
            for (int k = lifecycles.size() - 1; k >= 0; k--) ((RouteLifecycle) lifecycles.get(k)).onNodeAdded(cell);
         }
      }
      for (Iterator it = routes.iterator(); it.hasNext();) {
         RoutingEdge obstacle = (RoutingEdge) it.next();
         // Uses a strict overlap test, so cells that only share a side with the obstacle are not
         // counted as covered.
         List covered = cellsIn(obstacle.getBounds(), false);
         cellsOfObstacle.put(obstacle, covered);
         for (Iterator c = covered.iterator(); c.hasNext();) ((List) obstaclesOfCell.get(c.next())).add(obstacle);
      }
      // onNodeVisited runs only after every obstacle is assigned, so getSegments and
      // getEdgeSegments are complete by then.
      for (int i = 0; i < cells.length; i++) {
         for (int j = 0; j < cells[i].length; j++) {
            for (int k = lifecycles.size() - 1; k >= 0; k--) ((RouteLifecycle) lifecycles.get(k)).onNodeVisited(cells[i][j]);
         }
      }
   }

   private static void cut(TreeSet set, double value, double min, double max) {
      // Clamps the value into [min, max], so cuts outside the bounds land on its sides. The set
      // drops duplicate values, so two obstacles sharing a side add only one line.
      set.add(new Double(Math.min(Math.max(value, min), max)));
   }

   private static double[] toArray(TreeSet set) {
      double[] result = new double[set.size()];
      int i = 0;
      // TreeSet iteration yields the cut values in ascending order, which the grid construction
      // relies on.
      for (Iterator it = set.iterator(); it.hasNext();) result[i++] = ((Double) it.next()).doubleValue();
      return result;
   }

   /**
    * The cells sharing a border with the cell: left, right, above, below.
    */
   public List getRoutes(RoutingNode node) {
      List result = new ArrayList(4);
      int i = node.column;
      int j = node.row;
      // A cell whose stored indices do not point back to itself in the current grid, such as one
      // made before reset, gets no neighbours.
      if (i < 0 || i >= cells.length || cells[i][j] != node) return result;
      if (i > 0) result.add(cells[i - 1][j]);
      if (i + 1 < cells.length) result.add(cells[i + 1][j]);
      if (j > 0) result.add(cells[i][j - 1]);
      if (j + 1 < cells[i].length) result.add(cells[i][j + 1]);
      return result;
   }

   /**
    * The cells that overlap the area; for an area without width or height, the cells it touches.
    */
   public List getCandidates(Rectangle area) {
      return cellsIn(area, true);
   }

   private List cellsIn(Rectangle area, boolean touching) {
      List result = new ArrayList();
      for (int i = 0; i < cells.length; i++) {
         for (int j = 0; j < cells[i].length; j++) {
            RoutingNode cell = cells[i][j];
            if (overlaps(cell.getMinX(), cell.getMaxX(), area.getX(), area.getX() + area.getWidth(), touching)
                  && overlaps(cell.getMinY(), cell.getMaxY(), area.getY(), area.getY() + area.getHeight(), touching)) {
               result.add(cell);
            }
         }
      }
      return result;
   }

   private static boolean overlaps(double min, double max, double from, double to, boolean touching) {
      // With touching set and a degenerate interval (from == to), the test is closed, so a
      // zero-width segment on the border x = 10 matches both the cell ending at 10 and the cell
      // starting at 10. Otherwise the open intervals must overlap, and a shared border does not
      // count.
      return touching && from == to ? min <= from && from <= max : min < to && from < max;
   }

   public Rectangle getBounds() {
      return bounds;
   }

   /**
    * The obstacles covering the cell.
    */
   public List getSegments(RoutingNode node) {
      List obstacles = (List) obstaclesOfCell.get(node);
      // An unknown cell gives the immutable empty list instead of null; getEdgeSegments does the
      // same for an unknown obstacle.
      return obstacles != null ? obstacles : Collections.EMPTY_LIST;
   }

   /**
    * The cells covered by the obstacle.
    */
   public List getEdgeSegments(RoutingEdge edge) {
      List covered = (List) cellsOfObstacle.get(edge);
      return covered != null ? covered : Collections.EMPTY_LIST;
   }

   /**
    * Returns to the state before addRoutes, except that the registered lifecycles stay.
    */
   public void reset() {
      obstaclesOfCell.clear();
      cellsOfObstacle.clear();
      bounds = null;
      cells = new RoutingNode[0][0];
   }
}
