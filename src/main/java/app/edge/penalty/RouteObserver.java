/*
 * Callback pair, notified with a lifecycle when a route is added or removed.
 */
package app.edge.penalty;

public interface RouteObserver {
   void onRouteAdded(RouteLifecycle lifecycle);

   void onRouteRemoved(RouteLifecycle lifecycle);
}
