/*
 * Generates energy each server tick by multiplying the tier peak, the planet's solar factor and a
 * reflection bonus. The reflection bonus is cached between periodic scans of the layer below. The
 * cache and its next-check time are plain fields with no saving here, so a reloaded panel starts
 * at 1.0 and rescans on its first tick. Energy goes into the base class's store and is then pushed
 * out through the side config on every tick, whether or not anything was generated.
 */
package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.block.rules.SolarReflectRules;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.planet.PlanetClock;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.PlanetWeather;
import za.co.weldedor.nerospace.world.planet.Planets;
import za.co.weldedor.nerospace.world.planet.SolarMath;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;
import za.co.weldedor.nerospace.registry.ModBlockEntities;

/**
 * A solar panel: while the sky above it is open it generates the {@link SolarTier#TIER_2} peak
 * times the {@link SolarMath} factor of its planet (day phase, weather and the config's
 * clock-driven switch; 1 off the planets), times the {@link SolarReflectRules} bonus, which is
 * re-read every {@link SolarReflectRules#CHECK_INTERVAL_TICKS} ticks from the 3 x 3 blocks under
 * it. The buffer scales with the peak, and so with the config's energy rate multiplier. Input is
 * disallowed; power leaves only through auto-eject.
 */
public class SolarPanelBlockEntity extends EnergyMachineBlockEntity {

    /** The reflection multiplier from the last check. */
    private double reflect = 1.0;
    /** Game time of the next reflection check; Long.MIN_VALUE means "now". */
    private long nextCheck = Long.MIN_VALUE;

    /**
     * Both sizes follow the tier peak: with the 40 FE base and a multiplier of 1 they are 40 × 60
     * = 2400 and 40 × 6 = 240.
     */
    public SolarPanelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SOLAR_PANEL.get(), pos, state, SolarTier.TIER_2.fePerTick() * 60,
                SolarTier.TIER_2.fePerTick() * 6);
    }

    @Override
    public void serverTick() {
        if (level == null || level.isClientSide()) {
            return;
        }
        long now = level.getGameTime();
        // The starting Long.MIN_VALUE is below any game time, so the first tick always scans.
        if (now >= nextCheck) {
            nextCheck = now + SolarReflectRules.CHECK_INTERVAL_TICKS;
            reflect = SolarReflectRules.reflectMultiplier(reflectingSites(level, worldPosition));
        }
        // Generation needs open sky at the block above the panel; under cover only the ejection
        // below still runs.
        if (level.canSeeSky(worldPosition.above())) {
            // Example: peak 40, factor 0.5 and reflect 1.2 give 40 × 0.5 × 1.2 = 24 FE. A product
            // below 0.5 rounds to 0, and nothing is generated.
            int output = (int) Math.round(SolarTier.TIER_2.fePerTick() * factor(level) * reflect);
            if (output > 0) {
                energy.generate(output);
            }
        }
        // Stored energy keeps leaving at night and under cover.
        sideConfig.serverTick(level, worldPosition, MachineSideConfig.TRANSFER_RATE);
    }

    /** The solar factor of the level: its planet's {@link SolarMath#factor}, or 1 off the planets. */
    private static double factor(Level level) {
        PlanetDefinition planet = Planets.get(level.dimension());
        // Dimensions that are not registered planets get the full factor.
        if (planet == null) {
            return 1.0;
        }
        return SolarMath.factor(planet, PlanetClock.phase(level), PlanetWeather.solarFactor(level),
                NerospaceConfig.solarClockDriven());
    }

    /** How many of the nine blocks in the layer under the panel are anorthosite. */
    private static int reflectingSites(Level level, BlockPos pos) {
        BlockPos under = pos.below();
        int count = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Checks the nine positions at x and z offsets -1 to 1 one block down, so the
                // count passed to reflectMultiplier ranges from 0 to 9.
                if (level.getBlockState(under.offset(dx, 0, dz)).is(LunaContent.ANORTHOSITE.get())) {
                    count++;
                }
            }
        }
        return count;
    }
}
