package app.edge.penalty;

class NodeLookupWithFallback extends app.util.DataProviderBase {
   private final BundledEdgeRouter router;

   NodeLookupWithFallback(BundledEdgeRouter router) {
      this.router = router;
   }

   /**
    * The key's edge direction picks the saved G or C descriptor map; the result is null when that
    * map is absent.
    */
   public Object get(Object key) {
      if(BundledEdgeRouter.getEdgeDirections(this.router).getBool(key)) {
         return BundledEdgeRouter.getSavedDescriptorsG(this.router) != null?BundledEdgeRouter.getSavedDescriptorsG(this.router).get(key):null;
      } else {
         return BundledEdgeRouter.getSavedDescriptorsC(this.router) != null?BundledEdgeRouter.getSavedDescriptorsC(this.router).get(key):null;
      }
   }
}
