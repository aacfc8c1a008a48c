/*
 * Places the grinder and hands its server ticking to NerosiumGrinderBlockEntity through
 * MachineBlock.
 */
package za.co.weldedor.nerospace.machine;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/** The grinder block (see {@link NerosiumGrinderBlockEntity}). */
public class NerosiumGrinderBlock extends MachineBlock {
    /**
     * Builds the block back from its properties alone.
     */
    public static final MapCodec<NerosiumGrinderBlock> CODEC = BlockCodecs.simple(NerosiumGrinderBlock::new);

    public NerosiumGrinderBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends NerosiumGrinderBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<?> blockEntityType() {
        // Compared by identity in getTicker, so this must be the type the grinder entity is built
        // with.
        return MachineContent.NEROSIUM_GRINDER_BE.get();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Must stay the grinder entity, since the ticker's type check uses NEROSIUM_GRINDER_BE.
        return new NerosiumGrinderBlockEntity(pos, state);
    }
}
