/*
 * Interns port constraints in a 512-slot table indexed by side code times two plus the strong
 * flag, so each pair is one object and may be compared with ==. Slots fill lazily under the class
 * lock, and fromEdge reads the target-end constraint from the graph's edge data.
 */
package app.layout;

import app.lookup.DataMap;
import app.lookup.Edge;

/**
 * A port constraint: a side code (0 any, 1 north, 2 south, 4 west, 8 east) and a strong flag.
 * Instances are shared, so each code and flag pair exists once.
 */
public final class Config {
    /** Edge DataMap of the Config at the target end of each edge. */
    public static final Object TARGET_KEY = new Object();

    private static final Config[] CACHE = new Config[512];

    private final byte side;
    private final boolean strong;

    private Config(byte side, boolean strong) {
        this.side = side;
        this.strong = strong;
    }

    public static Config of(byte side) {
        return of(side, false);
    }

    public static synchronized Config of(byte side, boolean strong) {
        // Example side 8 with strong gives 8 * 2 + 1 = 17; the 0xFF mask keeps negative bytes in
        // 0..255, so indices stay below 512.
        int i = (side & 0xFF) * 2 + (strong ? 1 : 0);
        if (CACHE[i] == null) {
            CACHE[i] = new Config(side, strong);
        }
        return CACHE[i];
    }

    /**
     * The constraint registered for the target end of e, or null.
     */
    public static Config fromEdge(LayoutGraph g, Edge e) {
        DataMap map = g.getData(TARGET_KEY);
        // Null both when no map is registered under TARGET_KEY and when the map holds nothing for
        // e.
        return map == null ? null : (Config) map.get(e);
    }

    /**
     * getMode, getLocation, getValue and side all return the same side code.
     */
    public byte getMode() {
        return side;
    }

    public byte getLocation() {
        return side;
    }

    public byte getValue() {
        return side;
    }

    public byte side() {
        return side;
    }

    /**
     * The strong flag.
     */
    public boolean isSet() {
        return strong;
    }

    /**
     * No usable side.
     */
    public boolean isNull() {
        return side == 0;
    }

    public boolean isTop() {
        return side == 1;
    }

    public boolean isBottom() {
        return side == 2;
    }

    public boolean isLeft() {
        return side == 4;
    }

    public boolean isRight() {
        return side == 8;
    }

    public boolean isCenter() {
        return side == 1;
    }

    public boolean isSide() {
        return side == 8;
    }
}
