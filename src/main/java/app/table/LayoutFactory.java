package app.table;

/**
 * Factory building a layout result for an element of given size.
 */
public interface LayoutFactory {
	
	Result createLayout(Element element, TableView layout, double objectWidth, double objectHeight, Option option);
}
