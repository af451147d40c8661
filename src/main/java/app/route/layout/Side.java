/*
 * Six distinct marker objects; the private constructor allows no others, so they can be compared
 * by identity.
 */
package app.route.layout;

/**
 * The side constants a side policy hands out.
 */
final class Side {

    static final Object DEFAULT = new Side();

    static final Object REVERSE = new Side();

    static final Object LEFT = new Side();

    static final Object RIGHT = new Side();

    static final Object TOP = new Side();

    static final Object BOTTOM = new Side();

    private Side() {
    }
}
