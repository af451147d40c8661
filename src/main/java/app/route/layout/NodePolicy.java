package app.route.layout;

import app.Attachment;
import app.geom.SegmentPath;
import app.layout.LayoutGraph;
import app.lookup.Edge;

/**
 * Tells the router the label boxes of an edge and on which segments they go.
 */
interface NodePolicy {

    /**
     * The label boxes of the edge, or null.
     */
    Attachment[] attachmentsOf(LayoutGraph layout, Edge edge);

    /**
     * True to put the labels on horizontal segments of the path, false for vertical ones.
     */
    boolean prefersFirst(Edge edge, SegmentPath path, PortLookup lookup);
}
