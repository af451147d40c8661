/*
 * Empty class; LongestPairTracker takes it as a constructor parameter type and never reads it.
 */
package app.edge.penalty;

class ConstructorMarker {
}
