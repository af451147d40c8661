/*
 * Reports each key's int edge priority as a double cost, so a priority of 3 reads as 3.0.
 */
package app.edge.penalty;

class EdgePriorityCost extends app.util.DataProviderBase {
   private final app.lookup.DataMap edgePriority;

   EdgePriorityCost(app.lookup.DataMap edgePriority) {
      this.edgePriority = edgePriority;
   }

   public double getDouble(Object key) {
      return this.edgePriority.getInt(key);
   }
}
