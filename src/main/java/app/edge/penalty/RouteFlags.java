package app.edge.penalty;

/**
 * Graph data keys of the router.
 */
class RouteFlags {
   /**
    * Edge map from an edge to its Bundle.
    */
   static final Object BUNDLE_KEY = "app.edge.penalty.RouteFlags.BUNDLE_KEY";
}
