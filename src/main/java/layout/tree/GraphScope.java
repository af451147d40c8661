/*
 * A DataMap that answers every lookup from the wrapped shape map, which must be non-null when get
 * is called.
 */
package layout.tree;

import app.lookup.DataMap;
import app.util.DataProviderBase;

/**
 * The node-shape map as a DelegatingPlacer hands it to its wrapped placer.
 */
class GraphScope extends DataProviderBase {
    private final DataMap shapes;

    GraphScope(DelegatingPlacer owner, DataMap shapes) {
        this.shapes = shapes;
    }

    public Object get(Object key) {
        return shapes.get(key);
    }
}
