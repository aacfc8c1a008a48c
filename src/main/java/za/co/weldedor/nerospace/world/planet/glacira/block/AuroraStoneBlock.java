/*
 * Defines a stone block that inherits all its behaviour from ClockLitBlock and adds only a map
 * codec built from its constructor.
 */
package za.co.weldedor.nerospace.world.planet.glacira.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.ClockLitBlock;

/** Self-lit Glacira stone. */
public class AuroraStoneBlock extends ClockLitBlock {

    public static final MapCodec<AuroraStoneBlock> CODEC = BlockCodecs.simple(AuroraStoneBlock::new);

    public AuroraStoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Returns this class's own CODEC rather than the parent's, so the block is encoded and rebuilt
     * as an AuroraStoneBlock.
     */
    @Override
    protected MapCodec<? extends AuroraStoneBlock> codec() {
        return CODEC;
    }
}
