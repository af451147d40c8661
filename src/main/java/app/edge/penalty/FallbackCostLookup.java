/*
 * Resolves a key through one of two saved bundle route maps on the router, chosen by the key's
 * edge direction flag. True reads map A and false reads map B; a missing map yields null.
 */
package app.edge.penalty;

class FallbackCostLookup extends app.util.DataProviderBase {
   private final BundledEdgeRouter router;

   FallbackCostLookup(BundledEdgeRouter router) {
      this.router = router;
   }

   public Object get(Object key) {
      if(BundledEdgeRouter.getEdgeDirections(this.router).getBool(key)) {
         return BundledEdgeRouter.getSavedBundleRoutesA(this.router) != null?BundledEdgeRouter.getSavedBundleRoutesA(this.router).get(key):null;
      } else {
         return BundledEdgeRouter.getSavedBundleRoutesB(this.router) != null?BundledEdgeRouter.getSavedBundleRoutesB(this.router).get(key):null;
      }
   }
}
