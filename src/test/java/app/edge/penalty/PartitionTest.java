/*
 * Builds routing-cell partitions over small graphs and checks them: the bounds, the cuts made at
 * node and label boxes, the order in which listener stages are called, the lookups between nodes,
 * obstacles and cells, and the data stages leave on cells. Each node gets its box through
 * getNodeRoutingCost before its bounds are added. addNode must come before search, which cuts the
 * cells.
 */
package app.edge.penalty;

import app.geom.Frame;
import app.geom.Rectangle;
import app.layout.LayoutGraph;
import app.layout.RoutingOptions;
import app.layout.RoutingPath;
import app.lookup.Edge;
import app.lookup.EdgeSelection;
import app.lookup.Node;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PartitionTest {

   /**
    * Sets the box on the node's routing cost; g.getNodeBounds then gives the box the partitions
    * are built from.
    */
   private static Node node(LayoutGraph g, double x, double y, double w, double h) {
      Node n = g.createNode();
      g.getNodeRoutingCost(n).setOffset(x, y);
      g.getNodeRoutingCost(n).setSize(w, h);
      return n;
   }

   private static RoutingNode cellAt(RoutingSearch part, double x, double y) {
      // A 0.5 by 0.5 box at the point must fall inside exactly one cell, so the point must not lie
      // on a cut.
      List cells = part.getCandidates(new Rectangle(x, y, 0.5, 0.5));
      assertEquals(1, cells.size());
      return (RoutingNode) cells.get(0);
   }

   @Test
   void buildsAndQueriesThePartition() {
      LayoutGraph g = new LayoutGraph();
      Node a = node(g, 0, 0, 30, 30);
      Node b = node(g, 100, 0, 30, 30);
      NodeContext ctx = new NodeContext(g, new RouteProblem(g, new PenaltySettings(), null, false, 1000));
      RoutingSearch part = new RoutingSearch(new CellPartition(0));
      final List events = new ArrayList();
      // Two stages: the first records additions and visits, the second only visits, so the event
      // list shows which one is called first.
      part.onRouteAdded(new AbstractRouteStage() {
         public void onNodeAdded(RoutingNode cell) {
            events.add("added");
         }

         public void onNodeVisited(RoutingNode cell) {
            events.add("first");
         }
      });
      part.onRouteAdded(new AbstractRouteStage() {
         public void onNodeVisited(RoutingNode cell) {
            events.add("second");
         }
      });
      // addNode returns the obstacle that the later lookups must hand back.
      RoutingEdge obstacle = part.addNode(g.getNodeBounds(a), a);
      part.addNode(g.getNodeBounds(b), b);
      part.search(ctx);

      // node boxes (0,0)-(130,30) widened by DETOUR_MARGIN on every side
      Rectangle bounds = part.getBounds();
      assertEquals(-100, bounds.getX());
      assertEquals(-100, bounds.getY());
      assertEquals(330, bounds.getWidth());
      assertEquals(230, bounds.getHeight());
      // cut at x -100,0,30,100,130,230 and y -100,0,30,130: 5 x 3 cells, each added, then each
      // finished with the listeners in reverse order of registration
      assertEquals(45, events.size());
      assertEquals(Arrays.asList("added", "second", "first"), events.subList(14, 17));

      List cellsOfA = part.getNodeFor(a);
      assertEquals(1, cellsOfA.size());
      RoutingNode cell = (RoutingNode) cellsOfA.get(0);
      assertEquals(0, cell.getMinX());
      assertEquals(30, cell.getMaxY());
      assertEquals(Arrays.asList(a), part.getHitNodes(cell));
      assertEquals(Arrays.asList(obstacle), part.getNodeList(cell));
      assertSame(obstacle, part.getNode(a));
      // A's cell spans 0..30 on both axes and is cut on every side, so it has four neighbours:
      // left, right, above and below.
      assertEquals(4, part.getRoutes(cell).size());
      // (50,10) lies in the gap between the nodes, which runs from x 30 to 100.
      RoutingNode gap = cellAt(part, 50, 10);
      assertTrue(part.getRoutes(cell).contains(gap));
      assertTrue(part.getHitNodes(gap).isEmpty());
      // The box from x 1 to 121 in the row 0..30 meets the cells of A, the gap and B.
      assertEquals(3, part.getCandidates(new Rectangle(1, 1, 120, 20)).size());

      // A node that was never added throws; after finish, the same lookup throws for a as well.
      assertThrows(IllegalArgumentException.class, () -> part.getNodeFor(g.createNode()));
      part.finish();
      assertThrows(IllegalArgumentException.class, () -> part.getNodeFor(a));
   }

   @Test
   void stagesAnnotateTheCells() {
      LayoutGraph g = new LayoutGraph();
      Node a = node(g, 0, 0, 30, 30);
      Node b = node(g, 100, 0, 30, 30);
      Edge e = g.create(a, b);
      // Both paths use a model that returns the box unchanged, so each label sits exactly at its
      // frame.
      RoutingPath.Model atBox = (box, info, s, t, p) -> box;
      RoutingPath label = new RoutingPath(new Frame(50, 50, 10, 4), atBox, null);
      RoutingPath ignored = new RoutingPath(new Frame(50, 100, 10, 4), atBox, null);
      g.setRoutingPaths(e, new RoutingPath[] {label, ignored});
      EdgeSelection factors = new EdgeSelection();
      // The first label gets a factor of 2.5 under the string key, and the second label is flagged
      // through IGNORED_LABELS_KEY.
      factors.set(label, new Double(2.5));
      g.setData("y.layout.router.polyline.EdgeRouter.LABEL_CROSSING_COST_FACTOR_DPKEY", factors);
      EdgeSelection ignoredLabels = new EdgeSelection();
      ignoredLabels.setSelected(ignored, true);
      g.setData(RoutingOptions.IGNORED_LABELS_KEY, ignoredLabels);

      // no edge is routed, so the label of e is an obstacle
      RouteProblem problem = new RouteProblem(g, new PenaltySettings(), new EdgeSelection(), true, 1000);
      RoutingSearch part = problem.getAdjacency();
      part.addNode(g.getNodeBounds(a), a);
      part.addNode(g.getNodeBounds(b), b);
      part.search(new NodeContext(g, problem));

      // the label box padded by 3: (47,47) 16 x 10
      RoutingNode labelCell = cellAt(part, 50, 50);
      assertEquals(47, labelCell.getMinX());
      assertEquals(Arrays.asList(label), labelCell.get(RouteDataKeys.LABEL_PATHS));
      assertEquals(Arrays.asList(new Double(2.5)), labelCell.get(RouteDataKeys.LABEL_LENGTHS));
      // The factor is stored as the label length, and no width is recorded.
      assertNull(labelCell.get(RouteDataKeys.LABEL_WIDTHS));
      // The ignored label leaves no label paths at its point.
      assertNull(cellAt(part, 50, 101).get(RouteDataKeys.LABEL_PATHS));

      RoutingNode cellOfA = cellAt(part, 10, 10);
      assertEquals(Arrays.asList(a), cellOfA.get(RouteDataKeys.SOURCE_NODES));
      assertNull(cellOfA.get(RouteDataKeys.CELL_X));
      // the cell beside a lies within its margin of 10; the partition is cut there, so the next one does not
      RoutingNode gap = cellAt(part, 35, 10);
      assertEquals(Arrays.asList(a), gap.get(RouteDataKeys.NODES));
      assertEquals(new ArrayList(), gap.get(RouteDataKeys.NODES_B));
      assertEquals(new ArrayList(), cellAt(part, 45, 10).get(RouteDataKeys.NODES));
      // A cell above the nodes has an empty NODES_A list.
      assertEquals(new ArrayList(), cellAt(part, 50, -50).get(RouteDataKeys.NODES_A));
   }

   @Test
   void labelsOfRoutedEdgesAndDisabledLabelsAddNoObstacle() {
      LayoutGraph g = new LayoutGraph();
      Node a = node(g, 0, 0, 30, 30);
      Edge e = g.create(a, node(g, 100, 0, 30, 30));
      g.setRoutingPaths(e, new RoutingPath[] {new RoutingPath(new Frame(50, 50, 10, 4), (box, i, s, t, p) -> box, null)});
      for (int run = 0; run < 2; run++) {
         // Run 0 passes a null selection with the flag true, and run 1 an empty selection with the
         // flag false. In both runs the box (40,40,20,20) around the label stays one cell, so the
         // label made no cut.
         RouteProblem problem = run == 0 ? new RouteProblem(g, new PenaltySettings(), null, true, 1000)
               : new RouteProblem(g, new PenaltySettings(), new EdgeSelection(), false, 1000);
         problem.getAdjacency().addNode(g.getNodeBounds(a), a);
         problem.getAdjacency().search(new NodeContext(g, problem));
         assertEquals(1, problem.getAdjacency().getCandidates(new Rectangle(40, 40, 20, 20)).size());
      }
   }
}
