// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.sideconfig;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.energy.NeroEnergyStorage;
import za.co.weldedor.nerolandcore.fluid.NeroFluidStorage;
import za.co.weldedor.nerolandcore.gas.NeroGasStorage;

/**
 * A machine's side config plus the storages its sides expose. Each server tick, a channel with
 * auto-eject pushes energy out of every giving side into the neighbouring {@link SideConfigured}
 * machine whose facing side accepts, up to the rate per tick in total.
 */
public final class SideConfigComponent {
    /** The key the side modes are saved under. */
    public static final String SAVE_KEY = "SideConfig";

    private final SideConfig config;
    private final BlockEntity owner;
    @Nullable private Supplier<? extends NeroEnergyStorage> energy;
    @Nullable private Supplier<? extends NeroFluidStorage> fluid;
    @Nullable private Supplier<? extends NeroGasStorage> gas;

    public SideConfigComponent(SideConfig config, BlockEntity owner) {
        this.config = config;
        this.owner = owner;
    }

    public SideConfigComponent withEnergy(Supplier<? extends NeroEnergyStorage> energy) {
        this.energy = energy;
        return this;
    }

    public SideConfigComponent withFluid(Supplier<? extends NeroFluidStorage> fluid) {
        this.fluid = fluid;
        return this;
    }

    public SideConfig config() {
        return config;
    }

    /** The energy storage if that side is not NONE for energy, else null. */
    @Nullable
    public NeroEnergyStorage energyView(Direction side) {
        return open(Channel.ENERGY, side) && energy != null ? energy.get() : null;
    }

    @Nullable
    public NeroFluidStorage fluidView(Direction side) {
        return open(Channel.FLUID, side) && fluid != null ? fluid.get() : null;
    }

    @Nullable
    public NeroGasStorage gasView(Direction side) {
        return open(Channel.GAS, side) && gas != null ? gas.get() : null;
    }

    /** Pushes energy out of the giving sides; rate is the most moved per call, over all sides. */
    public void serverTick(Level level, BlockPos pos, int rate) {
        if (energy == null || !config.autoEject(Channel.ENERGY) || rate <= 0) {
            return;
        }
        NeroEnergyStorage source = energy.get();
        long budget = rate;
        for (Direction side : Direction.values()) {
            if (budget <= 0) {
                return;
            }
            if (!config.mode(Channel.ENERGY, side).gives()) {
                continue;
            }
            BlockEntity next = level.getBlockEntity(pos.relative(side));
            if (!(next instanceof SideConfigured other)) {
                continue;
            }
            SideConfigComponent target = other.sideConfig();
            Direction facing = side.getOpposite();
            if (target == null || target.energy == null
                    || !target.config.mode(Channel.ENERGY, facing).accepts()) {
                continue;
            }
            budget -= move(source, target.energy.get(), budget);
        }
    }

    /** Moves what both sides agree to; returns the amount moved. */
    private static long move(NeroEnergyStorage from, NeroEnergyStorage to, long max) {
        long offered = from.extract(max, true);
        long taken = to.insert(offered, true);
        if (taken <= 0) {
            return 0;
        }
        long out = from.extract(taken, false);
        long in = to.insert(out, false);
        if (in < out) {
            from.insert(out - in, false);
        }
        return in;
    }

    public void save(ValueOutput output) {
        output.putString(SAVE_KEY, config.encode());
    }

    /** A missing entry leaves the default preset. */
    public void load(ValueInput input) {
        config.decode(input.getStringOr(SAVE_KEY, ""));
    }

    private boolean open(Channel channel, Direction side) {
        return config.mode(channel, side) != SideMode.NONE;
    }
}
