/*
 * Holds both ends' port constraints unchanged; each of the four parts may be null, and the
 * package-private getters return them as stored, so the bend collections are shared with the
 * caller rather than copied.
 */
package app.route.layout;

import app.layout.Config;
import java.util.Collection;

/**
 * The port constraints of both ends of an edge: a fixed Config per end, or else the candidate
 * bends to choose from.
 */
public class PortCandidates {

    private final Config primary;

    private final Config secondary;

    /**
     * Stored as given, with no check that the elements are app.layout.Bend.
     */
    private final Collection firstBends;

    private final Collection secondBends;

    /**
     * @param primary fixed source constraint, or null
     * @param secondary fixed target constraint, or null
     * @param firstBends source candidates (app.layout.Bend), or null
     * @param secondBends target candidates, or null
     */
    public PortCandidates(Config primary, Config secondary, Collection firstBends,
            Collection secondBends) {
        this.primary = primary;
        this.secondary = secondary;
        this.firstBends = firstBends;
        this.secondBends = secondBends;
    }

    Config primary() {
        return primary;
    }

    Config secondary() {
        return secondary;
    }

    Collection firstBends() {
        return firstBends;
    }

    Collection secondBends() {
        return secondBends;
    }
}
