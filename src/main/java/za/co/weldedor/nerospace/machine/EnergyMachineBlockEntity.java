/*
 * Holds the energy buffer and side configuration that every machine builds on. The eject rate
 * chooses between two setups: a generator buffer that only gives energy out, with input modes
 * barred and auto-eject on, or a consumer buffer that only takes it in. Subclasses pay for work
 * through spend. The buffer and the side settings are written and read back together, after the
 * superclass data.
 */
package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerolandcore.sideconfig.SideConfig;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigComponent;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;
import za.co.weldedor.nerolandcore.sideconfig.SideMode;
import za.co.weldedor.nerolandcore.sideconfig.SidePreset;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.energy.EnergyBuffer;
import za.co.weldedor.nerospace.energy.NerospaceEnergyStorage;

/**
 * A machine with an energy buffer and a side config over it, both saved under "Energy" and the
 * side config's key. A generator takes no energy in and gives it out only through auto-eject; any
 * other machine takes it in on every side.
 */
public abstract class EnergyMachineBlockEntity extends BlockEntity implements SideConfigured, MachineBlock.Ticking {

    /**
     * Shared with subclasses, which generate into it or spend from it; the side config reaches it
     * through getEnergy.
     */
    protected final EnergyBuffer energy;
    protected final SideConfigComponent sideConfig;

    /**
     * A generator giving at most {@code ejectRate} a tick when it is above 0, else a machine taking
     * {@link MachineSideConfig#TRANSFER_RATE} a tick; {@code channels} are all-input like energy.
     */
    protected EnergyMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity,
            int ejectRate, Channel... channels) {
        super(type, pos, state);
        // Energy is always the first channel; any extra channels follow in the order given.
        SideConfig.Builder sides = SideConfig.builder().channel(Channel.ENERGY);
        if (ejectRate > 0) {
            energy = new EnergyBuffer(capacity, 0, ejectRate, this::setChanged);
            // Barring INPUT and IO for energy leaves a generator with no side mode that takes
            // energy in.
            sides.allow(Channel.ENERGY, SideMode.INPUT, false).allow(Channel.ENERGY, SideMode.IO, false)
                    .autoEject(Channel.ENERGY, true).defaultPreset(SidePreset.GENERATOR);
        } else {
            energy = new EnergyBuffer(capacity, MachineSideConfig.TRANSFER_RATE, 0, this::setChanged);
            sides.defaultPreset(SidePreset.ALL_INPUT);
        }
        for (Channel channel : channels) {
            sides.channel(channel);
        }
        sideConfig = new SideConfigComponent(sides.build(), this).withEnergy(this::getEnergy);
    }

    public NerospaceEnergyStorage getEnergy() {
        return energy;
    }

    @Override
    public SideConfigComponent sideConfig() {
        return sideConfig;
    }

    /** Spends {@code baseFePerTick} scaled by the fuel cost multiplier; false, spending nothing, when it is not there. */
    protected boolean spend(int baseFePerTick) {
        // The cost is rounded to a whole FE: a base of 40 with a multiplier of 1.5 costs 60, and a
        // multiplier near zero can round the cost to 0, which always succeeds.
        int cost = (int) Math.round(baseFePerTick * NerospaceConfig.fuelCostMultiplier());
        // All or nothing: a buffer holding 59 against a cost of 60 is left untouched, and work
        // treats that as a paused tick that keeps its progress.
        if (energy.getRaw() < cost) {
            return false;
        }
        energy.consume(cost);
        return true;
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
        // A missing key loads as an empty buffer.
        energy.setRaw(input.getIntOr("Energy", 0));
        sideConfig.load(input);
    }
}
