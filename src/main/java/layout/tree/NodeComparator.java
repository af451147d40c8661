/*
 * Compares two edges by their targets' graph x or y, taking the graph from the first target.
 * setSign(-1) reverses the order for later comparisons.
 */
package layout.tree;

import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.Node;

import java.util.Comparator;

/**
 * Orders edges by the center of their targets along one graph axis.
 */
class NodeComparator implements Comparator {
    private final boolean byY;
    private int sign = 1;

    NodeComparator(boolean byY) {
        this.byY = byY;
    }

    void setSign(int sign) {
        this.sign = sign;
    }

    public int compare(Object a, Object b) {
        Node n1 = ((Edge) a).getTarget();
        Node n2 = ((Edge) b).getTarget();
        LayoutGraph g = (LayoutGraph) n1.getGraph();
        return sign * (byY ? Double.compare(g.getY(n1), g.getY(n2)) : Double.compare(g.getX(n1), g.getX(n2)));
    }
}
