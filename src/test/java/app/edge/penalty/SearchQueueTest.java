/*
 * Checks SearchQueue, a cost-ordered queue of RouteSteps. poll and peek return the cheapest step,
 * and costs within a small tolerance count as equal and keep insertion order. update, remove and
 * clear keep isQueued consistent with the queue's contents.
 */
package app.edge.penalty;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SearchQueueTest {

   /**
    * Each call wraps a new RoutingNode, so every step is a distinct object.
    */
   private static RouteStep step() {
      return new RouteStep(new RoutingNode(0, 0, 1, 1));
   }

   @Test
   void cheapestFirstTiesInInsertionOrder() {
      SearchQueue queue = new SearchQueue();
      RouteStep a = step(), b = step(), c = step(), d = step();
      queue.enqueue(a, 5);
      queue.enqueue(b, 2);
      // within the tolerance of b, so it counts as a tie and comes after b
      queue.enqueue(c, 2 - 1E-9);
      queue.enqueue(d, 3);
      assertSame(b, queue.peek());
      queue.update(a, 1);
      assertEquals(1, queue.getCost(a));
      queue.remove(d);
      assertFalse(queue.isQueued(d));
      assertSame(a, queue.poll());
      assertFalse(queue.isQueued(a));
      assertSame(b, queue.poll());
      assertSame(c, queue.poll());
      assertTrue(queue.isEmpty());
   }

   @Test
   void updateToAnEqualCostMovesBehindAndClearEmpties() {
      SearchQueue queue = new SearchQueue();
      RouteStep a = step(), b = step();
      queue.enqueue(a, 2);
      queue.enqueue(b, 2);
      // Re-queuing at the same cost puts a behind b, as if a were newly inserted.
      queue.update(a, 2);
      assertSame(b, queue.poll());
      queue.clear();
      assertTrue(queue.isEmpty());
      assertFalse(queue.isQueued(a));
   }
}
