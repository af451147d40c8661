package app.geom;

import java.util.ArrayList;

/**
 * Collects the occupied intervals on one side of a node, and records a sloped run: the range
 * a1..a2 along one axis together with the values b1 and b2 at its two ends.
 */
public class SegmentSink {
    final double a1;
    final double a2;
    final double b1;
    final double b2;
    /** Occupied intervals as {from, to, at}. */
    final ArrayList horizontals = new ArrayList();
    final ArrayList verticals = new ArrayList();
    /** Recorded sloped runs. */
    final ArrayList horizontalRuns = new ArrayList();
    final ArrayList verticalRuns = new ArrayList();

    public SegmentSink(double a1, double a2, double b1, double b2) {
        this.a1 = a1;
        this.a2 = a2;
        this.b1 = b1;
        this.b2 = b2;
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
