/*
 * Describes one port candidate and turns it into a Config or into offsets for a node turned by
 * whole quarter turns. Only the low two bits of an orientation count, so 4 acts like 0 and
 * negative values wrap into 0..3. configFor and xOf/yOf turn the same way, so the side and the
 * offset stay in step.
 */
package app.layout;

/**
 * A port candidate for one end of an edge: a side code (1, 2, 4, 8, or 0xFF for any side), a
 * preferred flag, an offset from the node center and a cost. Orientations count quarter turns
 * clockwise.
 */
public class Bend {
    /** DataMap keys of the source-side and target-side candidate lists. */
    public static final Object SIDE_BENDS = new Object();
    public static final Object OTHER_BENDS = new Object();

    /**
     * Stored as a signed byte, so read it through getSide.
     */
    private final byte side;
    private final boolean preferred;
    private final double dx;
    private final double dy;
    private final double cost;

    public Bend(byte side, boolean preferred, double dx, double dy, double cost) {
        this.side = side;
        this.preferred = preferred;
        this.dx = dx;
        this.dy = dy;
        this.cost = cost;
    }

    public int getSide() {
        // Masking reads the byte as 0 to 255, so the any-side code 0xFF comes back as 255 rather
        // than -1.
        return side & 0xFF;
    }

    public int getFlag() {
        return getSide();
    }

    public Config getConfig() {
        // Any side maps to code 0, which Config treats as no side.
        return Config.of(getSide() == 0xFF ? (byte) 0 : side, preferred);
    }

    /**
     * The constraint with its side turned by the orientation.
     */
    public Config configFor(byte orientation) {
        int s = getSide() == 0xFF ? 0 : side;
        for (int i = 0; i < (orientation & 3); i++) {
            // north to east to south to west to north
            s = s == 1 ? 8 : s == 8 ? 2 : s == 2 ? 4 : s == 4 ? 1 : s;
        }
        return Config.of((byte) s, preferred);
    }

    public double xOf(byte orientation) {
        // One step takes (dx, dy) to (-dy, dx): offset (10, 0) with orientation 1 gives x 0 and y
        // 10, matching configFor's one-step turn from east to south.
        switch (orientation & 3) {
            case 1: return -dy;
            case 2: return -dx;
            case 3: return dy;
            default: return dx;
        }
    }

    public double yOf(byte orientation) {
        switch (orientation & 3) {
            case 1: return dx;
            case 2: return -dy;
            case 3: return -dx;
            default: return dy;
        }
    }

    public double cost() {
        return cost;
    }

    /**
     * A fixed point: the chosen candidate writes its offset to the layout.
     */
    public boolean isPreferred() {
        return preferred;
    }
}
