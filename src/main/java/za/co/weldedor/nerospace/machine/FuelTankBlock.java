/*
 * Places the fuel tank as a plain block with a block entity. Unlike MachineBlock, it offers no
 * ticker, so the entity is never ticked and only moves fuel when something else fills or drains
 * it.
 */
package za.co.weldedor.nerospace.machine;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/** The fuel tank block; its {@link FuelTankBlockEntity} holds the fuel and never ticks. */
public class FuelTankBlock extends Block implements EntityBlock {
    /**
     * Rebuilds the block from its properties alone.
     */
    public static final MapCodec<FuelTankBlock> CODEC = BlockCodecs.simple(FuelTankBlock::new);

    public FuelTankBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends FuelTankBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FuelTankBlockEntity(pos, state);
    }
}
