/*
 * Each step names a box by its index among the polylines added so far and appends exactly one new
 * end point, so polylines must be added before a step refers to them. All public methods are
 * aliases of the four sides' steps, and their boolean argument is never read. A step changes only
 * the coordinate of the chosen side and keeps the other from the previous end.
 */
package layout.tree;

import app.geom.Point;

import java.util.ArrayList;

/**
 * The connector route of a subtree root toward its parent. It starts at the node center and each
 * step moves its end straight to one side of box k (polyline k holds two opposite corners of the
 * box); the points are stored, in graph coordinates, in the owner's Placement.
 */
class LayoutRoute {
    private final LayoutNode owner;
    private final ArrayList boxes = new ArrayList();
    /**
     * NaN marks that no step has run yet; the first step then starts the end at the node's center.
     */
    private double x = Double.NaN;
    private double y;

    LayoutRoute(LayoutNode owner) {
        this.owner = owner;
    }

    void addPolyline(Polyline p) {
        boxes.add(p);
    }

    /**
     * Moves the end to side (0 north, 1 east, 2 south, 3 west) of box k.
     */
    private void step(int side, int k) {
        Polyline p = (Polyline) boxes.get(k);
        // Only the first and last points are read, as opposite corners; e.g. corners (0, 0) and
        // (40, 20) with side 1 set x to 40 and keep y.
        Point a = (Point) p.points.get(0);
        Point b = (Point) p.points.get(p.points.size() - 1);
        if (Double.isNaN(x)) {
            x = owner.getCenter();
            y = owner.getY() + owner.getHeight() / 2;
        }
        if (side == 0) {
            y = Math.min(a.getY(), b.getY());
        } else if (side == 1) {
            x = Math.max(a.getX(), b.getX());
        } else if (side == 2) {
            y = Math.max(a.getY(), b.getY());
        } else {
            x = Math.min(a.getX(), b.getX());
        }
        // The point is appended even when it equals the previous end.
        owner.toPlacement().points.add(owner.getContext().toGlobal(x, y));
    }

    // north
    void routeLeft(int k, boolean b) {
        step(0, k);
    }

    void routeSide(int k, boolean b) {
        step(0, k);
    }

    void bendDown(int k, boolean b) {
        step(0, k);
    }

    void setMid(int k) {
        step(0, k);
    }

    void finishStart(int k) {
        step(0, k);
    }

    // east
    void routeCenter(int k, boolean b) {
        step(1, k);
    }

    void bendRight(int k, boolean b) {
        step(1, k);
    }

    void setLead(int k) {
        step(1, k);
    }

    void routeCorner(int k) {
        step(1, k);
    }

    // south
    void routeRight(int k, boolean b) {
        step(2, k);
    }

    void routeEnd(int k, boolean b) {
        step(2, k);
    }

    void bendLeft(int k, boolean b) {
        step(2, k);
    }

    void setEnd(int k) {
        step(2, k);
    }

    void finishSide(int k) {
        step(2, k);
    }

    // west
    void routeStart(int k, boolean b) {
        step(3, k);
    }

    void routeMiddle(int k, boolean b) {
        step(3, k);
    }

    void bendUp(int k, boolean b) {
        step(3, k);
    }

    void setTail(int k) {
        step(3, k);
    }

    void finishRoute(int k) {
        step(3, k);
    }
}
