// Stand-in for Minecraft's HalfTransparentBlock (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A see-through full block such as ice. */
public class HalfTransparentBlock extends Block {
    /**
     * Adds nothing here; Minecraft's HalfTransparentBlock hides faces it shares with the same
     * block.
     */
    public HalfTransparentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
