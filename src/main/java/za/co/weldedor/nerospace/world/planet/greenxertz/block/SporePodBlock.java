/*
 * Registers the Greenxertz spore pod as its own block type with its own codec; all of the bursting
 * behaviour comes from SporeBurstBlock, which this class only extends.
 */
package za.co.weldedor.nerospace.world.planet.greenxertz.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.SporeBurstBlock;

/**
 * The Greenxertz spore pod: a {@link SporeBurstBlock} that bursts into a nauseating cloud when
 * touched or hit. A spore bomb places one and bursts it at once.
 */
public class SporePodBlock extends SporeBurstBlock {

    /**
     * Builds the block from its properties alone, so a serialized pod carries no extra fields.
     */
    public static final MapCodec<SporePodBlock> CODEC = BlockCodecs.simple(SporePodBlock::new);

    public SporePodBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends SporePodBlock> codec() {
        return CODEC;
    }
}
