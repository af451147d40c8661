/*
 * Serves each edge its target-side port candidates from the router's saved maps, taking the saved
 * source-side map instead when the router marks the edge as reversed.
 */
package app.edge.penalty;

/**
 * Target port candidate lookup installed by BundledEdgeRouter: a reversed edge reads the saved
 * source candidates.
 */
class SideBendLookup extends app.util.DataProviderBase {
	private final BundledEdgeRouter router;

	SideBendLookup(BundledEdgeRouter router) {
		this.router = router;
	}

	public Object get(Object key) {
		app.lookup.DataMap map = BundledEdgeRouter.getEdgeDirections(router).getBool(key)
				? BundledEdgeRouter.getSavedSideBends(router) : BundledEdgeRouter.getSavedOtherBends(router);
		// Yields null when the router kept no saved map.
		return map != null ? map.get(key) : null;
	}
}
