package app.table;

/**
 * One resumable part of a GraphSearch.
 */
interface SearchTask {
}
