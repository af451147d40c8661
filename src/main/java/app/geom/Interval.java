/*
 * Range subclass that keeps its type when copied, so copying an Interval yields another Interval.
 */
package app.geom;

/**
 * The name some layout code uses for a {@link Range}.
 */
public class Interval extends Range {
    public Interval(double value) {
        super(value);
    }

    public Interval(double from, double to, double value) {
        super(from, to, value);
    }

    public Interval copy(boolean flipDomain, boolean flipValues) {
        Interval r = new Interval(0);
        r.segments = copySegments(flipDomain, flipValues);
        return r;
    }
}
