package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerolandcore.sideconfig.SideConfig;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigComponent;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;
import za.co.weldedor.nerolandcore.sideconfig.SidePreset;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.energy.EnergyBuffer;
import za.co.weldedor.nerospace.energy.NerospaceEnergyStorage;
import za.co.weldedor.nerospace.world.OxygenFieldManager;

/**
 * The oxygen generator: each tick it has {@link #BASE_FE_PER_TICK} (scaled by the fuel cost
 * multiplier) it spends it and is an oxygen source of its level's {@link OxygenFieldManager}, so
 * the sealed volume around it holds air. Without the energy it stops being a source; its block
 * removes the source when it is broken.
 */
public class OxygenGeneratorBlockEntity extends BlockEntity implements SideConfigured, MachineBlock.Ticking {

    /** FE per running tick before the fuel cost multiplier. */
    public static final int BASE_FE_PER_TICK = 20;
    public static final int CAPACITY = 10_000;

    private final EnergyBuffer energy = new EnergyBuffer(CAPACITY, MachineSideConfig.TRANSFER_RATE, 0, this::setChanged);
    private final SideConfigComponent sideConfig = new SideConfigComponent(
                    SideConfig.builder().channel(Channel.ENERGY).defaultPreset(SidePreset.ALL_INPUT).build(), this)
            .withEnergy(this::getEnergy);

    public OxygenGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(MachineContent.OXYGEN_GENERATOR_BE.get(), pos, state);
    }

    public NerospaceEnergyStorage getEnergy() {
        return energy;
    }

    @Override
    public SideConfigComponent sideConfig() {
        return sideConfig;
    }

    @Override
    public void serverTick() {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        int cost = (int) Math.round(BASE_FE_PER_TICK * NerospaceConfig.fuelCostMultiplier());
        OxygenFieldManager field = OxygenFieldManager.get(server);
        // Adding or removing an unchanged source does nothing, so both are safe every tick.
        if (energy.getRaw() >= cost) {
            energy.consume(cost);
            field.addSource(worldPosition);
        } else {
            field.removeSource(worldPosition);
        }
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
