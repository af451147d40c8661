/*
 * Keeps port candidates per edge and slot sets per node; the lookups never return null, since
 * missing entries fall back to empty defaults. setSide, the sink entry, rebuilds an edge's
 * candidates with one end's constraint replaced and the rest carried over.
 */
package app.route.layout;

import app.layout.Config;
import app.lookup.Edge;
import app.lookup.Node;
import java.util.HashMap;
import java.util.Map;

/**
 * The port candidates of the edges and the port slot sets of the nodes. Default sides written
 * through the sink replace the fixed constraint of that end.
 */
public class PortLookup implements PortSink {

    private final Map candidates = new HashMap();

    private final Map slots = new HashMap();

    public void put(Edge edge, PortCandidates ports) {
        candidates.put(edge, ports);
    }

    public void put(Node node, PortSlotSet set) {
        slots.put(node, set);
    }

    /**
     * The slot set of the node; a node without one gets an empty set.
     */
    PortSlotSet slotsOf(Node node) {
        // The new empty set is stored, so later calls for the same node return the same object and
        // see the sinks it has built.
        PortSlotSet set = (PortSlotSet) slots.get(node);
        if (set == null) {
            set = new PortSlotSet(0);
            slots.put(node, set);
        }
        return set;
    }

    /**
     * The candidates of the edge; an edge without any has no constraint at either end.
     */
    PortCandidates candidatesOf(Edge edge) {
        PortCandidates ports = (PortCandidates) candidates.get(edge);
        // The fallback is not stored, so each call for an unlisted edge gets a new object; only
        // put and setSide change the map.
        return ports != null ? ports : new PortCandidates(null, null, null, null);
    }

    public void setSide(Edge edge, boolean sourceEnd, Config config) {
        // Rebuilt rather than changed in place: the source end replaces primary, the target end
        // secondary, and both bend parts are kept.
        PortCandidates p = candidatesOf(edge);
        put(edge, sourceEnd
                ? new PortCandidates(config, p.secondary(), p.firstBends(), p.secondBends())
                : new PortCandidates(p.primary(), config, p.firstBends(), p.secondBends()));
    }
}
