/*
 * Read access to routes: those of a node, candidates within a rectangle, and the overall bounds.
 */
package app.edge.penalty;

import java.util.List;

public interface RouteSource {
   List getRoutes(RoutingNode node);

   List getCandidates(app.geom.Rectangle bounds);

   app.geom.Rectangle getBounds();
}
