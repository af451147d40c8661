/*
 * Keeps nothing from its constructor arguments and overrides no lookup.
 */
package app.route.layout;

import app.util.DataProviderBase;

/**
 * Registered while edges are routed; the segment router reads nothing from it, so every key
 * maps to null.
 */
class LabelHandler extends DataProviderBase {

    LabelHandler(EdgeRouter router, PortLookup lookup) {
    }
}
