// Stand-in for Minecraft's FluidState (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

/** One state of a fluid: its type, amount (0..8) and whether it is falling. Canonical per fluid. */
public class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean falling;

    FluidState(Fluid type, int amount, boolean falling) {
        this.type = type;
        this.amount = amount;
        this.falling = falling;
    }

    public Fluid getType() {
        return type;
    }

    public boolean isEmpty() {
        return type.isEmpty();
    }

    public boolean isSource() {
        return type.isSource(this);
    }

    public boolean isSourceOfType(Fluid fluid) {
        return type == fluid && isSource();
    }

    public int getAmount() {
        return type.getAmount(this);
    }

    int amount() {
        return amount;
    }

    public boolean isFalling() {
        return falling;
    }

    /** The block state that holds this fluid alone: a liquid block, or air for no fluid. */
    public BlockState createLegacyBlock() {
        return type.createLegacyBlock(this);
    }

    public boolean is(TagKey<Fluid> tag) {
        return type.is(tag);
    }

    @Override
    public String toString() {
        return "FluidState{" + type + ", amount=" + amount + (falling ? ", falling" : "") + "}";
    }
}
