/*
 * One link of an EdgeList; value is fixed, while next is package-private so EdgeList can relink
 * cells when appending or removing.
 */
package app.lookup;

/**
 * A cell of an EdgeList.
 */
public class ListCell {

    final Object value;
    ListCell next;

    ListCell(Object value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }

    /**
     * The following cell, or null at the end.
     */
    public ListCell next() {
        return next;
    }
}
