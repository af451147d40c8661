/*
 * Bundles a label box, the model that positions it and the model's parameter; a caller passes
 * these, with the edge geometry and both end costs, into Model.shape to get the placed box.
 */
package app.layout;

import app.geom.Frame;

/**
 * An edge label: its box, the model that places the box along the edge, and the model parameter.
 */
public class RoutingPath {
    /**
     * Places a label box for the given edge geometry and end node boxes.
     */
    public interface Model {
        /**
         * Receives the unplaced box and returns the placed one; param is the value kept next to
         * the model in RoutingPath.
         */
        Frame shape(Frame box, EdgeRouteInfo edge, NodeRoutingCost source, NodeRoutingCost target, Object param);
    }

    private final Frame frame;
    private final Model router;
    private final Object index;

    public RoutingPath(Frame frame, Model router, Object index) {
        this.frame = frame;
        this.router = router;
        this.index = index;
    }

    public Frame getFrame() {
        return frame;
    }

    public Model getRouter() {
        return router;
    }

    public Object getIndex() {
        return index;
    }
}
