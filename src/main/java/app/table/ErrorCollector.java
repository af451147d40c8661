package app.table;

/**
 * Error sink that stores the reported error in slot 0 of a shared array; a later report replaces
 * an earlier one.
 */
class ErrorCollector implements ErrorSink {

	private final ErrorOwner owner;
	private final Throwable[] errors;
	
	ErrorCollector(ErrorOwner owner, Throwable[] errors) {
		this.owner = owner;
		this.errors = errors;
	}
	
	public void report(Throwable error) {
		errors[0] = error;
	}
}
