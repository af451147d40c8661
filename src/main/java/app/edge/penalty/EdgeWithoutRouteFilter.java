package app.edge.penalty;

import java.util.HashSet;

class EdgeWithoutRouteFilter extends app.util.DataProviderBase {
   private final RouteProblem problem;
   private final HashSet edgesWithoutRoute;

   EdgeWithoutRouteFilter(RouteProblem problem, HashSet edgesWithoutRoute) {
      this.problem = problem;
      this.edgesWithoutRoute = edgesWithoutRoute;
   }

   /**
    * True only for keys in the given set; problem is never read here.
    */
   public boolean getBool(Object key) {
      return this.edgesWithoutRoute.contains(key);
   }
}
