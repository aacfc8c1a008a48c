// Stand-in for Minecraft's SimpleWaterloggedBlock (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block;

/** Marks a block that can hold water through a WATERLOGGED property. */
public interface SimpleWaterloggedBlock {
}
