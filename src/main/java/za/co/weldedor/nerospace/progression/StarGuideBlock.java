/*
 * A block whose only job is to own a StarGuideBlockEntity at its position. The game asks
 * newBlockEntity for one wherever this block is placed, and codec() returns the shared CODEC,
 * which is built from the properties constructor.
 */
package za.co.weldedor.nerospace.progression;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/** The star guide block: it carries a {@link StarGuideBlockEntity}, which the client draws as a hologram. */
public class StarGuideBlock extends Block implements EntityBlock {
    /**
     * Shared by every instance and returned from codec(), so the block can be rebuilt from its
     * properties alone.
     */
    public static final MapCodec<StarGuideBlock> CODEC = BlockCodecs.simple(StarGuideBlock::new);

    public StarGuideBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends StarGuideBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every call makes a new entity for the given position and state; the entity holds no data
        // to carry over.
        return new StarGuideBlockEntity(pos, state);
    }
}
