/*
 * Immutable pairing of a port candidate Bend with the number of edges allowed on it, both fixed at
 * construction.
 */
package app.layout;

/**
 * A port candidate together with the number of edges that may use it.
 */
public class PortReservation {
    private final Bend bend;
    private final int count;

    public PortReservation(Bend bend, int count) {
        this.bend = bend;
        this.count = count;
    }

    public Bend getBend() {
        return bend;
    }

    public int getCount() {
        return count;
    }
}
