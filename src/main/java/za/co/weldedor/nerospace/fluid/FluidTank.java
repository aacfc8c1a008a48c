/*
 * Holds one fluid at a time, with the amount bounded in mB. The public insert and extract clamp
 * each request to the per-call limits and then share move and take with the owner's unlimited fill
 * and drain. move refuses a fluid that the predicate rejects or that differs from the one held,
 * and take clears the fluid when the tank empties. save and load write and read the fluid name and
 * amount, and load clamps and normalises the stored values.
 */
package za.co.weldedor.nerospace.fluid;

import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * A tank of one fluid at a time, in mB, with per-call insert and extract limits for outside
 * callers, in the manner of {@link za.co.weldedor.nerospace.energy.EnergyBuffer}. The owner's own
 * {@link #fill} and {@link #drain} ignore those limits. {@code onChange} runs whenever the
 * contents change (not on simulation, not on {@link #load}).
 */
public class FluidTank implements NerospaceFluidStorage {
    private final int capacity;
    private final int maxInsert;
    private final int maxExtract;
    private final Predicate<Identifier> accepts;
    private final Runnable onChange;
    @Nullable
    private Identifier fluid;
    private int amount;

    public FluidTank(int capacity, int maxInsert, int maxExtract, Predicate<Identifier> accepts,
            Runnable onChange) {
        // Negative arguments become 0, so a tank built with capacity -5 holds nothing and space()
        // returns 0.
        this.capacity = Math.max(0, capacity);
        this.maxInsert = Math.max(0, maxInsert);
        this.maxExtract = Math.max(0, maxExtract);
        this.accepts = accepts;
        this.onChange = onChange;
    }

    @Override
    public @Nullable Identifier getFluid() {
        return fluid;
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public long getCapacity() {
        return capacity;
    }

    /** Free room in mB. */
    public int space() {
        return capacity - amount;
    }

    @Override
    public long insert(Identifier fluid, long amount, boolean simulate) {
        // The limit is applied before move: with maxInsert 100, a request for 250 moves at most
        // 100.
        return move(fluid, Math.min(amount, maxInsert), simulate);
    }

    @Override
    public long extract(long amount, boolean simulate) {
        return take(Math.min(amount, maxExtract), simulate);
    }

    /** Adds up to amount regardless of the insert limit; returns what fitted. */
    public int fill(Identifier fluid, int amount) {
        // The long result fits an int because move returns at most capacity minus amount.
        return (int) move(fluid, amount, false);
    }

    /** Removes up to amount regardless of the extract limit; returns what was removed. */
    public int drain(int amount) {
        return (int) take(amount, false);
    }

    private long move(@Nullable Identifier in, long wanted, boolean simulate) {
        // A tank holds one fluid: another fluid is refused until this one is used up.
        if (in == null || !accepts.test(in) || (fluid != null && !fluid.equals(in))) {
            return 0;
        }
        // Clamped to the free room and to zero, so a negative request moves nothing: with capacity
        // 1000, amount 900 and wanted 250, the result is 100.
        long moved = Math.max(0, Math.min(wanted, capacity - amount));
        if (!simulate && moved > 0) {
            // The fluid is set on every real move, but it changes only on the first fill of an
            // empty tank.
            fluid = in;
            amount += (int) moved;
            onChange.run();
        }
        return moved;
    }

    private long take(long wanted, boolean simulate) {
        // A negative request is clamped to 0, and no more than the amount held comes out.
        long moved = Math.max(0, Math.min(wanted, amount));
        if (!simulate && moved > 0) {
            amount -= (int) moved;
            // An emptied tank forgets its fluid, so it can take another.
            if (amount == 0) {
                fluid = null;
            }
            onChange.run();
        }
        return moved;
    }

    public void save(ValueOutput output) {
        if (fluid != null) {
            output.putString("Fluid", fluid.toString());
        }
        output.putInt("FluidAmount", amount);
    }

    /** Reads {@link #save}'s form; a missing or unreadable fluid leaves the tank empty. */
    public void load(ValueInput input) {
        String name = input.getStringOr("Fluid", "");
        Identifier read = name.isEmpty() ? null : Identifier.tryParse(name);
        // A stored amount outside 0 to capacity is clamped: 5000 read into a 4000 tank loads as
        // 4000.
        int stored = Math.max(0, Math.min(capacity, input.getIntOr("FluidAmount", 0)));
        // An amount with no fluid, or a fluid with no amount, loads as a fully empty tank, so the
        // one-fluid rule still holds.
        if (read == null || stored == 0) {
            fluid = null;
            amount = 0;
        } else {
            fluid = read;
            amount = stored;
        }
    }
}
