package app.table;

/**
 * The bend handler of the default tool and of ToolRegistry.defaultHandlers.
 */
public class DefaultBendHandler implements a.k.iQ
{
}
