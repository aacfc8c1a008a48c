// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

/** Who sees a layer's entries. */
public enum MapScope {
    /** Everyone. */
    PUBLIC,
    /** Owners and members of what the entry shows. */
    MEMBERS,
    /** Built for the viewer from what is near them. */
    PROXIMITY
}
