// Stand-in for Minecraft's Containers (not served by any registry), written from the mod's callers.
package net.minecraft.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class Containers {
    private Containers() {
    }

    /** Drops every stack of the container at the entity's block and empties the container. */
    public static void dropContents(Level level, Entity entity, Container container) {
        // Popped at the block here; the game drops at the entity's exact position.
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty()) Block.popResource(level, entity.blockPosition(), stack);
        }
    }
}
