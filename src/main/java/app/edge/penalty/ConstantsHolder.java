/*
 * Declares no members besides a private constructor, so no other class can create an instance.
 */
package app.edge.penalty;

class ConstantsHolder {

	private ConstantsHolder() {}
}
