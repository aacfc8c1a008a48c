package za.co.weldedor.nerospace.client;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.network.PlanetWeatherPayload;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherState;

/**
 * Client mirror of planet weather, plus an eased intensity and a post-storm recovery tint. The
 * eased state is static and tracks one dimension at a time.
 */
public final class ClientPlanetWeather {

    private ClientPlanetWeather() {}

    /** Volatile so the render thread always sees the packet-thread assignment. */
    private static volatile @Nullable PlanetWeatherPayload current;

    /** How long recovery tinting lingers after a storm clears. */
    public static final int RECOVERY_TICKS = 1200;
    /** Ease time constant in client ticks: each tick closes 1/TAU of the remaining gap. */
    static final float TAU_TICKS = 12f;

    /** Eased intensity, advanced once per client tick. */
    private static float smoothed;
    /** Eased intensity of the previous tick, for partial-tick interpolation. */
    private static float previousSmoothed;
    /** Last non-NONE event seen (persists after the server clears it). */
    private static WeatherEvent lastEvent = WeatherEvent.NONE;
    private static WeatherState lastState = WeatherState.CLEAR;
    private static WeatherEvent recoveryEvent = WeatherEvent.NONE;
    private static int recoveryTicks;
    /** Dimension the eased state belongs to; a change resets it. */
    private static @Nullable Object lastDimension;

    public static void accept(PlanetWeatherPayload payload) {
        // Drop payloads carrying non-finite intensity.
        current = Float.isFinite(payload.intensity()) ? payload : null;
    }

    private static boolean matches(@Nullable PlanetWeatherPayload c, @Nullable Level level) {
        return c != null && level != null && c.dimension().equals(level.dimension().identifier());
    }

    /** The storm family synced for {@code level}; {@code NONE} when not on a synced planet. */
    public static WeatherEvent event(@Nullable Level level) {
        PlanetWeatherPayload c = current;
        if (!matches(c, level)) return WeatherEvent.NONE;
        WeatherEvent[] all = WeatherEvent.values();
        // An ordinal outside the enum's range maps to NONE rather than throwing.
        int i = c.event();
        return i >= 0 && i < all.length ? all[i] : WeatherEvent.NONE;
    }

    public static WeatherState state(@Nullable Level level) {
        PlanetWeatherPayload c = current;
        if (!matches(c, level)) return WeatherState.CLEAR;
        WeatherState[] all = WeatherState.values();
        int i = c.state();
        return i >= 0 && i < all.length ? all[i] : WeatherState.CLEAR;
    }

    public static float intensity(@Nullable Level level) {
        PlanetWeatherPayload c = current;
        // Clamp to 0..1 so a corrupt payload can't push effects out of range.
        return matches(c, level) ? Math.max(0f, Math.min(1f, c.intensity())) : 0f;
    }

    /** Drives the eased intensity and recovery phase; called once per client tick. */
    public static void clientTick(@Nullable Level level) {
        // No level clears all eased and recovery state.
        if (level == null) { reset(null, 0f); return; }
        Object dim = level.dimension();
        float target = intensity(level);
        // Reset before stepping, so the first tick in a new dimension already sits at its target
        // and carries no storm from the old one.
        if (!dim.equals(lastDimension)) reset(dim, target);
        step(target, state(level), event(level));
    }

    /** Advances the small state machine one client tick (package-private for unit tests). */
    static void step(float target, WeatherState state, WeatherEvent event) {
        previousSmoothed = smoothed;
        // Closes 1/12 of the gap per tick. Easing from 0 toward 1 gives about 0.083 after one tick
        // and about 0.65 after 12. Math.min keeps the factor at 1 or below if TAU_TICKS drops
        // under 1.
        smoothed += (target - smoothed) * Math.min(1f, 1f / TAU_TICKS);
        if (Math.abs(target - smoothed) < 1e-4f) smoothed = target; // settle exactly, no forever-tail
        // Count down first, so a recovery armed below keeps the full RECOVERY_TICKS on this tick.
        if (recoveryTicks > 0) recoveryTicks--;
        // Recovery arms only on the edge from a non-CLEAR state to CLEAR, and only once some event
        // has been seen. lastEvent is read before this tick's event can update it.
        if (state == WeatherState.CLEAR && lastState != WeatherState.CLEAR
                && lastEvent != WeatherEvent.NONE) {
            recoveryEvent = lastEvent;
            recoveryTicks = RECOVERY_TICKS;
        }
        // NONE never overwrites lastEvent, so the storm family survives for the fade-out in
        // smoothedEvent.
        if (event != WeatherEvent.NONE) lastEvent = event;
        lastState = state;
    }

    static void reset(@Nullable Object dimension, float intensity) {
        lastDimension = dimension;
        smoothed = intensity; // seed, don't ease in from zero, when the dimension changes
        previousSmoothed = intensity;
        lastEvent = WeatherEvent.NONE;
        lastState = WeatherState.CLEAR;
        recoveryEvent = WeatherEvent.NONE;
        recoveryTicks = 0;
    }

    /** Eased intensity for {@code level}'s dimension (0 before the first tick / dimension change). */
    public static float smoothedIntensity(@Nullable Level level, float partialTick) {
        // Returns 0 until clientTick has adopted this dimension.
        if (level == null || !level.dimension().equals(lastDimension)) return 0f;
        return smoothedAt(partialTick);
    }

    /** Eased intensity interpolated between the last two ticks, clamped to 0..1. */
    static float smoothedAt(float partialTick) {
        float t = Math.max(0f, Math.min(1f, partialTick));
        return Math.max(0f, Math.min(1f, previousSmoothed + (smoothed - previousSmoothed) * t));
    }

    /**
     * The storm family for {@code level}: the directly-synced event, or — while the
     * eased intensity is still fading — the last storm event, so effects fade out with
     * intensity instead of vanishing with the state. {@code NONE} once the eased
     * intensity has settled to zero.
     */
    public static WeatherEvent smoothedEvent(@Nullable Level level) {
        WeatherEvent now = event(level);
        if (now == WeatherEvent.NONE && level != null && level.dimension().equals(lastDimension)) {
            // The 0.001 cutoff ends the fade a little before smoothed snaps to exactly 0.
            return smoothed > 0.001f ? lastEvent : WeatherEvent.NONE;
        }
        return now;
    }

    /** Storm the recovery tint belongs to, or {@code NONE} outside the recovery window. */
    public static WeatherEvent recoveryEvent(@Nullable Level level) {
        // Recovery state belongs to lastDimension, so other levels report NONE.
        return level != null && level.dimension().equals(lastDimension)
                && recoveryTicks > 0 ? recoveryEvent : WeatherEvent.NONE;
    }

    /** Recovery tint strength 0..1 (1 the tick the storm clears, fading linearly to 0). */
    public static float recovery(@Nullable Level level) {
        // Linear in the remaining ticks: 600 ticks left gives 0.5.
        return recoveryEvent(level) == WeatherEvent.NONE ? 0f
                : recoveryTicks / (float) RECOVERY_TICKS;
    }

    /** Test-only: current recovery phase 0..1 with no level check. */
    static float recoveryForTest() { return recoveryTicks / (float) RECOVERY_TICKS; }

    /** Test-only: the event the recovery phase is fading out. */
    static WeatherEvent recoveryEventForTest() {
        return recoveryTicks > 0 ? recoveryEvent : WeatherEvent.NONE;
    }
}
