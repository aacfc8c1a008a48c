// Stand-in for Minecraft's PathfinderMob (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

/** A mob that rates places to walk to; there is no path finding here. */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** How much the mob likes standing at the position; higher is better. */
    public float getWalkTargetValue(BlockPos pos, LevelReader level) {
        return 0.0F;
    }

    public float getWalkTargetValue(BlockPos pos) {
        return getWalkTargetValue(pos, level());
    }
}
