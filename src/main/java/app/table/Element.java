package app.table;

/**
 * Used by the layout and painter factories; it has no member.
 */
public interface Element {
}
