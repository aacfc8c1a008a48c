package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerolandcore.sideconfig.SideConfig;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigComponent;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;
import za.co.weldedor.nerolandcore.sideconfig.SidePreset;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.energy.EnergyBuffer;
import za.co.weldedor.nerospace.energy.NerospaceEnergyStorage;

/**
 * The grinder: grinds the item in slot 0 by its {@link GrinderRows} row into slot 1. One item
 * takes {@link #BASE_WORK_TICKS} (shortened by the config's machine speed multiplier), and each
 * working tick uses {@link #BASE_FE_PER_TICK} (scaled by the fuel cost multiplier). An input with
 * no row, or a full output slot, stops the work and clears its progress.
 */
public class NerosiumGrinderBlockEntity extends SlottedMachineBlockEntity
        implements SideConfigured, MachineBlock.Ticking {

    public static final int INPUT_SLOT = 0;
    public static final int OUTPUT_SLOT = 1;
    /** Ticks per ground item before the speed multiplier. */
    public static final int BASE_WORK_TICKS = 200;
    /** FE per working tick before the fuel cost multiplier. */
    public static final int BASE_FE_PER_TICK = 20;
    public static final int CAPACITY = 20_000;

    private final EnergyBuffer energy = new EnergyBuffer(CAPACITY, MachineSideConfig.TRANSFER_RATE, 0, this::setChanged);
    private final SideConfigComponent sideConfig = new SideConfigComponent(
                    SideConfig.builder().channel(Channel.ENERGY).defaultPreset(SidePreset.ALL_INPUT).build(), this)
            .withEnergy(this::getEnergy);
    private int progress;

    public NerosiumGrinderBlockEntity(BlockPos pos, BlockState state) {
        super(MachineContent.NEROSIUM_GRINDER_BE.get(), pos, state, 2);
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
        return GrinderRows.find(itemId(stack)) != null ? INPUT_SLOT : -1;
    }

    @Override
    protected int outputSlot() {
        return OUTPUT_SLOT;
    }

    @Override
    public void serverTick() {
        if (level == null || level.isClientSide()) {
            return;
        }
        ItemStack input = getItem(INPUT_SLOT);
        GrinderRows.Row row = input.isEmpty() ? null : GrinderRows.find(itemId(input));
        Item product = row == null ? null : product(row);
        if (product == null || !fits(product, row.count())) {
            if (progress != 0) {
                progress = 0;
                setChanged();
            }
            return;
        }
        int cost = (int) Math.round(BASE_FE_PER_TICK * NerospaceConfig.fuelCostMultiplier());
        // Without the energy for this tick the work pauses and keeps its progress.
        if (energy.getRaw() < cost) {
            return;
        }
        energy.consume(cost);
        progress++;
        if (progress >= workTicks()) {
            progress = 0;
            input.shrink(1);
            if (input.isEmpty()) {
                setItem(INPUT_SLOT, ItemStack.EMPTY);
            }
            ItemStack output = getItem(OUTPUT_SLOT);
            if (output.isEmpty()) {
                setItem(OUTPUT_SLOT, new ItemStack(product, row.count()));
            } else {
                output.grow(row.count());
            }
        }
        setChanged();
    }

    /** Ticks per item: the base time divided by the speed multiplier, at least one tick. */
    private static int workTicks() {
        return Math.max(1, (int) Math.round(BASE_WORK_TICKS / NerospaceConfig.machineSpeedMultiplier()));
    }

    /** The row's output item, or null when no item has that id. */
    @Nullable
    private static Item product(GrinderRows.Row row) {
        Identifier id = Identifier.tryParse(row.output());
        return id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
    }

    private boolean fits(Item product, int count) {
        ItemStack output = getItem(OUTPUT_SLOT);
        if (output.isEmpty()) {
            return true;
        }
        return output.is(product) && output.getCount() + count <= getMaxStackSize(output);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("Energy", energy.getRaw());
        output.putInt("Progress", progress);
        sideConfig.save(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        energy.setRaw(input.getIntOr("Energy", 0));
        progress = Math.max(0, input.getIntOr("Progress", 0));
        sideConfig.load(input);
    }
}
