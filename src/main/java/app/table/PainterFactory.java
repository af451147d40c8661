package app.table;

public interface PainterFactory {

	Painter createPainter(Element element);
}
