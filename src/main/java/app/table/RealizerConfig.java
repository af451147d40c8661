/*
 * Mutable bundle of slot objects for one named configuration. The name is fixed at construction.
 * Every slot starts null and is assigned directly through the package-private fields.
 */
package app.table;

import app.table.config.PortConfig;

/**
 * A named node-realizer configuration: one object per slot, null where the snapshot had none.
 */
final class RealizerConfig {
	
	final String name;
	LabelConfig labelConfig;
	ShapeConfig shapeConfig;
	FillConfig fillConfig;
	LineConfig lineConfig;
	ArrowConfig arrowConfig;
	DecorationConfig decorationConfig;
	ExtraConfig extraConfig;
	BoundsListener boundsListener;
	ModelConfig modelConfig;
	PaintConfig paintConfig;
	TextConfig textConfig;
	PortConfig portConfig;
	PointProvider pointProvider;
	ConfigListener configListener;
	HintConfig hintConfig;
	BendConfig bendConfig;
	ContentConfig contentConfig;
	
	RealizerConfig(String name) {
		this.name = name;
	}
}
