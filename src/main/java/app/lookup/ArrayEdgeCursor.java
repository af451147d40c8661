/*
 * Walks an array given at construction, starting at index 0; toFirst rewinds, and current and key
 * read the same slot, one of them cast to Edge.
 */
package app.lookup;

/**
 * Edge cursor over a fixed copy of the elements.
 */
final class ArrayEdgeCursor implements EdgeCursor {

    private final Object[] items;
    private int pos;

    ArrayEdgeCursor(Object[] items) {
        this.items = items;
    }

    public boolean ok() {
        return pos < items.length;
    }

    public Edge current() {
        // Reading after ok() turns false throws ArrayIndexOutOfBoundsException, and a non-Edge
        // element throws ClassCastException.
        return (Edge) items[pos];
    }

    public Object key() {
        return items[pos];
    }

    public void next() {
        pos++;
    }

    public void toFirst() {
        pos = 0;
    }
}
