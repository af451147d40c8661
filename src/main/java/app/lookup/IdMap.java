package app.lookup;

/**
 * A writable map of element to int index.
 */
public class IdMap extends EdgeSelection {
}
