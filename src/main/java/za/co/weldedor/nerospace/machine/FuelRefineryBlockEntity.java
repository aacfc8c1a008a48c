package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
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
import za.co.weldedor.nerospace.fluid.FluidTank;

/**
 * The fuel refinery: one coal (slot 0) and one blaze powder (slot 1) refine into
 * {@link #FUEL_PER_BATCH} mB of rocket fuel in its output tank. A batch takes
 * {@link #BASE_WORK_TICKS} (shortened by the machine speed multiplier) and uses
 * {@link #BASE_FE_PER_TICK} each working tick (scaled by the fuel cost multiplier). It starts only
 * when the tank has room for the whole batch. The fuel is taken out through the fluid sides; the
 * tank accepts nothing from outside.
 */
public class FuelRefineryBlockEntity extends SlottedMachineBlockEntity
        implements SideConfigured, MachineBlock.Ticking {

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

    private final EnergyBuffer energy = new EnergyBuffer(CAPACITY, MachineSideConfig.TRANSFER_RATE, 0, this::setChanged);
    private final FluidTank fuel = new FluidTank(TANK_CAPACITY, 0, MachineSideConfig.TRANSFER_RATE,
            FuelTankBlockEntity.ROCKET_FUEL::equals, this::setChanged);
    private final SideConfigComponent sideConfig = new SideConfigComponent(
                    SideConfig.builder().channel(Channel.ENERGY).channel(Channel.FLUID)
                            .defaultPreset(SidePreset.ALL_INPUT).build(), this)
            .withEnergy(this::getEnergy)
            .withFluid(() -> fuel);
    private int progress;

    public FuelRefineryBlockEntity(BlockPos pos, BlockState state) {
        super(MachineContent.FUEL_REFINERY_BE.get(), pos, state, 2);
    }

    public NerospaceEnergyStorage getEnergy() {
        return energy;
    }

    @Override
    public SideConfigComponent sideConfig() {
        return sideConfig;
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
        ItemStack coal = getItem(COAL_SLOT);
        ItemStack powder = getItem(BLAZE_POWDER_SLOT);
        if (insertSlot(coal) != COAL_SLOT || insertSlot(powder) != BLAZE_POWDER_SLOT
                || fuel.space() < FUEL_PER_BATCH) {
            if (progress != 0) {
                progress = 0;
                setChanged();
            }
            return;
        }
        int cost = (int) Math.round(BASE_FE_PER_TICK * NerospaceConfig.fuelCostMultiplier());
        // Without the energy for this tick the batch pauses and keeps its progress.
        if (energy.getRaw() < cost) {
            return;
        }
        energy.consume(cost);
        progress++;
        if (progress >= workTicks()) {
            progress = 0;
            coal.shrink(1);
            if (coal.isEmpty()) {
                setItem(COAL_SLOT, ItemStack.EMPTY);
            }
            powder.shrink(1);
            if (powder.isEmpty()) {
                setItem(BLAZE_POWDER_SLOT, ItemStack.EMPTY);
            }
            fuel.fill(FuelTankBlockEntity.ROCKET_FUEL, FUEL_PER_BATCH);
        }
        setChanged();
    }

    /** Ticks per batch: the base time divided by the speed multiplier, at least one tick. */
    private static int workTicks() {
        return Math.max(1, (int) Math.round(BASE_WORK_TICKS / NerospaceConfig.machineSpeedMultiplier()));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("Energy", energy.getRaw());
        output.putInt("Progress", progress);
        fuel.save(output);
        sideConfig.save(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        energy.setRaw(input.getIntOr("Energy", 0));
        progress = Math.max(0, input.getIntOr("Progress", 0));
        fuel.load(input);
        sideConfig.load(input);
    }
}
