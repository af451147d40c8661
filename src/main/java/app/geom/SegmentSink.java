/*
 * Records two independent things: per-axis lists of occupied intervals, and runs, each run itself
 * a SegmentSink carrying its start, end and end values. The methods only append; nothing here
 * merges, sorts or reads the lists, so duplicates and call order are kept as given.
 */
package app.geom;

import java.util.ArrayList;

/**
 * Collects the occupied intervals on one side of a node, and records a sloped run: the range
 * start..end along one axis together with the values atStart and atEnd at its two ends.
 */
public class SegmentSink {
    final double start;
    final double end;
    final double atStart;
    final double atEnd;
    /** Occupied intervals as {from, to, at}. */
    final ArrayList horizontals = new ArrayList();
    /**
     * Same {from, to, at} layout as horizontals.
     */
    final ArrayList verticals = new ArrayList();
    /** Recorded sloped runs. */
    final ArrayList horizontalRuns = new ArrayList();
    /**
     * Holds SegmentSink instances added as runs, in call order.
     */
    final ArrayList verticalRuns = new ArrayList();

    public SegmentSink(double start, double end, double atStart, double atEnd) {
        this.start = start;
        this.end = end;
        this.atStart = atStart;
        this.atEnd = atEnd;
    }

    public void horizontal(double from, double to, double at) {
        horizontals.add(new double[]{from, to, at});
    }

    public void vertical(double from, double to, double at) {
        verticals.add(new double[]{from, to, at});
    }

    public void addHorizontalRun(SegmentSink run) {
        horizontalRuns.add(run);
    }

    public void addVerticalRun(SegmentSink run) {
        verticalRuns.add(run);
    }
}
