/*
 * Base for route stages. setContext stores the node context and the search, the protected getters
 * hand them to subclasses, and clearContext sets both back to null. The three node callbacks do
 * nothing unless a subclass overrides them.
 */
package app.edge.penalty;

import java.util.List;

public abstract class AbstractRouteStage implements RouteStage {
   private NodeContext node;
   private RoutingSearch layout;

   protected RoutingSearch getLayout() {
      return this.layout;
   }

   protected NodeContext getNode() {
      return this.node;
   }

   public void onNodeAdded(RoutingNode routingNode) {
   }

   public void onNodesChanged(RoutingNode routingNode, List routes) {
   }

   public void onNodeVisited(RoutingNode routingNode) {
   }

   /**
    * A subclass that overrides this should call super first, so getNode and getLayout return the
    * new values.
    */
   public void setContext(NodeContext context, RoutingSearch search) {
      this.node = context;
      this.layout = search;
   }

   public void clearContext() {
      this.node = null;
      this.layout = null;
   }
}
