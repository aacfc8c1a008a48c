// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.energy;

/**
 * An int-sized energy store with per-call insert and extract limits for outside callers. The
 * owner's own {@link #generate} and {@link #consume} ignore those limits. {@code onChange} runs
 * whenever the stored amount changes (not on simulation, not on {@link #setRaw}).
 */
public class EnergyBuffer implements NeroEnergyStorage {
    private final int capacity;
    private final int maxInsert;
    private final int maxExtract;
    private final Runnable onChange;
    private int stored;

    public EnergyBuffer(int capacity, int maxInsert, int maxExtract, Runnable onChange) {
        this.capacity = Math.max(0, capacity);
        this.maxInsert = Math.max(0, maxInsert);
        this.maxExtract = Math.max(0, maxExtract);
        this.onChange = onChange;
    }

    @Override
    public long insert(long amount, boolean simulate) {
        long moved = Math.max(0, Math.min(Math.min(amount, maxInsert), capacity - stored));
        if (!simulate && moved > 0) {
            change((int) moved);
        }
        return moved;
    }

    @Override
    public long extract(long amount, boolean simulate) {
        long moved = Math.max(0, Math.min(Math.min(amount, maxExtract), stored));
        if (!simulate && moved > 0) {
            change((int) -moved);
        }
        return moved;
    }

    /** Adds up to amount regardless of the insert limit; returns what fitted. */
    public int generate(int amount) {
        int moved = Math.max(0, Math.min(amount, capacity - stored));
        if (moved > 0) {
            change(moved);
        }
        return moved;
    }

    /** Removes up to amount regardless of the extract limit; returns what was removed. */
    public int consume(int amount) {
        int moved = Math.max(0, Math.min(amount, stored));
        if (moved > 0) {
            change(-moved);
        }
        return moved;
    }

    public int getRaw() {
        return stored;
    }

    /** Sets the stored amount (clamped to 0..capacity) without a change notification; for loading. */
    public void setRaw(int amount) {
        stored = Math.max(0, Math.min(capacity, amount));
    }

    public long getAmount() {
        return stored;
    }

    public long getCapacity() {
        return capacity;
    }

    private void change(int delta) {
        stored += delta;
        onChange.run();
    }
}
