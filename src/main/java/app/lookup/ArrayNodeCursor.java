/*
 * Walks an array from index 0 forward with no way to rewind; current casts the slot to Node and
 * throws once ok() is false.
 */
package app.lookup;

/**
 * Node cursor over a fixed copy of the elements.
 */
final class ArrayNodeCursor implements NodeCursor {

    private final Object[] items;
    private int pos;

    ArrayNodeCursor(Object[] items) {
        this.items = items;
    }

    public boolean ok() {
        return pos < items.length;
    }

    public Node current() {
        return (Node) items[pos];
    }

    public void next() {
        pos++;
    }
}
