package app.edge.penalty;

import java.util.HashSet;

class EdgeWithoutRouteFilter extends app.util.DataProviderBase {
   private final RouteProblem penaltySettings;
   private final HashSet edgesWithoutRoute;

   EdgeWithoutRouteFilter(RouteProblem settings, HashSet edgesWithoutRoute) {
      this.penaltySettings = settings;
      this.edgesWithoutRoute = edgesWithoutRoute;
   }

   /**
    * True only for keys in the given set; penaltySettings is never read here.
    */
   public boolean getBool(Object key) {
      return this.edgesWithoutRoute.contains(key);
   }
}
