/*
 * Abstract DataMap whose get answers null for every key; subclasses override get to compute
 * values.
 */
package app.util;

import app.lookup.DataMap;

/**
 * Base of DataMaps that compute their values; by default every key maps to null.
 */
public abstract class DataProviderBase implements DataMap {

    public Object get(Object key) {
        return null;
    }
}
