/*
 * Turns fuel items into energy one at a time. Each server tick it lights a new item from slot 0
 * when nothing is burning and the buffer is not full. While an item burns, it counts the burn time
 * down and adds the scaled output to the buffer. burnTicks serves as both the fuel table and the
 * insert filter, so pipes can only put known fuels into slot 0, and no slot can be extracted. The
 * burn counter is saved beside the buffer and slots, so a half-burnt item carries over a reload.
 */
package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * The combustion generator: burns one fuel item at a time from slot 0 for its
 * {@link GeneratorFuels} burn time, generating {@link #BASE_FE_PER_TICK} (scaled by the config's
 * energy rate multiplier) each tick it burns. A new item is lit only while the buffer has room.
 * Energy leaves only through auto-eject on its sides.
 */
public class CombustionGeneratorBlockEntity extends SlottedMachineBlockEntity {

    /** FE per burning tick before the config multiplier. */
    public static final int BASE_FE_PER_TICK = 40;
    /** Buffer size; the config multiplier does not scale it. */
    public static final int CAPACITY = 50_000;

    /** Ticks left on the item now burning. */
    private int burnTime;

    public CombustionGeneratorBlockEntity(BlockPos pos, BlockState state) {
        // One slot and a nonzero eject rate, which makes the base class set this up as a generator
        // with auto-eject and no energy input.
        super(MachineContent.COMBUSTION_GENERATOR_BE.get(), pos, state, 1, CAPACITY, MachineSideConfig.TRANSFER_RATE);
    }

    /** The burn time of one item of this stack, or 0 when it is no fuel. */
    public static int burnTicks(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }
        return switch (itemId(stack)) {
            case "minecraft:coal" -> GeneratorFuels.COAL;
            case "minecraft:coal_block" -> GeneratorFuels.COAL_BLOCK;
            case "minecraft:blaze_rod" -> GeneratorFuels.BLAZE_ROD;
            case "nerospace:rocket_fuel_canister" -> GeneratorFuels.ROCKET_FUEL_CANISTER;
            case "nerospace:methane_crystal" -> GeneratorFuels.METHANE_CRYSTAL;
            case "nerospace:deuterium_cell" -> GeneratorFuels.DEUTERIUM_CELL;
            default -> 0;
        };
    }

    @Override
    protected int insertSlot(ItemStack stack) {
        return burnTicks(stack) > 0 ? 0 : -1;
    }

    @Override
    public void serverTick() {
        if (level == null || level.isClientSide()) {
            return;
        }
        // A full buffer keeps the next item unlit, so no fuel is used while the output has nowhere
        // to go; an item already lit burns on regardless.
        if (burnTime <= 0 && energy.getAmount() < energy.getCapacity()) {
            int ticks = burnTicks(getItem(0));
            if (ticks > 0) {
                takeOne(0);
                // The item burns from this same tick: a burn time of 3 counts down 3, 2, 1 to 0
                // over three generating ticks.
                burnTime = ticks;
            }
        }
        if (burnTime > 0) {
            burnTime--;
            // Output the buffer cannot hold is lost, as the fuel still burns.
            energy.generate((int) Math.round(BASE_FE_PER_TICK * NerospaceConfig.energyRateMultiplier()));
            setChanged();
        }
        // Ejection runs every tick, burning or not, so the buffer keeps draining into neighbours
        // after the fuel runs out.
        sideConfig.serverTick(level, worldPosition, MachineSideConfig.TRANSFER_RATE);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("BurnTime", burnTime);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clamped so that a negative saved value reads as nothing burning.
        burnTime = Math.max(0, input.getIntOr("BurnTime", 0));
    }
}
