/*
 * Collects any Throwable raised while a task runs.
 */
package app.table;

/**
 * Receives errors raised while a task runs.
 */
interface ErrorSink {

	void report(Throwable error);
}
