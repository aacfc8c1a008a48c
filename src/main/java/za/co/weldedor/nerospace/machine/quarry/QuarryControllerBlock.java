/*
 * Quarry controller block: a plain Block that also implements EntityBlock, giving it a codec and a
 * fresh QuarryControllerBlockEntity at every position where it is placed. Unlike the machine
 * blocks it does not extend MachineBlock, and it declares no ticker here, so the entity it creates
 * is not ticked through this block.
 */
package za.co.weldedor.nerospace.machine.quarry;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/** The quarry controller block (see {@link QuarryControllerBlockEntity}). */
public class QuarryControllerBlock extends Block implements EntityBlock {
    public static final MapCodec<QuarryControllerBlock> CODEC = BlockCodecs.simple(QuarryControllerBlock::new);

    public QuarryControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends QuarryControllerBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new QuarryControllerBlockEntity(pos, state);
    }
}
