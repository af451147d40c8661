/*
 * Holds one constant switch that is always false.
 */
package app.edge.penalty;

/**
 * Guard flag; it is false, so the guarded branches never run.
 */
class Guard {
   static final boolean ENABLED = false;
}
