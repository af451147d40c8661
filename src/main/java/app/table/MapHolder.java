package app.table;

/**
 * Owner of an IdentityMap; it has no member.
 */
interface MapHolder {
}
