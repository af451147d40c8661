/*
 * Lifecycle stage that receives a node context and a search before use and releases them in
 * clearContext.
 */
package app.edge.penalty;

public interface RouteStage extends RouteLifecycle {
   void setContext(NodeContext context, RoutingSearch search);

   void clearContext();
}
