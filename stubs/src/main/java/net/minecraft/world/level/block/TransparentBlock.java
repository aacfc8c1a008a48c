// Stand-in for Minecraft's TransparentBlock (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A clear full block such as glass. */
public class TransparentBlock extends HalfTransparentBlock {
    /**
     * Adds nothing here; Minecraft's TransparentBlock also lets skylight pass and has an empty
     * visual shape.
     */
    public TransparentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
