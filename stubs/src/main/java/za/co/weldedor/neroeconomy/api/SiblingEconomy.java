// Stand-in for the maker's neroeconomy API (not served by any registry), written from the mod's callers.
package za.co.weldedor.neroeconomy.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/** Entry point for sibling mods: claim a caller for a set of operation ids. */
public final class SiblingEconomy {
    /** Read reflectively by callers to check compatibility. */
    public static final int API_VERSION = 1;

    static final Ledger LEDGER = new Ledger();

    private SiblingEconomy() {
    }

    public static EconomyCaller claim(String modId, Set<String> operations) {
        if (modId == null || modId.isBlank()) {
            throw new IllegalArgumentException("modId");
        }
        return new EconomyCaller(modId, operations);
    }

    /** A player's balance (0 when never touched). */
    public static long balance(UUID player) {
        return LEDGER.balance(player);
    }

    /** In-memory balances per player, plus the idempotency keys already used. */
    static final class Ledger {
        private final Map<UUID, Long> balances = new HashMap<>();
        private final Set<String> usedKeys = new HashSet<>();

        synchronized long balance(UUID player) {
            return balances.getOrDefault(player, 0L);
        }

        /** A negative delta is a charge; a key already used under this op and player is a duplicate. */
        synchronized EconomyResult apply(String op, UUID player, long delta, @Nullable String key) {
            String fullKey = key == null ? null : op + "/" + player + "/" + key;
            if (fullKey != null && usedKeys.contains(fullKey)) {
                return EconomyResult.DUPLICATE;
            }
            long now = balance(player);
            if (delta < 0 && now + delta < 0) {
                return EconomyResult.INSUFFICIENT_FUNDS;
            }
            balances.put(player, Math.addExact(now, delta));
            if (fullKey != null) {
                usedKeys.add(fullKey);
            }
            return EconomyResult.APPLIED;
        }
    }
}
