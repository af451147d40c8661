/*
 * Orders edges ascending by the port index that the owner table stores for each edge's source
 * node.
 */
package app.route.layout;

import app.lookup.Edge;
import java.util.Comparator;

class PortIndexComparator implements Comparator {

    private final PortIndexTable owner;

    PortIndexComparator(PortIndexTable owner) {
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        Edge e1 = (Edge) o1, e2 = (Edge) o2;
        // Edges sharing a source node compare equal; Integer.compare cannot overflow as
        // subtraction could.
        return Integer.compare(PortIndexTable.portIndexes(owner)[e1.getSource().index()],
                PortIndexTable.portIndexes(owner)[e2.getSource().index()]);
    }

}
