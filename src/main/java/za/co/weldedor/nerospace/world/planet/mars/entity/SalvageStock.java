package za.co.weldedor.nerospace.world.planet.mars.entity;

/**
 * Timing rule that lets the salvage drone periodically refill its salvage
 * stock, as a pure, dependency-free predicate.
 */
public final class SalvageStock {

    /** Ticks between salvage restocks (one Minecraft day). */
    public static final long RESTOCK_TICKS = 24_000L;

    /** Sentinel for "no restock ever performed" (fresh entity). */
    public static final long NEVER = -1L;

    private SalvageStock() {
    }

    /**
     * Whether the salvage stock is due to be refilled at game time {@code now}
     * given the last restock was at {@code lastRestock} (or {@link #NEVER}).
     *
     * @return {@code true} when a fresh batch of wares should be rolled
     */
    public static boolean due(long now, long lastRestock) {
        // Any negative value counts as never. A clock that went backwards also forces a restock,
        // so the stock never stays frozen.
        if (lastRestock < 0 || now < lastRestock) {
            // Never restocked, or game time jumped backwards — roll a fresh batch.
            return true;
        }
        // Example: last restock at 1000 means a refill is due from tick 25000 on.
        return (now - lastRestock) >= RESTOCK_TICKS;
    }
}
