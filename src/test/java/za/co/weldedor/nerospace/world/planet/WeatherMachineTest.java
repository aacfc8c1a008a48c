/*
 * Tests the weather state machine directly and through WeatherPickRules. Every random supplier
 * returns 0.0, so results are the same on every run. STORM and FLARE differ only in their event,
 * so any difference in outcome comes from the event and the pick rules.
 */
package za.co.weldedor.nerospace.world.planet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WeatherMachineTest {
    private static final WeatherParams STORM = new WeatherParams(WeatherEvent.DUST_STORM, 400, 100, 100);
    private static final WeatherParams FLARE = new WeatherParams(WeatherEvent.FLARE, 400, 100, 100);

    @Test
    void disablingClearsAStormAlreadyRising() {
        WeatherMachine m = new WeatherMachine();
        // The storm is forced in already part-risen at 0.8. With the second argument false, one
        // step must report ENDED and drop the intensity straight to zero.
        m.forceStart(STORM, 0.8f, 200, 7L);
        assertEquals(WeatherMachine.Change.ENDED, m.step(STORM, false, true, () -> 0.0));
        assertEquals(0f, m.intensity);
    }

    @Test
    void anIdleMachineStartsTheSecondaryFirstAndTheActiveEventKeepsItsOwner() {
        WeatherMachine m = new WeatherMachine();
        // Cooldown is cleared so the very first step may start an event.
        m.cooldownTicks = 0;
        assertEquals(WeatherMachine.Change.STARTED,
                WeatherPickRules.step(m, STORM, FLARE, true, e -> true, () -> 0.0));
        assertEquals(WeatherEvent.FLARE, m.event);
        assertEquals(FLARE, WeatherPickRules.owner(STORM, FLARE, m.event));
        // The secondary may not form: the primary steps in the same tick.
        WeatherMachine idle = new WeatherMachine();
        idle.cooldownTicks = 0;
        // The predicate refuses FLARE, so the secondary cannot form and the primary's DUST_STORM
        // starts in that same step instead.
        WeatherPickRules.step(idle, STORM, FLARE, true, e -> e != WeatherEvent.FLARE, () -> 0.0);
        assertEquals(WeatherEvent.DUST_STORM, idle.event);
    }
}
