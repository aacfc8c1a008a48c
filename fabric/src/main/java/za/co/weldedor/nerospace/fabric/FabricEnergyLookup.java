/*
 * Finds the energy storage at a block position: a creative battery block answers with one shared
 * storage, and any other block is asked through its block entity's side configuration, so a block
 * without a side-configured entity has no storage.
 */
package za.co.weldedor.nerospace.fabric;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.energy.NeroEnergyStorage;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;
import za.co.weldedor.nerolandcore.storage.CreativeBatteryBlock;
import za.co.weldedor.nerospace.platform.EnergyLookup;

/** Energy stores are creative batteries and side-configured machines open for energy on that side. */
public final class FabricEnergyLookup implements EnergyLookup {
    @Override
    public @Nullable NeroEnergyStorage find(Level level, BlockPos pos, @Nullable Direction side) {
        // The block itself is tested here, not its block entity, and every creative battery
        // returns the same STORAGE object.
        if (level.getBlockState(pos).getBlock() instanceof CreativeBatteryBlock) return CreativeBatteryBlock.STORAGE;
        if (!(level.getBlockEntity(pos) instanceof SideConfigured machine)) return null;
        if (side != null) return machine.sideConfig().energyView(side);
        // With no side given, the first face in Direction.values() order that has an energy view
        // wins; null if every face is closed.
        for (Direction d : Direction.values()) {
            NeroEnergyStorage view = machine.sideConfig().energyView(d);
            if (view != null) return view;
        }
        return null;
    }
}
