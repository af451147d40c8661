/*
 * Forward-only: unlike EdgeCursor it has no key or rewind, and valid and hasNext just forward to
 * ok. Walk with for (; c.ok(); c.next()) and read current only while ok holds.
 */
package app.lookup;

/**
 * A cursor over nodes. It stands on an element while ok() holds; next() moves on.
 */
public interface NodeCursor {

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
     * The node the cursor stands on.
     */
    Node current();

    /**
     * Steps to the next node.
     */
    void next();
}
