package app.edge.penalty;

class NodeLookupWithFallback extends app.util.DataProviderBase {
   private final BundledEdgeRouter router;

   NodeLookupWithFallback(BundledEdgeRouter router) {
      this.router = router;
   }

   /**
    * The key's edge direction picks the saved other or side bend map; the result is null when that
    * map is absent.
    */
   public Object get(Object key) {
      if(BundledEdgeRouter.getEdgeDirections(this.router).getBool(key)) {
         return BundledEdgeRouter.getSavedOtherBends(this.router) != null?BundledEdgeRouter.getSavedOtherBends(this.router).get(key):null;
      } else {
         return BundledEdgeRouter.getSavedSideBends(this.router) != null?BundledEdgeRouter.getSavedSideBends(this.router).get(key):null;
      }
   }
}
