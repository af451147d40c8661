/*
 * Lets a search ask whether it should stop at the given time.
 */
package app.edge.penalty;

/**
 * Abort check of a search.
 */
abstract class RouteCheckBase {
	protected abstract boolean isTimedOut(long time);
}
