/*
 * Converts both corners of a graph rectangle into the context's frame and keeps only their start
 * and length on the sibling axis; min and abs keep the values the same when the frame reverses
 * that axis.
 */
package layout.tree;

import app.geom.Rectangle;

/**
 * A graph rectangle projected on the sibling axis of a context.
 */
class Offset {
    private final double start;
    private final double length;

    Offset(LayoutContext context, Rectangle r) {
        double[] a = context.toLocal(r.getX(), r.getY());
        double[] b = context.toLocal(r.getX() + r.getWidth(), r.getY() + r.getHeight());
        start = Math.min(a[0], b[0]);
        length = Math.abs(b[0] - a[0]);
    }

    double getStart() {
        return start;
    }

    double getLength() {
        return length;
    }

    double getCenter() {
        return start + length / 2;
    }
}
