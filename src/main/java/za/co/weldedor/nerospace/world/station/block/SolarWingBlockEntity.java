package za.co.weldedor.nerospace.world.station.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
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
import za.co.weldedor.nerospace.block.rules.SolarWingRules;
import za.co.weldedor.nerospace.energy.EnergyBuffer;
import za.co.weldedor.nerospace.energy.NerospaceEnergyStorage;
import za.co.weldedor.nerospace.machine.MachineSideConfig;
import za.co.weldedor.nerospace.machine.SolarTier;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.world.station.StationContent;

/**
 * A station solar wing: a {@link SolarTier#TIER_2} panel whose output
 * depends on whether a horizontal side is open to air, the station class's
 * multiplier and whether its module is enabled. <b>Every
 * {@link #RECHECK_TICKS} game ticks</b> the block entity re-reads these;
 * in between, the cached output is generated each tick, so a neighbour
 * change shows up within five seconds.
 * <p>
 * Energy-only side config: input is disallowed, and generated power only
 * flows out through auto-eject. Outside the station dimension the output
 * is always zero.
 */
public class SolarWingBlockEntity extends BlockEntity implements SideConfigured {

    /** Exposure + module re-check cadence in ticks. */
    public static final int RECHECK_TICKS = 100;

    private final EnergyBuffer energy;
    private final SideConfigComponent sideConfig;
    /** Cached per-tick output, recomputed every {@link #RECHECK_TICKS}. */
    private int output;
    /** Game time of the next re-check; Long.MIN_VALUE means "now". */
    private long nextCheck = Long.MIN_VALUE;

    public SolarWingBlockEntity(BlockPos pos, BlockState state) {
        super(StationContent.SOLAR_WING_BE.get(), pos, state);
        int peak = SolarTier.TIER_2.fePerTick();
        // Buffer figures scale with the TIER_2 peak FE/tick (×60 and ×6), so changing the tier
        // resizes them together.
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

    /** Current cached FE/tick (0 when unexposed, disabled or outside a station). */
    public int output() {
        return output;
    }

    /** Recomputes output on the re-check cadence, generates the cached
     * output and lets the side config push power out every tick. */
    public void tick(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        long now = server.getGameTime();
        // nextCheck is not saved, so it is Long.MIN_VALUE after construction or load and the first
        // tick recomputes at once.
        if (now >= nextCheck) {
            nextCheck = now + RECHECK_TICKS;
            // Exposure and module changes show up only here, so they can lag up to RECHECK_TICKS
            // (100 ticks, five seconds at 20 ticks per second).
            output = computeOutput(server, pos);
        }
        if (output > 0) {
            energy.generate(output);
        }
        // This runs even when output is 0, so stored energy keeps leaving after the wing loses
        // exposure or is disabled.
        sideConfig.serverTick(level, pos, MachineSideConfig.TRANSFER_RATE);
    }

    /** Exposure + class multiplier + module state, through the pure rule. */
    public static int computeOutput(ServerLevel level, BlockPos pos) {
        if (!ModDimensions.STATION_LEVEL.equals(level.dimension())) {
            return 0;
        }
        boolean exposed = false;
        // One open horizontal side is enough. The blocks above and below are never checked.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (level.getBlockState(pos.relative(d)).isAir()) {
                exposed = true;
                break;
            }
        }
        StationRegistry registry = StationRegistry.get(level.getServer());
        StationRegistry.StationEntry entry = registry.entryAt(level.dimension(), pos);
        // With no station entry the multiplier is a neutral 1.0, but the enabled flag still comes
        // from the registry.
        double multiplier = entry == null ? 1.0 : entry.stationClass().traits().solarWingMultiplier();
        boolean enabled = registry.moduleEnabledAt(level.dimension(), pos);
        return SolarWingRules.output(SolarTier.TIER_2.fePerTick(), exposed, multiplier, enabled);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Only energy and side config persist; output and nextCheck are rebuilt on the first tick
        // after load.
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
