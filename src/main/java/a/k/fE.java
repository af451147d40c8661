package a.k;

/**
 * Handler slot of an editing mode, used as a key of ToolRegistry.register.
 */
public interface fE {
}
