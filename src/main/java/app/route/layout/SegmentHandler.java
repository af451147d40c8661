package app.route.layout;

import app.util.DataProviderBase;

/**
 * Registered while edges are routed; the segment router reads nothing from it, so every key
 * maps to null.
 */
class SegmentHandler extends DataProviderBase {

    SegmentHandler(EdgeRouter router, PortLookup lookup) {
    }
}
