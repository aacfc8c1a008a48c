/*
 * Ash-like layer blocks built on the vanilla snow layer, whose LAYERS count drives three
 * behaviours. Entities inside are slowed horizontally by a factor that LayerRules derives from the
 * layer count. Random ticks melt layers, faster beside fire, lava or magma, and remove the block
 * once none remain. accumulate adds one layer at a surface position, either stacking on an
 * existing layer or starting a new one on open-sky ground, bounded by the configured ash layer
 * cap.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.LayerRules;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.registry.ModTags;

public class WeatherLayerBlock extends SnowLayerBlock {
    public static final MapCodec<WeatherLayerBlock> CODEC = BlockCodecs.simple(WeatherLayerBlock::new);

    public WeatherLayerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Deep layers slow entities horizontally via {@code makeStuckInBlock}, with the factor taken from
     * {@link LayerRules#slowFactor}.
     */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean isPrecise) {
        // Only a factor below 1.0 slows anything; the vertical component stays 1.0, so falling and
        // jumping are left alone.
        float slow = LayerRules.slowFactor(state.getValue(LAYERS));
        if (slow < 1.0F) {
            entity.makeStuckInBlock(state, new Vec3(slow, 1.0, slow));
        }
        // The inherited layer behaviour still runs after the slowdown is applied.
        super.entityInside(state, level, pos, entity, effects, isPrecise);
    }

    /**
     * Melting on random ticks; {@link LayerRules#melt} decides the new layer count, faster when fire
     * or lava is adjacent. Zero layers removes the block.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int layers = state.getValue(LAYERS);
        int next = LayerRules.melt(layers, fireOrLavaAdjacent(level, pos));
        // An unchanged count returns early, so no block update is sent.
        if (next == layers) return;
        // A result of zero or less removes the block instead of setting LAYERS below its allowed
        // minimum of one.
        if (next <= 0) {
            level.removeBlock(pos, false);
        } else {
            level.setBlockAndUpdate(pos, state.setValue(LAYERS, next));
        }
    }

    private static boolean fireOrLavaAdjacent(ServerLevel level, BlockPos pos) {
        // All six neighbours are checked, including above and below, and the first hit returns.
        for (Direction d : Direction.values()) {
            BlockState n = level.getBlockState(pos.relative(d));
            if (n.is(Blocks.FIRE) || n.is(Blocks.SOUL_FIRE) || n.is(Blocks.LAVA) || n.is(Blocks.MAGMA_BLOCK)) {
                return true;
            }
        }
        return false;
    }

    /** Thickens one layer: on top of an existing layer, or onto a solid open-to-sky top. Returns whether anything changed. */
    public boolean accumulate(ServerLevel level, BlockPos surfaceAir) {
        BlockState at = level.getBlockState(surfaceAir);
        int cap = NerospaceConfig.ashLayerCap();
        if (at.is(this)) {
            int layers = at.getValue(LAYERS);
            int next = LayerRules.nextLayers(layers, cap, true);
            // When the rule leaves the count unchanged, nothing is written and false is returned.
            if (next == layers) return false;
            return level.setBlockAndUpdate(surfaceAir, at.setValue(LAYERS, next));
        }
        if (at.isAir() && level.canSeeSky(surfaceAir)) {
            BlockPos below = surfaceAir.below();
            BlockState ground = level.getBlockState(below);
            // Airtight-tagged ground, ground holding a block entity, or a top face that is not
            // sturdy gets no new layer.
            if (ground.is(ModTags.Blocks.AIRTIGHT) || ground.hasBlockEntity() || !ground.isFaceSturdy(level, below, Direction.UP)) {
                return false;
            }
            // A zero step from an empty start means the rule allows no new layer under this cap.
            if (LayerRules.nextLayers(0, cap, true) == 0) return false;
            return level.setBlockAndUpdate(surfaceAir, defaultBlockState().setValue(LAYERS, 1));
        }
        return false;
    }
}
