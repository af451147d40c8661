/*
 * Holds a node's port reservations as a private list and hands them out through an iterator, in
 * the order the given list had them.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The port reservations of a node.
 */
public class RoutingInfo {
    /** Node DataMap of RoutingInfo. */
    public static final Object DATA_KEY = new Object();

    /**
     * Copied in the constructor, so later changes to the caller's list are not seen here.
     */
    private final ArrayList reservations;

    public RoutingInfo(List reservations) {
        this.reservations = new ArrayList(reservations);
    }

    /**
     * The PortReservations in order.
     */
    public Iterator getPortReservations() {
        return reservations.iterator();
    }
}
