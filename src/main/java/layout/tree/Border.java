/*
 * A Range built from a list of (from, to, value) triples. Once constructed, writes go to the
 * owning LayoutNode as new segments instead of changing this range.
 */
package layout.tree;

import app.geom.Range;

import java.util.List;

/**
 * A side line of a shape, as LayoutNode.getSide returns it. Setting a segment on it adds that
 * segment to the shape instead of changing the line.
 */
class Border extends Range {
    private final LayoutNode owner;
    private final int side;

    Border(LayoutNode owner, int side, List segments) {
        // The list must be non-empty, and every entry must be a double array of at least three
        // values.
        super(((double[]) segments.get(0))[0], ((double[]) segments.get(0))[1], ((double[]) segments.get(0))[2]);
        for (int i = 1; i < segments.size(); i++) {
            double[] s = (double[]) segments.get(i);
            // super.set is needed here: the overridden set would call owner, which is still null
            // during construction.
            super.set(s[0], s[1], s[2]);
        }
        this.owner = owner;
        this.side = side;
    }

    /**
     * The new segment goes to owner on this border's side; this range is left as it is.
     */
    public void set(double from, double to, double value) {
        owner.addSegment(side, from, to, value);
    }

    void setPosition(double from, double to, double value) {
        set(from, to, value);
    }
}
