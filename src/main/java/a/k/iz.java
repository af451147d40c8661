/*
 * Declares the one callback a mode gets when it is activated on a TableView.
 */
package a.k;

import app.table.TableView;

/**
 * Activation slot of an editing mode: told when ToolRegistry activates the mode on a view.
 */
public interface iz {

  void modeActivated(TableView view);
}
