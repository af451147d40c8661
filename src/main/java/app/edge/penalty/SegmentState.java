/*
 * Lets a queued route piece report whether it can be taken up.
 */
package app.edge.penalty;

/**
 * A pending segment of a RouteQueueEntry.
 */
interface SegmentState {
   boolean isReady();
}
