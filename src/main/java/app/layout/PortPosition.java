/*
 * Fixed set of four side objects carrying the same side codes that Config uses; the compass names
 * alias the same instances, so NORTH == TOP. The private constructor means only these four exist,
 * which makes comparing them by identity reliable.
 */
package app.layout;

/**
 * One of the four sides of a node; the instances are compared by identity.
 */
public final class PortPosition {
    public static final PortPosition TOP = new PortPosition((byte) 1);
    public static final PortPosition BOTTOM = new PortPosition((byte) 2);
    public static final PortPosition LEFT = new PortPosition((byte) 4);
    public static final PortPosition RIGHT = new PortPosition((byte) 8);
    public static final PortPosition NORTH = TOP;
    public static final PortPosition SOUTH = BOTTOM;
    public static final PortPosition WEST = LEFT;
    public static final PortPosition EAST = RIGHT;

    private final byte kind;

    private PortPosition(byte kind) {
        this.kind = kind;
    }

    public PortPosition getOpposite() {
        // The only side not matched before the last branch is RIGHT, so that branch gives LEFT.
        return this == TOP ? BOTTOM : this == BOTTOM ? TOP : this == LEFT ? RIGHT : LEFT;
    }

    /**
     * True for the horizontal sides, LEFT and RIGHT.
     */
    public boolean isHorizontal() {
        // Refers to the side of the node, so TOP and BOTTOM return false.
        return this == LEFT || this == RIGHT;
    }

    /**
     * The side code: 1 north, 2 south, 4 west, 8 east.
     */
    public byte getKind() {
        return kind;
    }
}
