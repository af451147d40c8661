package app.table;

public interface LayoutFactory {
	
	Result createLayout(Element element, Layout layout, double objectWidth, double objectHeight, Option option);
}
