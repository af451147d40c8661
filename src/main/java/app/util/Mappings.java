/*
 * Static factories; every call returns a new, empty IdMap or EdgeSelection. The private
 * constructor prevents instances.
 */
package app.util;

import app.lookup.EdgeSelection;
import app.lookup.IdMap;

/**
 * Creates writable maps.
 */
public final class Mappings {

    private Mappings() {
    }

    public static IdMap createIdMap() {
        return new IdMap();
    }

    public static EdgeSelection createSelection() {
        return new EdgeSelection();
    }
}
