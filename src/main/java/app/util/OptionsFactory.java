/*
 * Wraps one options object as a DataMap that returns it for every key.
 */
package app.util;

import app.lookup.DataMap;

/**
 * Wraps layout options as a DataMap.
 */
public final class OptionsFactory {

    private OptionsFactory() {
    }

    /**
     * A map that gives options for every key.
     */
    public static DataMap create(final Object options) {
        // The object is captured once; the map returns that same object for every key, null
        // included.
        return new DataProviderBase() {
            public Object get(Object key) {
                return options;
            }
        };
    }
}
