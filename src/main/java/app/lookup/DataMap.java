/*
 * Implementers supply only get; the typed readers built on it turn a missing or wrongly typed
 * value into a default instead of throwing.
 */
package app.lookup;

/**
 * Read side of a key to value store. An absent key gives null, false or 0.
 */
public interface DataMap {

    /**
     * The value for key, or null.
     */
    Object get(Object key);

    /**
     * The Boolean value for key, else false.
     */
    default boolean getBool(Object key) {
        Object v = get(key);
        // Only a Boolean counts: the string "true" or the number 1 gives false.
        return v instanceof Boolean && ((Boolean) v).booleanValue();
    }

    /**
     * The Number value for key, else 0.
     */
    default int getInt(Object key) {
        Object v = get(key);
        // intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /**
     * The Number value for key, else 0.
     */
    default double getDouble(Object key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }
}
