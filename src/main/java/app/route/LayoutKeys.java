/*
 * Holds string constants used as data map keys; the private constructor blocks instances.
 */
package app.route;

/**
 * Keys of the data maps the routers read from a layout graph.
 */
public final class LayoutKeys {

    /** Node data map: true for a node whose registered edges are to be hidden. */
    public static final Object HIDDEN_EDGES = "LayoutKeys#HIDDEN_EDGES";

    private LayoutKeys() {
    }
}
