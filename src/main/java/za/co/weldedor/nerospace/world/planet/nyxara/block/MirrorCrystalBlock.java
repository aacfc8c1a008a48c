/*
 * Keeps a crystal's STARLIT flag in step with its surroundings. starlitAt feeds two checks,
 * whether the sky is visible from the cell above and whether the biome key equals the nightside
 * id, to StarlitRules.starlit; placement uses it to pick the first state, and every random tick
 * runs it again, writing only when the answer has changed.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.StarlitRules;

/**
 * Crystal that mirrors the stars: it is {@link #STARLIT} while it sees the sky in the Nyxara
 * nightside biome ({@link StarlitRules}). The flag is set on placement and brought up to date on
 * random ticks.
 */
public class MirrorCrystalBlock extends HalfTransparentBlock {

    public static final MapCodec<MirrorCrystalBlock> CODEC =
            BlockCodecs.simple(MirrorCrystalBlock::new);

    /**
     * False by default; placement and random ticks set it.
     */
    public static final BooleanProperty STARLIT = BooleanProperty.create("starlit");

    /** The biome whose sky counts as nightside. */
    private static final String NIGHTSIDE_BIOME = "nerospace:nyxara_nightside";

    public MirrorCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(STARLIT, false));
    }

    @Override
    protected MapCodec<? extends MirrorCrystalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STARLIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The level and position come from the placement context, so a new crystal starts with the
        // right flag instead of waiting for a random tick.
        return defaultBlockState().setValue(STARLIT, starlitAt(context.getLevel(), context.getClickedPos()));
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Sky exposure can change without a block update here, so random ticks keep it current.
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean starlit = starlitAt(level, pos);
        // Skipping unchanged states avoids an UPDATE_ALL write, which would notify neighbours and
        // clients, on every random tick.
        if (starlit != state.getValue(STARLIT)) {
            level.setBlock(pos, state.setValue(STARLIT, starlit), Block.UPDATE_ALL);
        }
    }

    private static boolean starlitAt(LevelReader level, BlockPos pos) {
        // A biome without a key reads as the empty string, which is never nightside.
        boolean nightside = NIGHTSIDE_BIOME.equals(level.getBiome(pos).unwrapKey()
                .map(k -> k.identifier().toString()).orElse(""));
        // Sky access is tested from the cell above, not from the crystal's own cell, and both
        // inputs are read fresh on each call.
        return StarlitRules.starlit(level.canSeeSky(pos.above()), nightside);
    }
}
