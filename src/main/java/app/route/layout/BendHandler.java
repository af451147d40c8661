/*
 * Writes a point list into an edge's route info, replacing the bends it had; of its constructor
 * arguments it keeps only the layout.
 */
package app.route.layout;

import app.geom.Point;
import app.layout.EdgeRouteInfo;
import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.util.DataProviderBase;
import java.util.List;

/**
 * Writes the bends the segment router builds into the route geometry of the layout.
 */
class BendHandler extends DataProviderBase {

    private final LayoutGraph layout;

    BendHandler(EdgeRouter router, LayoutGraph layout, PortLookup lookup) {
        this.layout = layout;
    }

    /**
     * Replaces the bends of the edge with the given points.
     */
    void setBends(Edge edge, List points) {
        EdgeRouteInfo info = layout.edgeRouteInfo(edge);
        // Cleared first so the route holds exactly the given points, in list order; an empty list
        // leaves no bends.
        info.clearPoints();
        for (int i = 0; i < points.size(); i++) {
            // Each element must be a Point, else the cast throws partway, after the old bends are
            // already cleared.
            Point p = (Point) points.get(i);
            info.addPoint(p.x, p.y);
        }
    }
}
