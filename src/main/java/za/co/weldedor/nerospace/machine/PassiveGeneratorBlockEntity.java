/*
 * Adds a fixed, multiplier-scaled amount to its buffer every server tick and auto-ejects it
 * through its sides, with no fuel and no slots.
 */
package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * The passive generator: needs nothing and generates {@link #BASE_FE_PER_TICK} every tick (scaled
 * by the config's energy rate multiplier). Energy leaves only through auto-eject on its sides.
 */
public class PassiveGeneratorBlockEntity extends EnergyMachineBlockEntity {

    /** FE per tick before the config multiplier. */
    public static final int BASE_FE_PER_TICK = 5;
    /** Buffer size; the config multiplier does not scale it. */
    public static final int CAPACITY = 10_000;

    public PassiveGeneratorBlockEntity(BlockPos pos, BlockState state) {
        // The nonzero eject rate sets it up as a generator.
        super(MachineContent.PASSIVE_GENERATOR_BE.get(), pos, state, CAPACITY, MachineSideConfig.TRANSFER_RATE);
    }

    @Override
    public void serverTick() {
        if (level == null || level.isClientSide()) {
            return;
        }
        // Rounded to whole FE: a multiplier of 1.5 gives 7.5, rounded to 8, while 0.09 gives 0.45,
        // rounded to 0, so nothing is made.
        energy.generate((int) Math.round(BASE_FE_PER_TICK * NerospaceConfig.energyRateMultiplier()));
        sideConfig.serverTick(level, worldPosition, MachineSideConfig.TRANSFER_RATE);
    }
}
