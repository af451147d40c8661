/*
 * Swing action that forwards each event to its host, passing a fixed code and the host's command
 * for that event.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction {

	private final ActionHost host;
	
	CommandAction(ActionHost host, String name) {
		super(name);
		this.host = host;
	}
	
	public void actionPerformed(ActionEvent e) {
		host.perform((byte) 0, host.commandOf(e));
	}
}
