// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.sideconfig;

/** What a side moves. */
public enum Channel {
    ENERGY,
    FLUID,
    GAS
}
