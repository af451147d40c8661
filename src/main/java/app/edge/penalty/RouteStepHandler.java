/*
 * Applies a route step to a state with a byte mode; three constants 0, 1 and 2 are declared
 * alongside.
 */
package app.edge.penalty;

interface RouteStepHandler {
   byte STATE_IDLE = 0;
   byte STATE_ACTIVE = 1;
   byte STATE_DONE = 2;

   void applyStep(RouteStep step, RouteState state, byte mode);
}
