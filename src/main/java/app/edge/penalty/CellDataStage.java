/*
 * Runs as a lifecycle stage once each cell is final and stores two node lists in the cell's data.
 * NODES_B comes from the layout's hit nodes, and NODES_A comes from a scan of every graph node.
 * The work therefore grows with the number of cells times the number of nodes.
 */
package app.edge.penalty;

import app.geom.Rectangle;
import app.layout.LayoutGraph;
import app.lookup.Node;
import app.lookup.NodeCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the data that the cost terms read on each final cell: the nodes covering it and the nodes
 * whose box widened by the margin overlaps it. The partition-grid cells (CELL_X, CELL_Y) and the
 * node label widths (LABEL_WIDTHS) stay unset: there is no partition grid and there are no node
 * labels.
 */
class CellDataStage extends AbstractRouteStage {

   public void onNodeVisited(RoutingNode node) {
      node.setData(RouteDataKeys.NODES_B, getLayout().getHitNodes(node));

      LayoutGraph graph = getNode().getGraph();
      double margin = getNode().getSettings().getMargin();
      List near = new ArrayList();
      for (NodeCursor nc = graph.getNodes(); nc.valid(); nc.next()) {
         Node n = nc.current();
         Rectangle b = graph.getNodeBounds(n);
         // Tests for open overlap with the node box grown by margin on every side. Example: margin
         // 5, box x 10..20 and cell x 22..30 overlap in x because 22 < 25 and 5 < 30. A cell that
         // merely touches the grown box is not counted as near.
         if (node.getMinX() < b.getX() + b.getWidth() + margin && b.getX() - margin < node.getMaxX()
               && node.getMinY() < b.getY() + b.getHeight() + margin && b.getY() - margin < node.getMaxY()) {
            near.add(n);
         }
      }
      // Set on every cell, as an empty list when no node is near.
      node.setData(RouteDataKeys.NODES_A, near);
   }
}
