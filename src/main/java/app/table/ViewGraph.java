package app.table;

/**
 * The graph a view shows; it is the source of OwnedPropertyChangeEvents.
 */
public interface ViewGraph {
}
