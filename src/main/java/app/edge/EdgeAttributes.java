/*
 * Holds the string keys under which edge maps of bundle data are registered on a graph. The class
 * only carries constants and cannot be instantiated.
 */
package app.edge;

/**
 * Graph data keys of edge bundling.
 */
public final class EdgeAttributes {

	/** Edge map: bundle value at the source end. */
	public static final Object BUNDLE_SOURCES = "EdgeAttributes.BUNDLE_SOURCES";
	/** Edge map: bundle value at the target end. */
	public static final Object BUNDLE_TARGETS = "EdgeAttributes.BUNDLE_TARGETS";
	public static final Object BUNDLE_ROUTES_A = "EdgeAttributes.BUNDLE_ROUTES_A";
	public static final Object BUNDLE_ROUTES_B = "EdgeAttributes.BUNDLE_ROUTES_B";

	private EdgeAttributes() {
	}
}
