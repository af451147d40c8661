/*
 * Adds one write method to DataMap; put forwards to set, so implementers write only get and set.
 */
package app.lookup;

/**
 * A writable DataMap.
 */
public interface NodeMap extends DataMap {

    /**
     * Stores value under key, replacing any former value.
     */
    void set(Object key, Object value);

    default void put(Object key, Object value) {
        set(key, value);
    }
}
