/*
 * valid, hasNext, edge and advance are defaults that forward to ok, current and next, so
 * implementers write only ok, current, key, next and toFirst. A usual walk is for (; c.ok();
 * c.next()).
 */
package app.lookup;

/**
 * A cursor over edges. It stands on an element while ok() holds; next() moves on.
 */
public interface EdgeCursor {

    /**
     * True while the cursor stands on an element.
     */
    boolean ok();

    default boolean valid() {
        return ok();
    }

    default boolean hasNext() {
        return ok();
    }

    /**
     * The element the cursor stands on.
     */
    Edge current();

    default Edge edge() {
        return current();
    }

    /**
     * The element the cursor stands on, uncast.
     */
    Object key();

    /**
     * Steps to the next element.
     */
    void next();

    default void advance() {
        next();
    }

    /**
     * Rewinds to the first element.
     */
    void toFirst();
}
