package app.edge.penalty;

/**
 * Cost model of the router configuration; SegmentSplitter carries it along while splitting.
 */
class CostModel {
}
