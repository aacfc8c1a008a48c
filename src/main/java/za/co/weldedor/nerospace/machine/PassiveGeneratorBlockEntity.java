package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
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
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.energy.EnergyBuffer;
import za.co.weldedor.nerospace.energy.NerospaceEnergyStorage;

/**
 * The passive generator: needs nothing and generates {@link #BASE_FE_PER_TICK} every tick (scaled
 * by the config's energy rate multiplier). Energy leaves only through auto-eject on its sides.
 */
public class PassiveGeneratorBlockEntity extends BlockEntity implements SideConfigured, MachineBlock.Ticking {

    /** FE per tick before the config multiplier. */
    public static final int BASE_FE_PER_TICK = 5;
    /** Buffer size; the config multiplier does not scale it. */
    public static final int CAPACITY = 10_000;

    private final EnergyBuffer energy = new EnergyBuffer(CAPACITY, 0, MachineSideConfig.TRANSFER_RATE, this::setChanged);
    private final SideConfigComponent sideConfig = new SideConfigComponent(
                    SideConfig.builder()
                            .channel(Channel.ENERGY)
                            .allow(Channel.ENERGY, SideMode.INPUT, false)
                            .allow(Channel.ENERGY, SideMode.IO, false)
                            .autoEject(Channel.ENERGY, true)
                            .defaultPreset(SidePreset.GENERATOR)
                            .build(),
                    this)
            .withEnergy(this::getEnergy);

    public PassiveGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(MachineContent.PASSIVE_GENERATOR_BE.get(), pos, state);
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
        if (level == null || level.isClientSide()) {
            return;
        }
        energy.generate((int) Math.round(BASE_FE_PER_TICK * NerospaceConfig.energyRateMultiplier()));
        sideConfig.serverTick(level, worldPosition, MachineSideConfig.TRANSFER_RATE);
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
