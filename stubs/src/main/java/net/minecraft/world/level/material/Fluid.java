// Stand-in for Minecraft's Fluid (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/** A fluid type; its states are {@link FluidState}s it creates and caches. */
public abstract class Fluid {
    public abstract FluidState defaultFluidState();

    /** Whether the given state of this fluid is a full source block. */
    public abstract boolean isSource(FluidState state);

    /** Fluid level 0..8 of the given state (8 for a source). */
    public abstract int getAmount(FluidState state);

    /** Same fluid family (e.g. water and flowing water). */
    public boolean isSame(Fluid other) {
        return other == this;
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.isInTag(tag, this);
    }

    /** Ticks between flow updates. */
    public int getTickDelay(LevelReader level) {
        // Gives 0 for any fluid that does not override it, unlike Minecraft, where every fluid
        // must supply its own delay.
        return 0;
    }

    /** The block state that holds this fluid state on its own (air for the empty fluid). */
    protected abstract BlockState createLegacyBlock(FluidState state);

    protected boolean isEmpty() {
        return false;
    }
}
