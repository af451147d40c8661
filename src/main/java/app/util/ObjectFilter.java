/*
 * A single-method predicate on arbitrary objects.
 */
package app.util;

/**
 * Accepts or rejects objects.
 */
public interface ObjectFilter {

    boolean accepts(Object o);
}
