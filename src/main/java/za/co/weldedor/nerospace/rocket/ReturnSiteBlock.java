package za.co.weldedor.nerospace.rocket;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block a rocket comes down on outside the pad network: the landing pod a landing places, and
 * the docking port. Its {@link ReturnSiteBlockEntity} remembers the rocket standing on it.
 */
public abstract class ReturnSiteBlock extends Block implements EntityBlock {

    protected ReturnSiteBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected abstract MapCodec<? extends ReturnSiteBlock> codec();

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ReturnSiteBlockEntity(pos, state);
    }
}
