/*
 * Answers which side to use for an object or for one end of an edge, with separate queries for the
 * default and reverse sides and for the left, right, top and bottom sides.
 */
package app.route.layout;

import app.lookup.Edge;

/**
 * Gives the side to use for an object or for an end of an edge.
 */
interface SidePolicy {

    Object defaultSide(Object obj);

    Object reverseSide(Object obj);

    Object defaultEndSide(Edge edge);

    Object reverseEndSide(Edge edge);

    Object leftSide(Object obj);

    Object rightSide(Object obj);

    Object topSide(Object obj);

    Object bottomSide(Object obj);
}
