/*
 * Carves a narrow seam into Europa's ice by turning replaceable blocks into water or air, from
 * each column's worldgen surface down to the fracture bottom. place hands off to generate, which
 * rolls an axis and a length and asks FractureRules.plan for the columns. For each height,
 * FractureRules.fill picks water below sea level and air above it.
 */
package za.co.weldedor.nerospace.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

import za.co.weldedor.nerospace.registry.ModTags;

/**
 * Europa worldgen feature: a seam in the ice roof, planned by {@link FractureRules} and carved against
 * the real local surface ({@code WORLD_SURFACE_WG}).
 */
public class IceFractureFeature implements Feature {
    public static final IceFractureFeature INSTANCE = new IceFractureFeature();
    public static final MapCodec<IceFractureFeature> CODEC = MapCodec.unit(INSTANCE);

    public MapCodec<? extends Feature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
        return generate(level, rand, origin);
    }

    private boolean generate(WorldGenLevel level, RandomSource rand, BlockPos origin) {
        boolean alongX = rand.nextBoolean();
        // The bound is 17 - 9 + 1 = 9, so the roll is 0..8 and length() yields 9..17; a roll of 3
        // gives 12.
        int length = FractureRules.length(rand.nextInt(FractureRules.LENGTH_MAX - FractureRules.LENGTH_MIN + 1));
        BlockState water = Blocks.WATER.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean any = false;
        for (FractureRules.Column col : FractureRules.plan(origin.getX(), origin.getZ(), alongX, length)) {
            // The heightmap gives the first y above the top block, so subtracting one starts on
            // the top block itself.
            int top = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, col.x(), col.z()) - 1;
            for (int y = top; y >= FractureRules.BOTTOM_Y; y--) {
                pos.set(col.x(), y, col.z());
                // Untagged blocks are left in place, but the walk still continues below them.
                if (level.getBlockState(pos).is(ModTags.Blocks.EUROPA_FRACTURE_REPLACEABLE)) {
                    // Notify clients only, without neighbour updates.
                    level.setBlock(pos, FractureRules.WATER.equals(FractureRules.fill(y)) ? water : air, Block.UPDATE_CLIENTS);
                    any = true;
                }
            }
        }
        // Returns false when nothing changed, for example when every surface lies below BOTTOM_Y
        // so no column is walked.
        return any;
    }
}
