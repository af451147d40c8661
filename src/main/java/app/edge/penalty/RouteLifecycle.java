package app.edge.penalty;

import java.util.List;

/**
 * Life-cycle events of the cells of a partition: created, split or replaced, finished.
 */
public interface RouteLifecycle {
   /**
    * A cell was replaced or split; neighbors are the cells that now stand in its place.
    */
   void onNodesChanged(RoutingNode node, List neighbors);

   /**
    * A cell was created.
    */
   void onNodeAdded(RoutingNode node);

   /**
    * A cell is final: its obstacles are known and its data may be written.
    */
   void onNodeVisited(RoutingNode node);
}
