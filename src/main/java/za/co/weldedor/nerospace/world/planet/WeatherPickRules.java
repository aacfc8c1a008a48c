/*
 * Chooses which of two weather definitions, a primary and an optional secondary, drives one shared
 * WeatherMachine. owner and rollsSecondary feed step, which hands an active storm back to the
 * definition it belongs to and lets an idle machine try the secondary before the primary.
 */
package za.co.weldedor.nerospace.world.planet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleSupplier;
import java.util.function.Predicate;

/**
 * Pure two-weather selection rules.
 */
public final class WeatherPickRules {
    private WeatherPickRules() {}

    /**
     * Secondary first, then primary; either is dropped when null or without weather, so the list
     * holds zero to two entries and cannot be modified.
     */
    public static List<WeatherParams> startOrder(WeatherParams primary, WeatherParams secondary) {
        List<WeatherParams> out = new ArrayList<>(2);
        if (secondary != null && secondary.hasWeather()) out.add(secondary);
        if (primary != null && primary.hasWeather()) out.add(primary);
        return List.copyOf(out);
    }

    /**
     * An active event that matches the secondary's event belongs to the secondary, even when the
     * primary has the same event; anything else, including null and NONE, falls to the primary.
     */
    public static WeatherParams owner(WeatherParams primary, WeatherParams secondary, WeatherEvent active) {
        if (secondary != null
                && secondary.hasWeather()
                && active != null
                && active != WeatherEvent.NONE
                && secondary.event() == active) {
            return secondary;
        }
        return primary;
    }

    public static boolean rollsSecondary(WeatherParams secondary, boolean machineActive, int cooldownTicks) {
        return secondary != null && secondary.hasWeather() && !machineActive && cooldownTicks == 0;
    }

    /** One stream per level tick. A secondary start wins the tick it occurs, so two starts can't both change event. */
    public static WeatherMachine.Change step(
            WeatherMachine machine,
            WeatherParams primary,
            WeatherParams secondary,
            boolean enabled,
            Predicate<WeatherEvent> mayStart,
            DoubleSupplier random) {
        // With no usable secondary the primary always drives the machine, so primary must be
        // non-null here because its event is read.
        if (secondary == null || !secondary.hasWeather()) {
            return machine.step(primary, enabled, mayStart.test(primary.event()), random);
        }
        if (machine.active()) {
            WeatherParams owner = owner(primary, secondary, machine.event);
            return machine.step(owner, enabled, mayStart.test(owner.event()), random);
        }
        // Idle machine with zero cooldown: the secondary rolls first, and if it did not start, the
        // primary still gets its own step in the same tick.
        if (rollsSecondary(secondary, false, machine.cooldownTicks)) {
            WeatherMachine.Change change = machine.step(secondary, enabled, mayStart.test(secondary.event()), random);
            if (change == WeatherMachine.Change.STARTED) return change;
        }
        return machine.step(primary, enabled, mayStart.test(primary.event()), random);
    }

    /**
     * For example, fraction 0.5, a 24000-tick day and a mean interval of 12000 give 2.0 * 0.5 *
     * 24000 / 12000 = 2.0 starts per day.
     */
    public static double expectedStartsPerDay(WeatherParams p, double eligibleFraction, long dayLengthTicks) {
        return p == null || !p.hasWeather()
                ? 0.0
                : 2.0 * eligibleFraction * dayLengthTicks / p.meanIntervalTicks();
    }
}
