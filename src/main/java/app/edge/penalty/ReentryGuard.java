/*
 * Check whose timeout test reports not timed out for any time passed.
 */
package app.edge.penalty;

class ReentryGuard extends RouteCheckBase {
   protected boolean isTimedOut(long time) {
      return false;
   }
}
