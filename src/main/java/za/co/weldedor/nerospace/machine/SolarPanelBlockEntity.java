package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerolandcore.sideconfig.SideConfig;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigComponent;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;
import za.co.weldedor.nerolandcore.sideconfig.SideMode;
import za.co.weldedor.nerolandcore.sideconfig.SidePreset;
import za.co.weldedor.nerospace.block.rules.SolarReflectRules;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.energy.EnergyBuffer;
import za.co.weldedor.nerospace.energy.NerospaceEnergyStorage;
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
public class SolarPanelBlockEntity extends BlockEntity implements SideConfigured, MachineBlock.Ticking {

    private final EnergyBuffer energy;
    private final SideConfigComponent sideConfig;
    /** The reflection multiplier from the last check. */
    private double reflect = 1.0;
    /** Game time of the next reflection check; Long.MIN_VALUE means "now". */
    private long nextCheck = Long.MIN_VALUE;

    public SolarPanelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SOLAR_PANEL.get(), pos, state);
        int peak = SolarTier.TIER_2.fePerTick();
        energy = new EnergyBuffer(peak * 60, 0, peak * 6, this::setChanged);
        sideConfig = new SideConfigComponent(
                        SideConfig.builder()
                                .channel(Channel.ENERGY)
                                .allow(Channel.ENERGY, SideMode.INPUT, false)
                                .allow(Channel.ENERGY, SideMode.IO, false)
                                .autoEject(Channel.ENERGY, true)
                                .defaultPreset(SidePreset.GENERATOR)
                                .build(),
                        this)
                .withEnergy(this::getEnergy);
    }

    @Override
    public SideConfigComponent sideConfig() {
        return sideConfig;
    }

    public NerospaceEnergyStorage getEnergy() {
        return energy;
    }

    @Override
    public void serverTick() {
        if (level == null || level.isClientSide()) {
            return;
        }
        long now = level.getGameTime();
        if (now >= nextCheck) {
            nextCheck = now + SolarReflectRules.CHECK_INTERVAL_TICKS;
            reflect = SolarReflectRules.reflectMultiplier(reflectingSites(level, worldPosition));
        }
        if (level.canSeeSky(worldPosition.above())) {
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
                if (level.getBlockState(under.offset(dx, 0, dz)).is(LunaContent.ANORTHOSITE.get())) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("Energy", energy.getRaw());
        sideConfig.save(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        energy.setRaw(input.getIntOr("Energy", 0));
        sideConfig.load(input);
    }
}
