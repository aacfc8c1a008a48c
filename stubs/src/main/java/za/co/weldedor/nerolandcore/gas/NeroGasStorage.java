// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.gas;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/** A tank of one gas at a time, in mB. */
public interface NeroGasStorage {
    /** The gas held, or null when empty. */
    @Nullable
    Identifier getGas();

    long getAmount();

    long getCapacity();

    /** Inserts up to amount of gas; returns what was (or would be) accepted. */
    long insert(Identifier gas, long amount, boolean simulate);

    /** Extracts up to amount of the held gas; returns what was (or would be) taken. */
    long extract(long amount, boolean simulate);
}
