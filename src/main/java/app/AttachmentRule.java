/*
 * Stores the placement flags as a bit set alongside a spacing value, and each is-method tests
 * exactly one bit. Because the flags are distinct powers of two, they combine by OR: for example
 * FLAT | MIRRORED = 5 makes isFlat and isMirrored true and the other three false. The constructor
 * accepts any int, so several bits, or none at all, may be set at once.
 */
package app;

/**
 * How a label box sits on its segment: where the segment is searched from (flat and round rules
 * search from the start, the others from the end), how the box lies beside the segment
 * (mirrored: centred on it, two-sided, one-sided) and the gap it keeps.
 */
public class AttachmentRule {

    public static final int FLAT = 1;

    public static final int ROUND = 2;

    public static final int MIRRORED = 4;

    public static final int TWO_SIDED = 8;

    public static final int ONE_SIDED = 16;

    private final int flags;

    private final double spacing;

    public AttachmentRule(int flags, double spacing) {
        this.flags = flags;
        this.spacing = spacing;
    }

    public boolean isFlat() {
        return (flags & FLAT) != 0;
    }

    public boolean isRound() {
        return (flags & ROUND) != 0;
    }

    public boolean isMirrored() {
        return (flags & MIRRORED) != 0;
    }

    public boolean isTwoSided() {
        return (flags & TWO_SIDED) != 0;
    }

    public boolean isOneSided() {
        return (flags & ONE_SIDED) != 0;
    }

    public double spacing() {
        return spacing;
    }
}
