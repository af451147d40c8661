/*
 * Empty class with no members; SideCost takes it as a constructor argument and ignores it.
 */
package app.edge.penalty;

class StageMarker {
}
