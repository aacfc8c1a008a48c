// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.progression;

/** Whom a gate belongs to. */
public enum GateScope {
    /** One player; the change's target is the player's UUID string. */
    PLAYER,
    /** The whole server; the change's target is "". */
    SERVER
}
