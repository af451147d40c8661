/*
 * Serves saved bundle routes per edge. When the router's edge-direction flag is true the key is
 * looked up in saved map B, otherwise in map A. A missing map gives null.
 */
package app.edge.penalty;

/**
 * Bundle routes lookup installed by BundledEdgeRouter: a reversed edge reads the saved map of the
 * other end.
 */
class EdgeRoutesLookup extends app.util.DataProviderBase {
	private final BundledEdgeRouter router;

	EdgeRoutesLookup(BundledEdgeRouter router) {
		this.router = router;
	}

	public Object get(Object key) {
		app.lookup.DataMap map = BundledEdgeRouter.getEdgeDirections(router).getBool(key)
				? BundledEdgeRouter.getSavedBundleRoutesB(router) : BundledEdgeRouter.getSavedBundleRoutesA(router);
		return map != null ? map.get(key) : null;
	}
}
