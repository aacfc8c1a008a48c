/*
 * Defines a sand-like block that falls like vanilla sand and rebuilds itself from its properties
 * through a shared codec. The dust particles it sheds while falling are tinted a fixed brown.
 */
package za.co.weldedor.nerospace.world.planet.titan.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * Tholin sand: Titan's dark organic sand. It falls like ordinary sand.
 */
public class TholinSandBlock extends FallingBlock {

    /**
     * The codec is built from the properties-only constructor, so any other state added to this
     * block would not survive it. codec() hands out this one shared instance.
     */
    public static final MapCodec<TholinSandBlock> CODEC = BlockCodecs.simple(TholinSandBlock::new);

    /** Tholin brown, used for the falling-dust particles. */
    public static final int DUST_COLOR = 0xA8622F;

    public TholinSandBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends TholinSandBlock> codec() {
        return CODEC;
    }

    @Override
    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
        return DUST_COLOR;
    }
}
