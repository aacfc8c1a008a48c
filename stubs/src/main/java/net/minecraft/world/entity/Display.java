// Stand-in for Minecraft's Display (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A render-only entity: it never moves or takes damage. */
public abstract class Display extends Entity {
    protected Display(EntityType<?> type, Level level) {
        super(type, level);
        noPhysics = true;
        setNoGravity(true);
    }

    /** Shows a block state. */
    public static class BlockDisplay extends Display {
        /**
         * Never set, so null; Minecraft's defaults to air.
         */
        private BlockState blockState;

        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }
    }
}
