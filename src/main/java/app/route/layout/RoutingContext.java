package app.route.layout;

/**
 * The context of one routing run, handed unchanged to the slot sources and the segment router.
 */
class RoutingContext {
}
