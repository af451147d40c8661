/*
 * Stores a piecewise-constant function of one axis as an ordered list of {from, to, value} arrays
 * and supports max-merging new pieces, widening, mirroring and measuring the gap to another line.
 * set and enlarge both go through merge, which cuts the axis at every segment end, rebuilds the
 * list piece by piece and joins neighbours that touch and share a value. breakpoints collects and
 * sorts cut points, and find looks up the segment covering a point by linear scan. Segments are
 * closed at both ends, so at a shared end find returns the earlier one.
 */
package app.geom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A border line: a piecewise-constant function over one axis, stored as sorted, disjoint
 * segments {from, to, value}. Setting a segment merges it, so where segments overlap the larger
 * value is kept. A line of smallest values is kept as the flipped copy of a line of largest ones.
 */
public class Range {
    /**
     * Each element is a double[3] {from, to, value}; after any merge they are sorted by from and
     * do not overlap.
     */
    ArrayList segments = new ArrayList();

    /**
     * A line with the given value everywhere.
     */
    public Range(double value) {
        // Spans the whole finite double axis, so every finite query point falls inside it.
        this(-Double.MAX_VALUE, Double.MAX_VALUE, value);
    }

    public Range(double from, double to, double value) {
        segments.add(new double[]{from, to, value});
    }

    /**
     * Merges the segment [from, to] with the given value into this line.
     */
    public void set(double from, double to, double value) {
        merge(from, to, value, false);
    }

    public void setRange(double from, double to, double value) {
        set(from, to, value);
    }

    public void update(double from, double to, double value) {
        set(from, to, value);
    }

    /**
     * The smallest value of all segments, or Double.MAX_VALUE if there is none.
     */
    public double getMin() {
        double min = Double.MAX_VALUE;
        for (int i = 0; i < segments.size(); i++) {
            min = Math.min(min, ((double[]) segments.get(i))[2]);
        }
        return min;
    }

    /**
     * The largest value of all segments, or -Double.MAX_VALUE if there is none.
     */
    public double getMax() {
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < segments.size(); i++) {
            max = Math.max(max, ((double[]) segments.get(i))[2]);
        }
        return max;
    }

    /**
     * Copies of the segments {from, to, value}, in order.
     */
    public List getSegments() {
        return copySegments(false, false);
    }

    /**
     * The value of the first segment.
     */
    public double getValue() {
        // An empty list gives 0.
        return segments.isEmpty() ? 0 : ((double[]) segments.get(0))[2];
    }

    /**
     * The smallest difference other minus this where both are defined, or Double.MAX_VALUE if
     * their domains do not overlap.
     */
    public double distanceTo(Range other) {
        double d = Double.MAX_VALUE;
        // Cuts the axis at the ends of both lines; from and to are passed as 0, so 0 is always a
        // cut point too.
        double[] pts = breakpoints(other.segments, 0, 0);
        for (int i = 1; i < pts.length; i++) {
            if (pts[i - 1] < pts[i]) {
                // Halving each end before adding avoids overflow to infinity near
                // Double.MAX_VALUE; example this {0,10,2}, other {5,20,7} give cuts 0,0,0,5,10,20,
                // midpoints 2.5, 7.5 and 15, only 7.5 lies in both, so d is 5.
                double m = pts[i - 1] * 0.5 + pts[i] * 0.5;
                double[] a = find(segments, m);
                double[] b = find(other.segments, m);
                if (a != null && b != null) {
                    d = Math.min(d, b[2] - a[2]);
                }
            }
        }
        return d;
    }

    /**
     * A deep copy, optionally mirrored on the axis (t to -t) and in the values (v to -v).
     */
    public Range copy(boolean flipDomain, boolean flipValues) {
        Range r = new Range(0);
        r.segments = copySegments(flipDomain, flipValues);
        return r;
    }

    /**
     * Always builds fresh arrays, so changing a copy never touches this line.
     */
    ArrayList copySegments(boolean flipDomain, boolean flipValues) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < segments.size(); i++) {
            double[] s = (double[]) segments.get(i);
            // Mirroring maps [from, to] to [-to, -from] so from stays below to, and prepending
            // keeps the mirrored list sorted.
            double[] c = flipDomain ? new double[]{-s[1], -s[0], s[2]} : s.clone();
            if (flipValues) {
                c[2] = -c[2];
            }
            if (flipDomain) {
                list.add(0, c);
            } else {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Widens every segment by before and after on the axis. With keepValue each widened segment
     * keeps its value where it overlaps a neighbour, so the larger value wins there; otherwise the
     * widening only fills the gaps between segments.
     */
    public void enlarge(double before, double after, boolean keepValue) {
        ArrayList old = segments;
        segments = new ArrayList();
        // Without keepValue the old segments stay in place, so merge in fill mode keeps their
        // values and the widened copies only fill uncovered ground.
        if (!keepValue) {
            segments.addAll(old);
        }
        for (int i = 0; i < old.size(); i++) {
            double[] s = (double[]) old.get(i);
            // Example {0,1,9} and {2,3,1} widened by 2 after: with keepValue the 9 spreads over
            // 2..3, giving {0,3,9},{3,5,1}; without it the old 1 stays, giving {0,2,9},{2,5,1}.
            merge(s[0] - before, s[1] + after, s[2], !keepValue);
        }
    }

    public void extend(double before, double after, boolean keepValue) {
        enlarge(before, after, keepValue);
    }

    /**
     * Merges one segment. Where it overlaps, fill keeps the old value and otherwise the larger
     * value wins.
     */
    private void merge(double from, double to, double value, boolean fill) {
        double[] pts = breakpoints(segments, from, to);
        ArrayList result = new ArrayList();
        for (int i = 1; i < pts.length; i++) {
            double a = pts[i - 1], b = pts[i];
            // Equal cut points from shared ends give empty pieces, which are skipped.
            if (a >= b) {
                continue;
            }
            double[] s = find(segments, a * 0.5 + b * 0.5);
            // Pieces outside the new segment that no old segment covers are dropped, so merging
            // never adds values beyond [from, to] and the old segments.
            boolean inside = a >= from && b <= to;
            if (s == null && !inside) {
                continue;
            }
            // New ground takes value; old ground outside the new segment, or any old ground in
            // fill mode, keeps its value; other overlap takes the larger one.
            double v = s == null ? value : (!inside || fill) ? s[2] : Math.max(s[2], value);
            double[] last = result.isEmpty() ? null : (double[]) result.get(result.size() - 1);
            // Joining touching pieces of equal value keeps equal neighbours from staying split.
            if (last != null && last[1] == a && last[2] == v) {
                last[1] = b;
            } else {
                result.add(new double[]{a, b, v});
            }
        }
        segments = result;
    }

    /**
     * The sorted ends of this line's segments and of the given segments, plus from and to.
     */
    private double[] breakpoints(ArrayList more, double from, double to) {
        double[] pts = new double[2 * segments.size() + 2 * more.size() + 2];
        int n = 0;
        for (int i = 0; i < segments.size(); i++) {
            pts[n++] = ((double[]) segments.get(i))[0];
            pts[n++] = ((double[]) segments.get(i))[1];
        }
        for (int i = 0; i < more.size(); i++) {
            pts[n++] = ((double[]) more.get(i))[0];
            pts[n++] = ((double[]) more.get(i))[1];
        }
        pts[n++] = from;
        pts[n] = to;
        Arrays.sort(pts);
        return pts;
    }

    /**
     * Returns the first segment whose closed [from, to] contains t, or null; the cost is linear in
     * the number of segments.
     */
    private static double[] find(ArrayList list, double t) {
        for (int i = 0; i < list.size(); i++) {
            double[] s = (double[]) list.get(i);
            if (s[0] <= t && t <= s[1]) {
                return s;
            }
        }
        return null;
    }
}
