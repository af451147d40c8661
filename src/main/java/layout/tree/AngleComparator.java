/*
 * Orders edges by their target nodes' positions: the offset from the first target to the second is
 * mapped through alignBounds with the placer's context, and only the sign of its y counts.
 */
package layout.tree;

import app.geom.Point;
import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.Node;

import java.util.Comparator;

/**
 * Compares two edges by the rotated offset between their target nodes.
 */

class AngleComparator implements Comparator {

    private final LeftRightTreePlacer placer;

    AngleComparator(final LeftRightTreePlacer placer) {
        this.placer = placer;
    }

    public int compare(final Object a, final Object b) {
        final Node n1 = ((Edge) a).getTarget();
        final Node n2 = ((Edge) b).getTarget();
        final LayoutGraph graph = (LayoutGraph) n1.getGraph();
        final Point p = new Point(graph.getX(n2) - graph.getX(n1), graph.getY(n2) - graph.getY(n1));
        final Point p2 = AbstractNodePlacer.alignBounds(placer.context, p);
        if (p2.getY() == 0) {
            return 0;
        }
        // A positive mapped y puts a before b; equal y values compare as equal.
        return p2.getY() > 0 ? -1 : 1;
    }

}
