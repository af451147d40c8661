/*
 * Converts side codes to clockwise direction indexes, with an optional rotation.
 */
package app.route.layout;

/**
 * Turns side codes (1 north, 2 south, 4 west, 8 east) into directions of travel, indexed
 * clockwise: 0 north, 1 east, 2 south, 3 west.
 */
final class Sides {

    private Sides() {
    }

    /**
     * The direction in which an edge crosses the given side into the node, turned clockwise by
     * the given quarter turns. Two turns give the direction in which it leaves through that side.
     */
    static int rotate(int sideCode, int quarterTurns) {
        int inward;
        // Any code other than 1, 4 and 8, side code 2 included, falls to the default and gives
        // north travel, into the node from below.
        switch (sideCode) {
        case 1:
            inward = 2;
            break;
        case 4:
            inward = 1;
            break;
        case 8:
            inward = 3;
            break;
        default:
            inward = 0;
        }
        // Example: side code 8 with 2 turns: (3 + 2) & 3 = 1, east, the way out through the east
        // side.
        return (inward + quarterTurns) & 3;
    }
}
