// Stand-in for Minecraft's LevelAccessor (not served by any registry), written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** Read and write access to a level, as features and block updates see it. */
public interface LevelAccessor extends LevelReader, ScheduledTickAccess {
    /** Flag: notify the neighbours (neighborChanged). */
    int UPDATE_NEIGHBORS = 1;
    /** Flag: send the change to clients. */
    int UPDATE_CLIENTS = 2;
    /** Flag: do not ask the neighbours to update their shapes. */
    int UPDATE_KNOWN_SHAPE = 16;
    int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;

    /** Stores state at pos, running the block hooks flags ask for; false when nothing changed. */
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean removeBlock(BlockPos pos, boolean movedByPiston);

    default boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker);

    boolean addFreshEntity(Entity entity);

    RandomSource getRandom();

    /** The server running this level, or null on a client. */
    MinecraftServer getServer();
}
