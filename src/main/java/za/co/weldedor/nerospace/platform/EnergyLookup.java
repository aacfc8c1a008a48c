package za.co.weldedor.nerospace.platform;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.energy.NeroEnergyStorage;

/**
 * Finds the shared-EU store at a position, or null when there is none.
 */
public interface EnergyLookup {
    /**
     * Every caller shares this one lookup, obtained through Services.
     */
    EnergyLookup INSTANCE = Services.load(EnergyLookup.class);

    /**
     * The side may be null. Callers must handle a null result when no store is here.
     */
    @Nullable NeroEnergyStorage find(Level level, BlockPos pos, @Nullable Direction side);
}
