package app.edge.penalty;

class FallbackCostLookup extends app.util.DataProviderBase {
   private final BundledEdgeRouter router;

   FallbackCostLookup(BundledEdgeRouter router) {
      this.router = router;
   }

   public Object get(Object key) {
      if(BundledEdgeRouter.getEdgeDirections(this.router).getBool(key)) {
         return BundledEdgeRouter.getSavedDescriptorsB(this.router) != null?BundledEdgeRouter.getSavedDescriptorsB(this.router).get(key):null;
      } else {
         return BundledEdgeRouter.getSavedDescriptorsF(this.router) != null?BundledEdgeRouter.getSavedDescriptorsF(this.router).get(key):null;
      }
   }
}
