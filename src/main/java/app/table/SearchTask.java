package app.table;

/**
 * One resumable part of a GraphSearch.
 */
interface SearchTask {

  /**
   * Returns true when the task has nothing left to do.
   */
  boolean step();
}
