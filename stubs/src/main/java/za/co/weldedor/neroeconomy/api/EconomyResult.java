// Stand-in for the maker's neroeconomy API (not served by any registry), written from the mod's callers.
package za.co.weldedor.neroeconomy.api;

import java.util.Locale;

/** The outcome of a pay or charge. */
public enum EconomyResult {
    /** Money moved. */
    APPLIED,
    /** The idempotency key was already used; nothing moved and nothing is owed. */
    DUPLICATE,
    /** A charge beyond the player's balance; nothing moved. */
    INSUFFICIENT_FUNDS,
    /** The operation id was not claimed by the caller; nothing moved. */
    UNCLAIMED_OPERATION,
    /** A missing player, a negative amount or a blank reason; nothing moved. */
    INVALID;

    /** Whether the request was accepted (applied, or already applied under the same key). */
    public boolean ok() {
        return this == APPLIED || this == DUPLICATE;
    }

    /** e.g. {@code economy_result.neroeconomy.insufficient_funds}. */
    public String translationKey() {
        return "economy_result.neroeconomy." + name().toLowerCase(Locale.ROOT);
    }
}
