/*
 * Keeps a crystal's GLOW tier in step with the sky light above it. glowAt reads the sky light in
 * the cell above and maps it through SkySoakRules.glow; placement uses it for the first state, and
 * each random tick works it out again, writing the block only when the tier has changed.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.SkySoakRules;

/**
 * Crystal that soaks up sky light: its {@link #GLOW} tier follows the sky light above it
 * ({@link SkySoakRules}). The tier is set on placement and brought up to date on random ticks.
 */
public class TwilightCrystalBlock extends HalfTransparentBlock {

    public static final MapCodec<TwilightCrystalBlock> CODEC =
            BlockCodecs.simple(TwilightCrystalBlock::new);

    /** Glow tier, 0 to {@link SkySoakRules#MAX_GLOW}. */
    public static final IntegerProperty GLOW = IntegerProperty.create("glow", 0, SkySoakRules.MAX_GLOW);

    public TwilightCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default tier 0; placement replaces it with the measured tier.
        registerDefaultState(stateDefinition.any().setValue(GLOW, 0));
    }

    @Override
    protected MapCodec<? extends TwilightCrystalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(GLOW);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Measured at placement, so a new crystal glows at its proper tier before any random tick.
        return defaultBlockState().setValue(GLOW, glowAt(context.getLevel(), context.getClickedPos()));
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Sky light changes send no block update, so random ticks keep the tier current.
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int glow = glowAt(level, pos);
        // An unchanged tier writes nothing, sparing neighbours and clients an UPDATE_ALL update on
        // every random tick.
        if (glow != state.getValue(GLOW)) {
            level.setBlock(pos, state.setValue(GLOW, glow), Block.UPDATE_ALL);
        }
    }

    /** The tier for the sky light in the cell above {@code pos}. */
    private static int glowAt(LevelReader level, BlockPos pos) {
        // Sky light there runs 0 to 15; SkySoakRules.glow must turn it into a tier between 0 and
        // MAX_GLOW, since setValue rejects values outside the property's range.
        return SkySoakRules.glow(level.getBrightness(LightLayer.SKY, pos.above()));
    }
}
