/*
 * Builds a route of two polylines, each from a node's top-left to its bottom-right corner, u's
 * first and then v's; v goes to the superclass, while the no-argument form passes null and adds no
 * polylines.
 */
package layout.tree;

import app.geom.Point;

/**
 * Route made of the bounding-box diagonals of two nodes.
 */
class TreeEdgeRoute extends LayoutRoute {

    TreeEdgeRoute() {
        super(null);
    }

    TreeEdgeRoute(LayoutNode u, LayoutNode v) {
        super(v);
        Polyline pl1 = new Polyline();
        pl1.add(new Point(u.getLeft(), u.getTop()));
        pl1.add(new Point(u.getRight(), u.getBottom()));
        addPolyline(pl1);
        Polyline pl2 = new Polyline();
        pl2.add(new Point(v.getLeft(), v.getTop()));
        pl2.add(new Point(v.getRight(), v.getBottom()));
        addPolyline(pl2);
    }
}
