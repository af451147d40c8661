package app.edge.penalty;

/**
 * Parameter of CostFunction.onEdgeChanged; it carries nothing.
 */
class EdgeEvent {
}
