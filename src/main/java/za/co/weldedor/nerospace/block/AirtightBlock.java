/*
 * Plain block with no behaviour of its own. The codec builds instances from block properties
 * alone, so the codec and the constructor must keep the same single parameter.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

public class AirtightBlock extends Block {

    public static final MapCodec<AirtightBlock> CODEC = BlockCodecs.simple(AirtightBlock::new);

    public AirtightBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends AirtightBlock> codec() {
        return CODEC;
    }
}
