/*
 * Holds one straight run of a route, made by RoutePlacer.runsOf: first is fixed, while last, min
 * and max can change, so a run that starts at one step can grow and narrow its common range.
 */
package app.edge.penalty;

/**
 * Steps first..last of a route that move in one direction through borders with a common range, so
 * one straight line at a coordinate in [min, max] passes them all.
 */
class RouteRun {

	final int first;
	int last;
	/**
	 * A horizontal move: the line is horizontal and the coordinate is its y.
	 */
	final boolean horizontal;
	double min;
	double max;

	RouteRun(int first, boolean horizontal, double min, double max) {
		this.first = first;
		this.last = first;
		this.horizontal = horizontal;
		this.min = min;
		this.max = max;
	}
}
