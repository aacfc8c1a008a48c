// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.fluid;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/** A tank of one fluid at a time, in mB. */
public interface NeroFluidStorage {
    /** The fluid held, or null when empty. */
    @Nullable
    Identifier getFluid();

    long getAmount();

    long getCapacity();

    /** Inserts up to amount of fluid; returns what was (or would be) accepted. */
    long insert(Identifier fluid, long amount, boolean simulate);

    /** Extracts up to amount of the held fluid; returns what was (or would be) taken. */
    long extract(long amount, boolean simulate);
}
