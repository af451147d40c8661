/*
 * ArrayList subclass whose appendAll adds every element of another list at its end.
 */
package app.graph;

import java.util.ArrayList;

/**
 * A work list.
 */
public class PathList extends ArrayList {

	public void appendAll(PathList list) {
		addAll(list);
	}
}
