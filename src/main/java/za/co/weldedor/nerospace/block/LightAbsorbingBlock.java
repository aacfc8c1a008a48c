/*
 * A plain block that differs from Block only in returning true from useShapeForLightOcclusion.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * A block that uses its shape for light occlusion.
 */
public class LightAbsorbingBlock extends Block {
    public static final MapCodec<LightAbsorbingBlock> CODEC = BlockCodecs.simple(LightAbsorbingBlock::new);

    public LightAbsorbingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends LightAbsorbingBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) {
        // True makes the game judge light blocking from the state's shape rather than treating the
        // block as a full cube.
        return true;
    }
}
