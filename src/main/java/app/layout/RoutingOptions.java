/*
 * Holds only a DataMap key; the private constructor keeps the class from being instantiated.
 */
package app.layout;

/**
 * DataMap keys for routing.
 */
public final class RoutingOptions {
    /** Label DataMap: true for labels the router ignores. */
    public static final Object IGNORED_LABELS_KEY = new Object();

    private RoutingOptions() {
    }
}
