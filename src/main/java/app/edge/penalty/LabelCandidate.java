/*
 * Pairs a label's routing path with its crossing cost factor. The package constructor only
 * forwards path and cost. Both values are read through the static getters.
 */
package app.edge.penalty;

/**
 * Key of a label obstacle: the label and its crossing cost factor.
 */
class LabelCandidate {
   private final app.layout.RoutingPath path;
   private final double cost;

   private LabelCandidate(app.layout.RoutingPath path, double cost) {
      this.path = path;
      this.cost = cost;
   }

   LabelCandidate(app.layout.RoutingPath path, double cost, StageMarker marker) {
      this(path, cost);
   }

   static app.layout.RoutingPath getPath(LabelCandidate candidate) {
      return candidate.path;
   }

   static double getCost(LabelCandidate candidate) {
      return candidate.cost;
   }
}
