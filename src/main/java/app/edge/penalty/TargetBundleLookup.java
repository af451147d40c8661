/*
 * Serves each edge its target bundle value from the router's saved maps, taking the saved source
 * bundles instead when the router marks the edge as reversed.
 */
package app.edge.penalty;

/**
 * Target bundle lookup installed by BundledEdgeRouter: a reversed edge reads its source bundle value.
 */
class TargetBundleLookup extends app.util.DataProviderBase {
	private final BundledEdgeRouter router;

	TargetBundleLookup(BundledEdgeRouter router) {
		this.router = router;
	}

	public Object get(Object key) {
		app.lookup.DataMap map = BundledEdgeRouter.getEdgeDirections(router).getBool(key)
				? BundledEdgeRouter.getSavedSourceBundles(router) : BundledEdgeRouter.getSavedTargetBundles(router);
		// Yields null when the router kept no saved map.
		return map != null ? map.get(key) : null;
	}
}
