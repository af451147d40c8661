/*
 * Stores label boxes per edge in a map and answers the router's label questions from it and from
 * each path's first segment. route builds a router with this object as its policy, puts all nodes
 * into one group and runs the router's stages in sequence on the same layout and port lookup.
 */
package app.route.layout;

import app.Attachment;
import app.geom.SegmentPath;
import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.EdgeList;
import app.lookup.NodeCursor;
import java.util.HashMap;
import java.util.Map;

/**
 * The self-loop routing stage: routes every self-loop of a layout graph through the port slots
 * of its node, orthogonally around the node box. It is also the node policy of its router: the
 * labels of the loops go on segments parallel to the side they leave through.
 */
public class Options implements NodePolicy {

    static final boolean ENABLED = false;

    private final Map attachments = new HashMap();

    /**
     * Sets the label boxes of an edge.
     */
    public void setAttachments(Edge edge, Attachment[] labels) {
        attachments.put(edge, labels);
    }

    public Attachment[] attachmentsOf(LayoutGraph layout, Edge edge) {
        return (Attachment[]) attachments.get(edge);
    }

    public boolean prefersFirst(Edge edge, SegmentPath path, PortLookup lookup) {
        // Looks only at the first segment: a vertical start means the loop leaves through a top or
        // bottom side, so true puts labels on horizontal segments, parallel to that side. The path
        // must have at least one segment.
        return path.get(0).isVertical();
    }

    /**
     * Routes the self-loops of the graph, with all nodes in one group.
     *
     * @param ports the port candidates of the loops and the port slot sets of their nodes
     */
    public void route(LayoutGraph layout, PortLookup ports) {
        EdgeRouter router = new EdgeRouter((byte) 0, 0, new RoutingContext(), this);
        NodeGroups groups = new NodeGroups();
        EdgeList nodes = new EdgeList();
        // Collects every visible node, in graph order, into the single group passed to the router.
        for (NodeCursor c = layout.getNodes(); c.ok(); c.next()) {
            nodes.add(c.current());
        }
        groups.add(nodes);
        // These stages run in this fixed order, each on the same layout, group list and port
        // lookup.
        router.routeEdges(layout);
        router.assignPorts(layout, ports);
        router.layoutEdges(layout, groups, ports);
        router.restoreEdges(layout);
        router.moveEdgeBends(layout, groups, ports);
    }
}
