// Stand-in for Minecraft's FlowingFluid (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.material;

import java.util.HashMap;
import java.util.Map;

/**
 * A fluid with a source form and a flowing form; {@link #getSource()} and {@link #getFlowing()}
 * name the two {@code Fluid} instances. States are cached so each combination is one instance.
 * No flow simulation.
 */
public abstract class FlowingFluid extends Fluid {
    private final Map<Integer, FluidState> states = new HashMap<>();

    public abstract Fluid getSource();

    public abstract Fluid getFlowing();

    /** Whether this instance is the source form. */
    protected abstract boolean isSourceForm();

    public FluidState getSource(boolean falling) {
        return ((FlowingFluid) getSource()).state(8, falling);
    }

    /** A flowing state with amount 1..8. */
    public FluidState getFlowing(int amount, boolean falling) {
        return ((FlowingFluid) getFlowing()).state(amount, falling);
    }

    @Override
    public FluidState defaultFluidState() {
        return isSourceForm() ? state(8, false) : state(7, false);
    }

    @Override
    public boolean isSource(FluidState state) {
        return isSourceForm();
    }

    @Override
    public int getAmount(FluidState state) {
        return state.amount();
    }

    @Override
    public boolean isSame(Fluid other) {
        return other == getSource() || other == getFlowing();
    }

    private synchronized FluidState state(int amount, boolean falling) {
        if (amount < 1 || amount > 8) {
            throw new IllegalArgumentException("Fluid amount out of range: " + amount);
        }
        return states.computeIfAbsent(falling ? -amount : amount, k -> new FluidState(this, amount, falling));
    }
}
