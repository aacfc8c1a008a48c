/*
 * Defines a transparent glass block whose only special rule is how flowing fluids treat it. The
 * codec builds it from block properties, and canBeReplaced asks LavaImmuneRules, passing a flag
 * for whether the fluid is lava.
 */
package za.co.weldedor.nerospace.world.planet.cindara.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.LavaImmuneRules;

/**
 * Glowing Cindara glass. Flowing fluids, lava included, never replace it
 * ({@link LavaImmuneRules}).
 */
public class MagmaGlassBlock extends TransparentBlock {

    public static final MapCodec<MagmaGlassBlock> CODEC = BlockCodecs.simple(MagmaGlassBlock::new);

    public MagmaGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends MagmaGlassBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean canBeReplaced(BlockState state, Fluid fluid) {
        // The block state is not consulted, so every state gives the same answer for a given
        // fluid.
        return LavaImmuneRules.replaceable(fluid.isSame(Fluids.LAVA));
    }
}
