package app.table;

/**
 * The path calculator of the default tool and of ToolRegistry.defaultHandlers.
 */
public class DefaultPathCalculator implements a.k.bi
{
}
