/*
 * Route source that can also take new routes for given bounds, list segments per node or per edge,
 * and reset.
 */
package app.edge.penalty;

import java.util.List;

public interface RouteProvider extends RouteSource {
   void addRoutes(List routes, app.geom.Rectangle bounds);

   List getSegments(RoutingNode node);

   List getEdgeSegments(RoutingEdge edge);

   void reset();
}
