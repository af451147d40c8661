/*
 * Backs every read and write with one HashMap; an absent key gives null, and through DataMap's
 * defaults false or 0. setSelected stores Boolean.valueOf, which getBool reads back.
 */
package app.lookup;

import java.util.HashMap;

/**
 * A writable hash map, used for edge selections and any other per-element values.
 */
public class EdgeSelection implements NodeMap {

    private final HashMap values = new HashMap();

    public Object get(Object key) {
        return values.get(key);
    }

    public void set(Object key, Object value) {
        values.put(key, value);
    }

    public void setSelected(Object key, boolean selected) {
        set(key, Boolean.valueOf(selected));
    }
}
