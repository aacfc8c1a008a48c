package za.co.weldedor.nerospace.world.planet.luna;

import java.util.Optional;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.api.PlanetArchetype;
import za.co.weldedor.nerospace.api.PlanetTraits;
import za.co.weldedor.nerospace.api.TemperatureBand;
import za.co.weldedor.nerospace.world.planet.DaylightCurve;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.TreeStyle;

/**
 * The Luna {@link PlanetDefinition}: a cold, barren moon with a dark night and
 * a small earthshine boost between {@link #EARTHRISE_START} and
 * {@link #EARTHRISE_END}.
 */
public final class LunaPlanet extends PlanetDefinition {

    /** The shared, immutable Luna planet definition. */
    public static final LunaPlanet INSTANCE = new LunaPlanet();

    /** Day phase at which earthshine starts. */
    public static final double EARTHRISE_START = 0.78;
    /** Day phase at which earthshine ends. */
    public static final double EARTHRISE_END = 0.86;
    /**
     * Daylight added on top of the base curve inside the earthrise window.
     */
    public static final double EARTHSHINE = 0.05;

    /**
     * Private so INSTANCE stays the only Luna definition.
     */
    private LunaPlanet() {
        super(new Spec(
                new PlanetTraits(
                        planet("luna"),
                        0.17,
                        true,
                        Hazard.NONE,
                        PlanetArchetype.BARREN_MOON,
                        TemperatureBand.COLD,
                        1,
                        672000L,
                        id("luna"),
                        Optional.of(biome("terraformed_luna_living")),
                        Optional.empty(),
                        id("lunar_outpost")),
                "luna", "Luna")
                .unlockTier(1)
                // The ASCII bytes of "LUNA".
                .salt(0x4C554E41L)
                .daylight(LunaPlanet::daylightAt, 4.0)
                .terraform(TreeStyle.OAK_BIRCH,
                        () -> LunaContent.MOON_HOPPER.get()));
    }

    /**
     * Barren base daylight curve with a night level of 0.01, plus
     * {@link #EARTHSHINE} inside the earthrise window, clamped to [0, 1].
     */
    static double daylightAt(double phase) {
        // The earthrise test below compares the wrapped phase, so wrapping must come first.
        double p = DaylightCurve.wrap(phase);
        // Night level 0.01 keeps nights dark but never fully black before clamping.
        double v = DaylightCurve.base(p, 0.01, 1.0);
        // Both ends of the window are inclusive: phases 0.78 and 0.86 each get the boost.
        if (p >= EARTHRISE_START && p <= EARTHRISE_END) {
            v += EARTHSHINE;
        }
        // Clamping after the boost caps the result; for example, a base of 0.98 plus 0.05 gives
        // 1.03, which becomes 1.0.
        return DaylightCurve.clamp01(v);
    }
}
