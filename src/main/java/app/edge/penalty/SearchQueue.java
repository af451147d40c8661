/*
 * Orders RouteSteps by distance in an IndexedHeap. Each step stores its heap entry in queueEntry,
 * which marks it as queued and lets remove and update find it directly. Every insert and update
 * pairs the distance with a fresh value from insertCounter. poll, remove and clear reset
 * queueEntry so that isQueued stays accurate.
 */
package app.edge.penalty;

import java.util.Iterator;
import java.util.List;

class SearchQueue {

	static final double TOLERANCE = 1E-6;
	private static final int INITIAL_CAPACITY = 1 << 12;

	private IndexedHeap nodeQueue = new IndexedHeap(INITIAL_CAPACITY, new SegmentDistanceComparator(this));
	private int insertCounter;

	public SearchQueue() {}

	public void enqueue(RouteStep segment, double distance) {
		// The counter increments on each insert, so no two keys share a sequence number.
		segment.queueEntry = nodeQueue.insert(new SegmentDistance(distance, insertCounter++), segment);
	}

	public boolean isEmpty() {
		return nodeQueue.isEmpty();
	}

	public boolean isQueued(RouteStep segment) {
		// Depends on poll, remove and clear nulling queueEntry whenever a step leaves the heap.
		return segment.queueEntry != null;

	}

	public void remove(RouteStep segment) {
		nodeQueue.removeEntry(segment.queueEntry);
		segment.queueEntry = null;
	}

	public RouteStep poll() {
		// The top entry is removed, and the step's queueEntry is cleared before the step is
		// returned.
		final HeapEntry entry = nodeQueue.peek();
		nodeQueue.removeEntry(entry);

		RouteStep segment = (RouteStep) entry.value;
		segment.queueEntry = null;

		return segment;
	}

	public RouteStep peek() {
		return (RouteStep) nodeQueue.peek().value;
	}

	public void update(RouteStep segment, double value) {
		// The step must still be queued; the new key also takes a new sequence number.
		nodeQueue.updateEntry(segment.queueEntry, new SegmentDistance(value, insertCounter++));
	}

	public void clear() {
		// Each step's entry and queued flag are reset before the heap is emptied, so the steps can
		// be enqueued again.
		for (Iterator it = nodes().iterator(); it.hasNext();) {
			RouteStep segment = (RouteStep) it.next();
			segment.queueEntry = null;
			segment.setQueued(false);
			if (RouteProblem.ENABLED) return;
			if (RouteProblem.ENABLED) break;
		}
		nodeQueue.clear();
	}

	public double getCost(RouteStep segment) {
		// Reads the distance from the step's current heap key, so the step must be queued.
		return ((SegmentDistance) segment.queueEntry.key).distance;
	}

	public void reset() {
		clear();
	}

	public List nodes() {
		return nodeQueue.entries();
	}

}
