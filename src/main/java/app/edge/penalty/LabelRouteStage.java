/*
 * Route stage that turns edge labels into search obstacles. When labels are enabled, setContext
 * adds a search node for each label path of every edge the problem does not skip. Each node is
 * sized by the label's shape plus a margin and carries the label's crossing cost factor. Later,
 * onNodeVisited collects the label candidates among a node's entries and stores their paths and
 * costs on that node under paired data keys. The labelsEnabled flag set in setContext gates both
 * steps, so setContext must run before any visit.
 */
package app.edge.penalty;

import app.table.KeyTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LabelRouteStage extends AbstractRouteStage {
   /**
    * Added on every side of a label's box before it becomes a search node.
    */
   private static final double LABEL_MARGIN = 3.0D;
   /**
    * Copied from the route problem in setContext; when false, setContext only stores the context
    * and onNodeVisited does nothing.
    */
   boolean labelsEnabled;
   private static final long routeCacheKey = KeyTable.create(-6994496472588148300L, -3561370748982121409L, null).hash(60067151355997L);

   public void setContext(NodeContext context, RoutingSearch search) {
      long key = routeCacheKey ^ 0x7d516f3f0cc0L;
      boolean breakEarly = PenaltySettings.BREAK_EARLY;
      // Stored first, so getNode and getLayout already return this context while label nodes are
      // being added.
      super.setContext(context, search);
      RouteProblem problem;
      this.labelsEnabled = (problem = context.getSettings()).isLabelsEnabled();
      if(this.labelsEnabled) {
         // Per-path crossing cost factors; when the graph has no such provider, every label gets
         // factor 1.0.
         app.lookup.DataMap costFactors = context.getGraph().getDataProvider("y.layout.router.polyline.EdgeRouter.LABEL_CROSSING_COST_FACTOR_DPKEY");
         app.layout.LayoutGraph graph = context.getGraph();
         // Paths flagged true here get no node; when this provider is missing, no path is ignored.
         app.lookup.DataMap ignoredLabels = graph.getDataProvider(app.layout.RoutingOptions.IGNORED_LABELS_KEY);
         app.lookup.EdgeCursor cursor = graph.getEdgeCursor();

         while(cursor.valid()) {
            app.lookup.Edge edge = cursor.edge();
            edgeDone: {
               // Edges the problem skips get no label nodes, but the cursor still advances below.
               if(!problem.skipsEdge(edge, graph)) {
                  app.layout.EdgeRouteInfo routeInfo = graph.getEdgeRouteInfo(edge);
                  app.layout.NodeRoutingCost sourceCost = graph.getNodeRoutingCost(edge.getSource());
                  app.layout.NodeRoutingCost targetCost = graph.getNodeRoutingCost(edge.getTarget());
                  app.layout.RoutingPath[] paths = graph.getRoutingPaths(edge);

                  for(int i = 0; i < paths.length; ++i) {
                     app.layout.RoutingPath path = paths[i];
                     if(breakEarly) {
                        break edgeDone;
                     }

                     if(ignoredLabels == null || !ignoredLabels.getBool(path)) {
                        app.geom.Rectangle box = computeLabelBox(path, routeInfo, sourceCost, targetCost);
                        double factor = costFactors != null?costFactors.getDouble(path):1.0D;
                        // The candidate keeps the path and its factor, so onNodeVisited can read
                        // both back from the search.
                        search.addNode(box, new LabelCandidate(path, factor, null));
                     }
                  }
               }

               cursor.next();
            }

            if(breakEarly) {
               break;
            }
         }
      }

   }

   // label bounds grown by a margin of 3 on every side
   private static app.geom.Rectangle computeLabelBox(app.layout.RoutingPath path, app.layout.EdgeRouteInfo routeInfo, app.layout.NodeRoutingCost sourceCost, app.layout.NodeRoutingCost targetCost) {
      app.geom.Frame frame = path.getFrame().getOwner();
      // The router's shape for this path index, built from the edge route info and both end costs,
      // supplies the raw label bounds.
      app.geom.Rectangle bounds = path.getRouter().shape(frame, routeInfo, sourceCost, targetCost, path.getIndex()).getBounds();
      // Example: bounds at (10, 20) sized 40 by 12 become (7, 17) sized 46 by 18.
      return new app.geom.Rectangle(bounds.getX() - LABEL_MARGIN, bounds.getY() - LABEL_MARGIN, bounds.getWidth() + 2 * LABEL_MARGIN, bounds.getHeight() + 2 * LABEL_MARGIN);
   }

   public void onNodeVisited(RoutingNode node) {
      boolean breakEarly = PenaltySettings.BREAK_EARLY;
      if(this.labelsEnabled) {
         // Parallel lists: the cost at each index belongs to the path at the same index.
         List paths = new ArrayList();
         List costs = new ArrayList();
         RoutingSearch layout = this.getLayout();
         // These are the visited node's entries in the search; only entries whose data is a
         // LabelCandidate contribute.
         Iterator iterator = layout.getNodeList(node).iterator();

         boolean hasLabels;
         while(true) {
            if(iterator.hasNext()) {
               RoutingEdge routingEdge = (RoutingEdge)iterator.next();
               hasLabels = routingEdge.getData() instanceof LabelCandidate;
               if(breakEarly) {
                  break;
               }

               if(!hasLabels) {
                  continue;
               }

               LabelCandidate candidate = (LabelCandidate)routingEdge.getData();
               paths.add(LabelCandidate.getPath(candidate));
               costs.add(new Double(LabelCandidate.getCost(candidate)));
               if(!breakEarly) {
                  continue;
               }
            }

            // After the iterator is exhausted, the flag means at least one label path was
            // collected, so nodes without labels get no data.
            hasLabels = paths.size() > 0;
            break;
         }

         if(hasLabels) {
            // Both keys are written together, so readers can pair paths with costs by index.
            node.setData(RouteDataKeys.LABEL_PATHS, paths);
            node.setData(RouteDataKeys.LABEL_COSTS, costs);
         }
      }

   }
}
