/*
 * Gives every machine block its server ticker. A ticker is handed out only on the server and only
 * for the block's own entity type, and on each tick it calls serverTick on the entity.
 */
package za.co.weldedor.nerospace.machine;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A machine block: all of its work is done by its block entity, which ticks on the server through
 * {@link Ticking#serverTick()}.
 */
public abstract class MachineBlock extends Block implements EntityBlock {

    /** A machine block entity's server-side work for one tick. */
    public interface Ticking {
        /**
         * Called once per server tick; the implementations shown also return early when they find
         * no server level.
         */
        void serverTick();
    }

    protected MachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected abstract MapCodec<? extends MachineBlock> codec();

    /** The block entity type this block makes, checked before a ticker is handed out. */
    protected abstract BlockEntityType<?> blockEntityType();

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Only the server runs machines; clients get no ticker.
        if (level.isClientSide() || type != blockEntityType()) {
            return null;
        }
        // The level, position and state passed in are ignored; the entity reads its own fields.
        return (tickLevel, pos, tickState, be) -> {
            // An entity of the right type that does not implement Ticking does nothing.
            if (be instanceof Ticking machine) {
                machine.serverTick();
            }
        };
    }
}
