/*
 * Singly linked list with head, tail and size kept in step: add appends at the tail in constant
 * time, removeAll unlinks in one pass, and cursors walk an array snapshot taken when cursor is
 * called. Elements are untyped; only ArrayEdgeCursor.current casts them to Edge.
 */
package app.lookup;

import java.util.HashSet;

/**
 * A linked list of objects, edges by convention.
 */
public class EdgeList {

    private ListCell head;
    private ListCell tail;
    private int size;

    public EdgeList() {
    }

    /**
     * Copies the elements the cursor has not yet passed.
     */
    public EdgeList(EdgeCursor c) {
        for (; c.ok(); c.next()) {
            // Uses key rather than current, so no cast to Edge happens while copying.
            add(c.key());
        }
    }

    /**
     * Appends o.
     */
    public void add(Object o) {
        ListCell cell = new ListCell(o);
        if (tail == null) {
            head = cell;
        } else {
            tail.next = cell;
        }
        tail = cell;
        size++;
    }

    public void addAll(EdgeList l) {
        for (ListCell c = l.head; c != null; c = c.next) {
            add(c.value);
        }
    }

    /**
     * Removes every element that l contains.
     */
    public void removeAll(EdgeList l) {
        // Collects l into a HashSet first, so each membership test is constant time and matching
        // uses equals; every copy of a matching element in this list is removed.
        HashSet gone = new HashSet();
        for (ListCell c = l.head; c != null; c = c.next) {
            gone.add(c.value);
        }
        ListCell prev = null;
        for (ListCell c = head; c != null; c = c.next) {
            if (gone.contains(c.value)) {
                if (prev == null) {
                    head = c.next;
                } else {
                    prev.next = c.next;
                }
                size--;
            } else {
                prev = c;
            }
        }
        // prev ends on the last kept cell, or null when everything was removed, which is exactly
        // the new tail. Example: [a, b, c] minus [c] leaves prev, and so tail, at b.
        tail = prev;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public int size() {
        return size;
    }

    /**
     * The first cell, or null when empty.
     */
    public ListCell first() {
        return head;
    }

    /**
     * A cursor over a copy of the elements.
     */
    public EdgeCursor cursor() {
        // Sized by size, which add and removeAll keep equal to the number of linked cells.
        Object[] items = new Object[size];
        int i = 0;
        for (ListCell c = head; c != null; c = c.next) {
            items[i++] = c.value;
        }
        return new ArrayEdgeCursor(items);
    }

    public EdgeCursor newCursor() {
        return cursor();
    }

    public EdgeCursor iterator() {
        return cursor();
    }
}
