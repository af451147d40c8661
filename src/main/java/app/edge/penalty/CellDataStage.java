package app.edge.penalty;

import app.geom.Rectangle;
import app.layout.LayoutGraph;
import app.lookup.Node;
import app.lookup.NodeCursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the data that the cost terms read on each final cell: its grid column and row, the
 * nodes covering it, the nodes whose box widened by the margin overlaps it, and the widths of the
 * label boxes covering it.
 */
class CellDataStage extends AbstractRouteStage {

   public void onNodeVisited(RoutingNode node) {
      node.setData(RouteDataKeys.CELL_X, new Integer(node.column));
      node.setData(RouteDataKeys.CELL_Y, new Integer(node.row));
      node.setData(RouteDataKeys.NODES_B, getLayout().getHitNodes(node));

      LayoutGraph graph = getNode().getGraph();
      double margin = getNode().getSettings().getMargin();
      List near = new ArrayList();
      for (NodeCursor nc = graph.getNodes(); nc.valid(); nc.next()) {
         Node n = nc.current();
         Rectangle b = graph.getNodeBounds(n);
         if (node.getMinX() < b.getX() + b.getWidth() + margin && b.getX() - margin < node.getMaxX()
               && node.getMinY() < b.getY() + b.getHeight() + margin && b.getY() - margin < node.getMaxY()) {
            near.add(n);
         }
      }
      node.setData(RouteDataKeys.NODES_A, near);

      List widths = new ArrayList();
      for (Iterator it = getLayout().getNodeList(node).iterator(); it.hasNext();) {
         RoutingEdge obstacle = (RoutingEdge) it.next();
         if (obstacle.getData() instanceof LabelCandidate) widths.add(new Double(obstacle.getBounds().getWidth()));
      }
      if (!widths.isEmpty()) node.setData(RouteDataKeys.LABEL_WIDTHS, widths);
   }
}
