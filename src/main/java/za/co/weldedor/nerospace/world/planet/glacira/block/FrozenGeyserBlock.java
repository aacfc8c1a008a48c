/*
 * Defines a geyser block that inherits all its behaviour from GeyserBlock and adds only a map
 * codec built from its constructor.
 */
package za.co.weldedor.nerospace.world.planet.glacira.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.GeyserBlock;

/** Glacira's frozen geyser. */
public class FrozenGeyserBlock extends GeyserBlock {

    public static final MapCodec<FrozenGeyserBlock> CODEC = BlockCodecs.simple(FrozenGeyserBlock::new);

    public FrozenGeyserBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Returns this class's own CODEC rather than the parent's, so the block is encoded and rebuilt
     * as a FrozenGeyserBlock.
     */
    @Override
    protected MapCodec<? extends FrozenGeyserBlock> codec() {
        return CODEC;
    }
}
