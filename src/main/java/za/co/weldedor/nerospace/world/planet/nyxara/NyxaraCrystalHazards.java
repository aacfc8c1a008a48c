package za.co.weldedor.nerospace.world.planet.nyxara;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.block.WeatherFlipBlock;
import za.co.weldedor.nerospace.block.rules.PrismBeamRules;
import za.co.weldedor.nerospace.block.rules.RadShadeRules;
import za.co.weldedor.nerospace.registry.ModTags;

/**
 * Server-side environment checks for the Nyxara crystals: these only gather
 * facts from the world and hand them to the pure rule classes.
 */
public final class NyxaraCrystalHazards {
    private NyxaraCrystalHazards() {
    }

    /**
     * Reads the three blocks above the head (feet+2..feet+4) and asks
     * {@link RadShadeRules} whether they shade the player. Unloaded
     * positions count as not shading.
     */
    public static boolean shaded(ServerLevel level, BlockPos feet) {
        // Index 0 is feet+2 (just above a two-block-tall player's head), index 2 is feet+4.
        boolean[] above = new boolean[RadShadeRules.CELLS];
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int i = 0; i < RadShadeRules.CELLS; i++) {
            cursor.set(feet.getX(), feet.getY() + 2 + i, feet.getZ());
            // The isLoaded check comes first so reading the state never forces a chunk load;
            // unloaded cells stay false.
            above[i] = level.isLoaded(cursor)
                    && level.getBlockState(cursor).is(ModTags.Blocks.RADIATION_SHADE);
        }
        // RadShadeRules alone decides how many of the three flags shading needs.
        return RadShadeRules.shaded(above);
    }

    /**
     * Is a flaring prism beaming at the player? Scans up to six blocks in
     * the -X direction at feet and head height.
     */
    public static boolean inPrismBeam(ServerLevel level, BlockPos feet) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dy = 0; dy <= 1; dy++) {
            // Scans nearest first, so the closest flaring prism ends the search; for feet at x=10
            // it checks x=9 down to x=4.
            for (int dx = 1; dx <= PrismBeamRules.RANGE; dx++) {
                cursor.set(feet.getX() - dx, feet.getY() + dy, feet.getZ());
                // Unloaded cells are skipped, not treated as prisms.
                if (!level.isLoaded(cursor)) continue;
                BlockState s = level.getBlockState(cursor);
                if (s.is(NyxaraContent.NYX_PRISM.get())
                        && s.getValue(WeatherFlipBlock.FLARING)
                        && PrismBeamRules.inBeam(dx, 0, 0)) {
                    return true;
                }
            }
        }
        // No loaded, flaring prism within six blocks in the -X direction at either height.
        return false;
    }
}
