/*
 * Maps an edge key to the route problem's entry for that edge; the key must be an Edge, or the
 * cast fails.
 */
package app.edge.penalty;

class NodeRouteLookup extends app.util.DataProviderBase {
   private final RouteProblem problem;

   NodeRouteLookup(RouteProblem problem) {
      this.problem = problem;
   }

   public Object get(Object key) {
      return this.problem.findEdgeEntry((app.lookup.Edge)key);
   }
}
