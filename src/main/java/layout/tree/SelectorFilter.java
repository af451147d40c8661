/*
 * Accepts an object when TreeReductionStage.isSelectedEdge reports it selected in the given map.
 * The object is cast to Edge, so other types throw ClassCastException.
 */
package layout.tree;

import app.lookup.DataMap;
import app.lookup.Edge;
import app.util.ObjectFilter;

/**
 * Accepts the edges with an end that has a value in the map.
 */
class SelectorFilter implements ObjectFilter {
    private final DataMap marks;

    SelectorFilter(DataMap marks) {
        this.marks = marks;
    }

    public boolean accepts(Object o) {
        return TreeReductionStage.isSelectedEdge((Edge) o, marks);
    }
}
