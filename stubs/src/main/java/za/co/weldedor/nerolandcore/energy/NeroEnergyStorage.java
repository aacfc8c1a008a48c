// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.energy;

/** Something that takes and gives energy (FE). */
public interface NeroEnergyStorage {
    /** Inserts up to amount; returns what was (or, simulated, would be) accepted. */
    long insert(long amount, boolean simulate);

    /** Extracts up to amount; returns what was (or, simulated, would be) taken. */
    long extract(long amount, boolean simulate);
}
