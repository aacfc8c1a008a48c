// Stand-in for the maker's neroeconomy API (not served by any registry), written from the mod's callers.
package za.co.weldedor.neroeconomy.api;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * A sibling mod's handle on the economy, limited to the operation ids it claimed. Amounts move
 * between the player's balance and the economy's reserve.
 */
public final class EconomyCaller {
    private final String modId;
    private final Set<String> operations;

    EconomyCaller(String modId, Set<String> operations) {
        this.modId = modId;
        this.operations = Set.copyOf(operations);
    }

    /** Credits the player. A non-null key makes a repeat of the same request a DUPLICATE. */
    public EconomyResult pay(MinecraftServer server, UUID player, long amount, String reason,
            @Nullable String key) {
        return apply(player, amount, false, reason, key);
    }

    /** Debits the player; refused with INSUFFICIENT_FUNDS when the balance is short. */
    public EconomyResult charge(MinecraftServer server, UUID player, long amount, String reason,
            @Nullable String key) {
        return apply(player, amount, true, reason, key);
    }

    private EconomyResult apply(UUID player, long amount, boolean charge, String reason,
            @Nullable String key) {
        if (player == null || reason == null || reason.isBlank() || amount <= 0) {
            return EconomyResult.INVALID;
        }
        if (!operations.contains(reason)) {
            return EconomyResult.UNCLAIMED_OPERATION;
        }
        return SiblingEconomy.LEDGER.apply(modId + "/" + reason, player, charge ? -amount : amount, key);
    }
}
