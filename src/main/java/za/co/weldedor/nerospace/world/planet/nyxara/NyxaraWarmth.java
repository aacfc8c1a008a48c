/*
 * Answers whether a position on Nyxara is warmed against the cold. shieldedFromCold filters by
 * dimension, then scan walks every loaded cell of a cube around the position and stops at the
 * first dawnband stone that WarmthRules.shielded accepts, given the stone's FLARING flag and its
 * straight-line distance.
 */
package za.co.weldedor.nerospace.world.planet.nyxara;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.block.WeatherFlipBlock;
import za.co.weldedor.nerospace.block.rules.WarmthRules;

/**
 * Whether a position on Nyxara is warmed by a flaring dawnband stone: within
 * {@link WarmthRules#RADIUS} blocks of one whose {@code FLARING} state is set.
 */
public final class NyxaraWarmth {

    /** Scan radius in whole blocks, the ceiling of {@link WarmthRules#RADIUS}. */
    private static final int R = (int) Math.ceil(WarmthRules.RADIUS);

    /** Id of the Nyxara dimension, the only dimension this warmth applies to. */
    public static final Identifier NYXARA_DIMENSION = Identifier.fromNamespaceAndPath("nerospace", "nyxara");

    private NyxaraWarmth() {}

    /** True when {@code pos} in the Nyxara dimension is within reach of a flaring dawnband stone. */
    public static boolean shieldedFromCold(ServerLevel level, BlockPos pos) {
        // The dimension check runs first, so other dimensions skip the scan.
        return NYXARA_DIMENSION.equals(level.dimension().identifier()) && scan(level, pos);
    }

    private static boolean scan(ServerLevel level, BlockPos pos) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // The cube spans 2R + 1 cells per axis; a radius of 4.5 gives R = 5 and 11 × 11 × 11 =
        // 1331 cells to check.
        for (int dx = -R; dx <= R; dx++) {
            for (int dy = -R; dy <= R; dy++) {
                for (int dz = -R; dz <= R; dz++) {
                    m.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    // Cells in unloaded chunks are skipped rather than loaded.
                    if (!level.hasChunkAt(m)) continue;
                    BlockState s = level.getBlockState(m);
                    if (!s.is(NyxaraContent.DAWNBAND_STONE.get())) continue;
                    // Straight-line distance between the two cells' integer positions: offsets (1,
                    // 2, 2) give exactly 3, which is then compared with the unrounded RADIUS.
                    double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (WarmthRules.shielded(s.getValue(WeatherFlipBlock.FLARING), distance,
                            WarmthRules.RADIUS)) {
                        // One accepted stone is enough, so the scan returns at once.
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
