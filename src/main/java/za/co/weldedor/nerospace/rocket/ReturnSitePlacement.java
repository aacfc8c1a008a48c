/*
 * Writes the landing pod block directly into a server level at the position a pod landing chose.
 * When the pod was reached by climbing, it also rings the pod with station floor so there is
 * somewhere to stand. It keeps no state; every call acts only on the level passed in.
 */
package za.co.weldedor.nerospace.rocket;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.registry.ModBlocks;

/**
 * Places the landing pod a {@link LandingDecision.PodLanding} asks for.
 */
public final class ReturnSitePlacement {

    private ReturnSitePlacement() {
    }

    /**
     * Sets a landing pod at {@code site}. A pod reached by climbing above the ground hangs in the
     * air, so it also gets a 3x3 collar of station floor at its level for the crew to step out
     * on; only air or replaceable cells without a block entity are filled.
     */
    public static void placePod(ServerLevel level, BlockPos site, boolean climbed) {
        // Whatever stood at the site is overwritten, and full block updates reach neighbours and
        // clients.
        level.setBlock(site, ModBlocks.LANDING_POD.get().defaultBlockState(), Block.UPDATE_ALL);
        if (!climbed) return;
        BlockState floor = ModBlocks.STATION_FLOOR.get().defaultBlockState();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Skipping the centre cell, which holds the pod itself, leaves the eight collar
                // cells.
                if (dx == 0 && dz == 0) continue;
                BlockPos cell = site.offset(dx, 0, dz);
                BlockState current = level.getBlockState(cell);
                // Solid blocks and anything with a block entity are left alone. The collar can
                // therefore have gaps beside terrain or machines.
                if ((current.isAir() || current.canBeReplaced()) && level.getBlockEntity(cell) == null) {
                    level.setBlock(cell, floor, Block.UPDATE_ALL);
                }
            }
        }
    }
}
