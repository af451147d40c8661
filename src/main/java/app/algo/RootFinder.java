/*
 * Reads a boolean node map that callers register on the graph under ROOT_KEY. It returns the first
 * node, in node cursor order, that the map flags true.
 */
package app.algo;

import app.lookup.DataMap;
import app.lookup.Graph;
import app.lookup.Node;
import app.lookup.NodeCursor;

/**
 * Finds the root designated in the node map registered under ROOT_KEY.
 */
public final class RootFinder {

    /**
     * Key of a node map; the first visible node it flags true is the fixed root.
     */
    public static final Object ROOT_KEY = "RootFinder#ROOT";

    private RootFinder() {
    }

    /**
     * Runs the same full scan as findRoot, so the two calls cost the same.
     */
    public static boolean hasFixedRoot(Graph g) {
        return findRoot(g) != null;
    }

    /**
     * The fixed root, or null if none is designated.
     */
    public static Node findRoot(Graph g) {
        DataMap roots = g.getData(ROOT_KEY);
        // Without a registered map there is no fixed root, and the node scan is skipped.
        if (roots != null) {
            for (NodeCursor c = g.getNodes(); c.ok(); c.next()) {
                if (roots.getBool(c.current())) {
                    return c.current();
                }
            }
        }
        return null;
    }
}
