/*
 * reverse casts its argument, so any object other than an EdgeRouteInfo throws ClassCastException,
 * and null throws NullPointerException.
 */
package app.edge;

import app.layout.EdgeRouteInfo;

/**
 * Helpers on edge paths.
 */
public final class PathUtils {

	private PathUtils() {
	}

	/**
	 * Reverses the given edge geometry (an EdgeRouteInfo): bends in reverse order, ports swapped.
	 * Applied twice it gives the original.
	 */
	public static void reverse(Object routes) {
		((EdgeRouteInfo) routes).reverse();
	}
}
