/*
 * Walks every edge once and takes its EdgeInfo from the edge map or, if there is none, the default
 * of the LayoutOptions mapped to that edge. It then reroutes only the edges that the selection
 * marks. setSelection must be called before doLayout.
 */
package layout.tree;

import app.layout.EdgeRouteInfo;
import app.layout.LayoutGraph;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeSelection;
import layout.EdgeInfo;

/**
 * Routes the selected edges whose EdgeInfo is enabled with one orthogonal bend, below or above
 * the source center and level with the target center; where that point lies inside an end node,
 * the edge is straight.
 */
class SubgraphLayouter {

    /**
     * Key of the map that gives the LayoutOptions for every key.
     */
    static final Object OPTIONS_KEY = "SubgraphLayouter#OPTIONS";

    private EdgeSelection selection;

    void setSelection(EdgeSelection selection) {
        this.selection = selection;
    }

    void doLayout(LayoutGraph g) {
        DataMap infos = g.getDataMap(LayoutOptions.EDGE_INFO_KEY);
        DataMap options = g.getDataMap(OPTIONS_KEY);
        for (EdgeCursor c = g.getEdges(); c.ok(); c.next()) {
            Edge e = c.current();
            EdgeInfo info = infos == null ? null : (EdgeInfo) infos.get(e);
            if (info == null && options != null) {
                // When the options map exists, it must hold a LayoutOptions for every edge that
                // lacks an EdgeInfo.
                info = ((LayoutOptions) options.get(e)).getDefaultEdgeInfo();
            }
            if (selection.getBool(e) && (info == null || info.isEnabled())) {
                EdgeRouteInfo r = g.getEdgeRouteInfo(e);
                // Old bends are always cleared first, so an edge whose bend point falls inside a
                // node ends up straight; e.g. source center (0, 0) and target center (50, 80) give
                // the bend (0, 80).
                r.clearPoints();
                double[] p = {g.getX(e.getSource()), g.getY(e.getTarget())};
                if (!TreeHelper.inside(g, e.getSource(), p) && !TreeHelper.inside(g, e.getTarget(), p)) {
                    r.addPoint(p[0], p[1]);
                }
            }
        }
    }
}
