// Stand-in for Minecraft's WorldGenLevel (not served by any registry), written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** The level a feature places into. */
public interface WorldGenLevel extends LevelAccessor {
    ServerLevel getLevel();

    long getSeed();
}
