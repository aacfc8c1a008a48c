/*
 * Keeps a small glowcap alive only on soil in the Xertz rootable tag, and lets bone meal grow it
 * into a giant. canSurvive passes that tag test on the block below to RootRules. updateShape
 * replaces the fungus with air when the block below changes and the test fails. Bone meal follows
 * the usual order: isValidBonemealTarget asks GiantGlowcap.fits, isBonemealSuccess rolls
 * GrowthRules.BONEMEAL_CHANCE, and performBonemeal calls GiantGlowcap.grow.
 */
package za.co.weldedor.nerospace.world.planet.greenxertz.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.GrowthRules;
import za.co.weldedor.nerospace.block.rules.RootRules;
import za.co.weldedor.nerospace.registry.ModTags;
import za.co.weldedor.nerospace.world.planet.greenxertz.world.GiantGlowcap;

/**
 * A short glowcap. It roots only on Xertz soil ({@link RootRules}); bone meal may grow it into a
 * {@link GiantGlowcap} when there is room.
 */
public class GlowcapFungusBlock extends Block implements BonemealableBlock {

    /**
     * Codec returned by codec(); it rebuilds the fungus from its properties.
     */
    public static final MapCodec<GlowcapFungusBlock> CODEC = BlockCodecs.simple(GlowcapFungusBlock::new);

    public GlowcapFungusBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends GlowcapFungusBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block directly below is checked.
        return RootRules.canRoot(level.getBlockState(pos.below()).is(ModTags.Blocks.XERTZ_ROOTABLE));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
            BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState,
            RandomSource random) {
        // Pops off once the soil under it is gone.
        if (direction == Direction.DOWN && !canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        // Changes on other sides, or a change below that still passes the test, keep the default
        // behaviour.
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // When the giant would not fit, the bone meal is refused and not used up.
        return GiantGlowcap.fits(level, pos);
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // The comparison is strict; for a chance of 0.4, a roll of 0.39 grows the fungus and 0.4
        // does not.
        return random.nextFloat() < GrowthRules.BONEMEAL_CHANCE;
    }

    /**
     * Runs only after a successful roll; a failed roll still uses up the bone meal, because the
     * target was valid.
     */
    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // The stem's first log takes this block's place.
        GiantGlowcap.grow(level, pos, random, false);
    }
}
