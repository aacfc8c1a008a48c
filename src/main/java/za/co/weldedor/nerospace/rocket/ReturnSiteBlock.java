/*
 * Defines the two blocks a rocket can stand on away from the pad network. Each subclass gives its
 * own codec and says whether it is a pod. Every instance creates the same return-site block
 * entity, which holds the id of the rocket standing on it.
 */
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

    /** True for a landing pod, false for a docking port. */
    private final boolean pod;

    protected ReturnSiteBlock(BlockBehaviour.Properties properties, boolean pod) {
        super(properties);
        this.pod = pod;
    }

    @Override
    protected abstract MapCodec<? extends ReturnSiteBlock> codec();

    /** Whether this site is a landing pod. */
    public boolean isPod() {
        return pod;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Both kinds use one block entity type, so code that finds a ReturnSiteBlockEntity under a
        // rocket never needs to know which kind of site it is.
        return new ReturnSiteBlockEntity(pos, state);
    }
}
