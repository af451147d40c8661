/*
 * A plain ordered list of points, appended one at a time, whose points field other classes read
 * directly.
 */
package layout.tree;

import app.geom.Point;

import java.util.ArrayList;

/**
 * A list of points in the local frame of a placer.
 */
class Polyline {
    final ArrayList points = new ArrayList();

    Polyline() {
    }

    Polyline(Point p) {
        add(p);
    }

    void add(Point p) {
        points.add(p);
    }
}
