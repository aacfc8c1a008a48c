package za.co.weldedor.nerospace.energy;

import za.co.weldedor.nerolandcore.energy.NeroEnergyStorage;

/**
 * A {@link NeroEnergyStorage} that also exposes its stored amount and
 * capacity.
 */
public interface NerospaceEnergyStorage extends NeroEnergyStorage {
    /** Energy currently stored. */
    long getAmount();

    /** Maximum energy this store can hold. */
    long getCapacity();

    /**
     * Re-declared from NeroEnergyStorage so both transfer methods sit beside getAmount and
     * getCapacity.
     */
    @Override
    long insert(long amount, boolean simulate);

    @Override
    long extract(long amount, boolean simulate);
}
