package app.edge.penalty;

class NodeRouteLookup extends app.util.DataProviderBase {
   private final RouteProblem penaltySettings;

   NodeRouteLookup(RouteProblem settings) {
      this.penaltySettings = settings;
   }

   /**
    * Keys must be app.lookup.Edge; any other key throws ClassCastException.
    */
   public Object get(Object key) {
      return this.penaltySettings.findEdgeEntry((app.lookup.Edge)key);
   }
}
