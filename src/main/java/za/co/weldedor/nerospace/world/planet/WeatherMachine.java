package za.co.weldedor.nerospace.world.planet;

import java.util.function.DoubleSupplier;

/**
 * The per-planet weather state machine: what is happening and how strong it is, advanced once
 * per game second. A pure value class (no Minecraft types) so the cadence and transitions are
 * unit-testable off the game thread; the consumer hands in the forming decision as
 * {@code mayStart}.
 *
 * <p>CLEAR→RISING (soft ramp) → PEAK → FADING (soft ramp) → CLEAR, with {@code forceClear} /
 * {@code forceStart} as the hard entry points. Ending any event snaps to {@code NONE}.
 */
public final class WeatherMachine {
    /** Game ticks per machine step (1 second) — how callers should invoke {@link #step}. */
    public static final int STEP_TICKS = 20;

    /** Soft ramp speed per step (rise and fall both). */
    public static final float RAMP_PER_SECOND = 0.02f;

    /** A rolled storm's strength range. */
    public static final float MIN_TARGET = 0.4f;
    public static final float MAX_TARGET = 1.0f;

    /**
     * Public mutable fields; callers read and may set them directly.
     */
    public WeatherState state = WeatherState.CLEAR;
    public WeatherEvent event = WeatherEvent.NONE;
    /** Current strength, 0..1 ramping between states. */
    public float intensity;
    /** The storm's ramp ceiling for this event, 0.4..1.0. */
    public float target;
    /** Ticks of PEAK left before fading. */
    public int remainingTicks;
    /**
     * Ticks until the next onset may roll. {@code -1} = unscheduled — {@link #step} seeds it with
     * half the mean interval (at least one step) on its first call.
     */
    public int cooldownTicks = -1;
    /** Per-event seed; re-rolled each onset. */
    public long seed;

    /**
     * Advance one game second.
     *
     * @param enabled  false hard-clears even a storm already rising
     * @param mayStart the consumer's forming roll for this second; only consulted when clear and
     *                 off cooldown
     * @param random   the RNG stream (onset roll, target, duration, seed)
     * @return what happened this second
     */
    public Change step(WeatherParams params, boolean enabled, boolean mayStart, DoubleSupplier random) {
        if (!enabled || !params.hasWeather()) {
            // An already clear, zero-intensity machine is left alone, so its cooldown keeps
            // counting. Any other state is cleared, rescheduled and reported as ENDED.
            if (state == WeatherState.CLEAR && intensity == 0) {
                return Change.NONE;
            }
            forceClear(params);
            return Change.ENDED;
        }
        // Floored at one step. A mean of 12000 ticks gives 6000, so each clear second rolls with a
        // chance of 20/6000 = 1/300.
        long halfInterval = Math.max(STEP_TICKS, params.meanIntervalTicks() / 2L);
        if (cooldownTicks < 0) {
            // meanIntervalTicks is a long, so the value is capped to fit an int.
            cooldownTicks = (int) Math.min(Integer.MAX_VALUE, halfInterval);
        }
        switch (state) {
            case CLEAR -> {
                if (cooldownTicks > 0) {
                    // Counts down in step-sized chunks: 6000 takes 300 steps. The step that
                    // reaches 0 still returns NONE, so rolling starts one step later.
                    cooldownTicks = Math.max(0, cooldownTicks - STEP_TICKS);
                    return Change.NONE;
                }
                double chance = (double) STEP_TICKS / halfInterval;
                // Short-circuit: when mayStart is false, no random number is drawn. Draws go
                // onset, target, duration, seed; reordering them changes outcomes for the same
                // stream.
                if (mayStart && random.getAsDouble() < chance) {
                    event = params.event();
                    state = WeatherState.RISING;
                    intensity = 0;
                    // Target = 0.4 + 0.6 × r; r = 0.5 gives 0.7.
                    target = (float) (MIN_TARGET + (MAX_TARGET - MIN_TARGET) * random.getAsDouble());
                    int span = params.maxDurationTicks() - params.minDurationTicks();
                    // The span is never negative (WeatherParams enforces max ≥ min). With min
                    // 1200, max 2400 and r = 0.25, this gives 1500 ticks.
                    remainingTicks = params.minDurationTicks() + (int) Math.round(span * random.getAsDouble());
                    // The seed lies in 0..Long.MAX_VALUE.
                    seed = (long) (random.getAsDouble() * Long.MAX_VALUE);
                    return Change.STARTED;
                }
                return Change.NONE;
            }
            case RISING -> {
                // The min() lands exactly on the target despite float steps, so the >= test ends
                // the ramp. Reaching 0.7 takes 35 steps.
                intensity = Math.min(target, intensity + RAMP_PER_SECOND);
                if (intensity >= target) {
                    state = WeatherState.PEAK;
                    return Change.STATE;
                }
                return Change.NONE;
            }
            case PEAK -> {
                // Counts peak ticks in steps: 1500 takes 75 steps. A count that is not a multiple
                // of 20 floors to 0 on its last step.
                remainingTicks = Math.max(0, remainingTicks - STEP_TICKS);
                if (remainingTicks == 0) {
                    state = WeatherState.FADING;
                    return Change.STATE;
                }
                return Change.NONE;
            }
            case FADING -> {
                // Floored at 0 so the <= test ends the fade. Fading from 0.7 takes 35 steps.
                intensity = Math.max(0, intensity - RAMP_PER_SECOND);
                if (intensity <= 0) {
                    // Clearing also reschedules the cooldown, so the next onset is at least half
                    // the mean interval away.
                    forceClear(params);
                    return Change.ENDED;
                }
                return Change.NONE;
            }
            default -> {
                return Change.NONE;
            }
        }
    }

    /**
     * Hard-clear and schedule the next onset half the mean interval (at least one step) away.
     */
    public void forceClear(WeatherParams params) {
        state = WeatherState.CLEAR;
        intensity = 0;
        target = 0;
        remainingTicks = 0;
        // Same floor and int cap as the half interval in step.
        cooldownTicks = (int) Math.min(Integer.MAX_VALUE, Math.max(STEP_TICKS, params.meanIntervalTicks() / 2L));
        event = WeatherEvent.NONE;
    }

    /**
     * Hard-start the planet's event in RISING with the given target (clamped to
     * {@link #MIN_TARGET}..{@link #MAX_TARGET}), peak duration (at least one step) and seed.
     * No-op when the planet has no weather.
     */
    public void forceStart(WeatherParams params, float targetIntensity, int durationTicks, long newSeed) {
        if (!params.hasWeather()) {
            return;
        }
        // The cooldown is left as it is; it is reset when the event ends through forceClear.
        event = params.event();
        state = WeatherState.RISING;
        intensity = 0;
        target = Math.max(MIN_TARGET, Math.min(MAX_TARGET, targetIntensity));
        // At least one step, so PEAK lasts at least one step.
        remainingTicks = Math.max(STEP_TICKS, durationTicks);
        seed = newSeed;
    }

    /**
     * Skip the ramp-up: snap the intensity to the storm's target and enter PEAK, so the next
     * {@link #step} counts the peak down and fades. No-op when clear.
     */
    public void reachPeak() {
        // remainingTicks is kept. Called during FADING it is already 0, so the next step fades
        // again at once.
        if (!active()) {
            return;
        }
        intensity = target;
        state = WeatherState.PEAK;
    }

    /** True while an event is alive in any state. */
    public boolean active() {
        // Needs both a non-CLEAR state and a real event.
        return state != WeatherState.CLEAR && event != WeatherEvent.NONE;
    }

    public enum Change {
        /**
         * STATE marks a move between RISING, PEAK and FADING; STARTED and ENDED mark the onset and
         * the clear.
         */
        NONE, STARTED, STATE, ENDED
    }
}
