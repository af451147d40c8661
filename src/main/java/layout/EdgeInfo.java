/*
 * Immutable per-edge layout flag; the copy constructor takes the flag of another instance, which
 * must not be null.
 */
package layout;

/**
 * Layout settings of one edge.
 */
public class EdgeInfo {

    private final boolean enabled;

    public EdgeInfo(boolean enabled) {
        this.enabled = enabled;
    }

    public EdgeInfo(EdgeInfo copyOf) {
        this(copyOf.enabled);
    }

    /**
     * Whether the edge takes part in the layout.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
