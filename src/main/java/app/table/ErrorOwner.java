package app.table;

/**
 * Owner of an ErrorCollector; it has no member.
 */
interface ErrorOwner {
}
