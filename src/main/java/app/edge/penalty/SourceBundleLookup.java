/*
 * Serves each edge its source bundle value from the router's saved maps, taking the saved target
 * bundles instead when the router marks the edge as reversed.
 */
package app.edge.penalty;

/**
 * Source bundle lookup installed by BundledEdgeRouter: a reversed edge reads its target bundle value.
 */
class SourceBundleLookup extends app.util.DataProviderBase {
	private final BundledEdgeRouter router;

	SourceBundleLookup(BundledEdgeRouter router) {
		this.router = router;
	}

	public Object get(Object key) {
		app.lookup.DataMap map = BundledEdgeRouter.getEdgeDirections(router).getBool(key)
				? BundledEdgeRouter.getSavedTargetBundles(router) : BundledEdgeRouter.getSavedSourceBundles(router);
		// Yields null when the router kept no saved map.
		return map != null ? map.get(key) : null;
	}
}
