/*
 * Refines one coal and one blaze powder into a fixed batch of rocket fuel held in its own tank.
 * Each server tick it checks that both inputs are present and the tank has room. It then lets the
 * base class's batch counter spend energy and advance; when a batch finishes, it takes the two
 * items and fills the tank. The tank only gives fuel out, through the fluid channel that the side
 * config exposes.
 */
package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerospace.fluid.FluidTank;

/**
 * The fuel refinery: one coal (slot 0) and one blaze powder (slot 1) refine into
 * {@link #FUEL_PER_BATCH} mB of rocket fuel in its output tank. A batch takes
 * {@link #BASE_WORK_TICKS} (shortened by the machine speed multiplier) and uses
 * {@link #BASE_FE_PER_TICK} each working tick (scaled by the fuel cost multiplier). It starts only
 * when the tank has room for the whole batch. The fuel is taken out through the fluid sides; the
 * tank accepts nothing from outside.
 */
public class FuelRefineryBlockEntity extends SlottedMachineBlockEntity {

    public static final int COAL_SLOT = 0;
    public static final int BLAZE_POWDER_SLOT = 1;
    /** Ticks per batch before the speed multiplier. */
    public static final int BASE_WORK_TICKS = 200;
    /** FE per working tick before the fuel cost multiplier. */
    public static final int BASE_FE_PER_TICK = 40;
    /** Rocket fuel made by one batch, in mB. */
    public static final int FUEL_PER_BATCH = 250;
    public static final int CAPACITY = 20_000;
    public static final int TANK_CAPACITY = 4_000;

    /**
     * An insert rate of 0 keeps outside fluid out, and the filter allows only rocket fuel.
     */
    private final FluidTank fuel = new FluidTank(TANK_CAPACITY, 0, MachineSideConfig.TRANSFER_RATE,
            FuelTankBlockEntity.ROCKET_FUEL::equals, this::setChanged);

    public FuelRefineryBlockEntity(BlockPos pos, BlockState state) {
        // Two slots, no eject rate so it takes energy in, and a fluid channel wired to the tank on
        // the next line.
        super(MachineContent.FUEL_REFINERY_BE.get(), pos, state, 2, CAPACITY, 0, Channel.FLUID);
        sideConfig.withFluid(() -> fuel);
    }

    @Override
    protected int insertSlot(ItemStack stack) {
        return switch (itemId(stack)) {
            case "minecraft:coal" -> COAL_SLOT;
            case "minecraft:blaze_powder" -> BLAZE_POWDER_SLOT;
            default -> -1;
        };
    }

    @Override
    public void serverTick() {
        if (level == null || level.isClientSide()) {
            return;
        }
        // An empty slot holds air, whose id matches no case, so it fails the check. With 4000 mB
        // of room and 250 mB per batch, the tank takes 16 batches before work stops and progress
        // clears.
        boolean ready = insertSlot(getItem(COAL_SLOT)) == COAL_SLOT
                && insertSlot(getItem(BLAZE_POWDER_SLOT)) == BLAZE_POWDER_SLOT && fuel.space() >= FUEL_PER_BATCH;
        if (work(ready, BASE_FE_PER_TICK, BASE_WORK_TICKS)) {
            takeOne(COAL_SLOT);
            takeOne(BLAZE_POWDER_SLOT);
            // The room check above means the whole batch always fits.
            fuel.fill(FuelTankBlockEntity.ROCKET_FUEL, FUEL_PER_BATCH);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        fuel.save(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        fuel.load(input);
    }
}
