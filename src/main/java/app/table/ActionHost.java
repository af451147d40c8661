/*
 * Host that turns action events into commands and performs them.
 */
package app.table;

import java.awt.event.ActionEvent;

/**
 * Runs the commands of its CommandActions.
 */
interface ActionHost {

	/**
	 * Returns the command that e asks for.
	 */
	Object commandOf(ActionEvent e);

	void perform(byte mode, Object command);
}
