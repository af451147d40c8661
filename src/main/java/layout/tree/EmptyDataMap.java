/*
 * A DataMap that returns the value given at construction for every key.
 */
package layout.tree;

import app.util.DataProviderBase;

/**
 * A map that gives the same value for every key.
 */
class EmptyDataMap extends DataProviderBase {
    private final Object value;

    EmptyDataMap(Object value) {
        this.value = value;
    }

    public Object get(Object key) {
        return value;
    }
}
