package za.co.weldedor.nerospace.client;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.network.PlanetClockPayload;
import za.co.weldedor.nerospace.world.planet.ClockMath;
import za.co.weldedor.nerospace.world.planet.SafeClockTime;

/** Client mirror of the player's current planet clock (see {@link PlanetClockPayload}). */
public final class ClientPlanetClock {
    private ClientPlanetClock() {
    }

    /** Volatile so the render thread always sees the packet-thread assignment. */
    private static volatile @Nullable PlanetClockPayload current;

    /**
     * A non-planet payload or a non-finite pinned phase clears the mirror instead of keeping the
     * old one, so every getter falls back to its default.
     */
    public static void accept(PlanetClockPayload payload) {
        current = payload.isPlanet()
                && Float.isFinite(payload.pinnedPhase())
                ? payload : null;
    }

    /** Whether the server has synced a planet clock for {@code level}'s dimension. */
    public static boolean known(@Nullable Level level) {
        // Read the volatile once into a local so every check sees the same payload.
        PlanetClockPayload c = current;
        return c != null && level != null && c.dimension().equals(level.dimension().identifier());
    }

    /** Current 0–1 day phase for {@code level} (0.25 when no clock is synced for it). */
    public static double phase(@Nullable Level level) {
        PlanetClockPayload c = current;
        // A clock synced for another dimension counts as unsynced.
        if (c == null || level == null || !c.dimension().equals(level.dimension().identifier())) return 0.25;
        // Mirrored clocks take phase from the level's own time, not the synced epoch fields.
        if (c.mirrorVanilla()) return ClockMath.mirrorPhase(SafeClockTime.of(level));
        return ClockMath.phase(level.getGameTime(), c.epochTicks(), c.offsetTicks(),
                c.dayLength(), c.pinnedPhase(), c.frozen(), c.frozenAt());
    }

    /** The same clock expressed as elapsed days (0.25 when no clock is synced for it). */
    public static double days(@Nullable Level level) {
        PlanetClockPayload c = current;
        if (c == null || level == null || !c.dimension().equals(level.dimension().identifier())) return 0.25;
        if (c.mirrorVanilla()) return ClockMath.mirrorDays(SafeClockTime.of(level));
        return ClockMath.days(level.getGameTime(), c.epochTicks(), c.offsetTicks(),
                c.dayLength(), c.pinnedPhase(), c.frozen(), c.frozenAt());
    }

    /** Synced band width, or {@code fallback} when unknown. */
    public static int bandWidth(@Nullable Level level, int fallback) {
        PlanetClockPayload c = current;
        // A band width of zero or less also yields the fallback.
        if (c == null || level == null || c.bandWidth() <= 0
                || !c.dimension().equals(level.dimension().identifier())) return fallback;
        return c.bandWidth();
    }

    /** Configured day length of the synced clock (0 before any sync). */
    public static long dayLength(@Nullable Level level) {
        PlanetClockPayload c = current;
        if (c == null || level == null || !c.dimension().equals(level.dimension().identifier())) return 0;
        // Mirrored clocks report the 24000-tick vanilla day. A negative synced length is clamped
        // to 0.
        return c.mirrorVanilla() ? ClockMath.VANILLA_DAY : Math.max(0L, c.dayLength());
    }

    public static boolean frozen(@Nullable Level level) {
        PlanetClockPayload c = current;
        return c != null && level != null && c.frozen()
                && c.dimension().equals(level.dimension().identifier());
    }

    /**
     * No dimension check: returns the last synced day number whatever level the caller is in, and
     * 0 before any sync.
     */
    public static long dayNumber() {
        PlanetClockPayload c = current;
        return c == null ? 0 : c.dayNumber();
    }

    /** Whether the synced payload carries a usable day length (guards clients against 0). */
    public static boolean hasDayLength() {
        PlanetClockPayload c = current;
        return c != null && (c.mirrorVanilla() || c.dayLength() > 0);
    }
}
