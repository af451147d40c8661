/*
 * Takes the constraint for one end of an edge, sourceEnd choosing which end.
 */
package app.route.layout;

import app.layout.Config;
import app.lookup.Edge;

/**
 * Receives the port constraint of one end of an edge.
 */
interface PortSink {

    void setSide(Edge edge, boolean sourceEnd, Config config);
}
