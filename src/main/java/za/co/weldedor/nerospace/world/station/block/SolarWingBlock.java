/*
 * A plain block that creates a SolarWingBlockEntity wherever it is placed. On the server only, it
 * hands back a ticker that calls the entity's tick with the level and position. The ticker is
 * given only when the requested type is StationContent.SOLAR_WING_BE, so the entity must be
 * registered under that entry for it to tick.
 */
package za.co.weldedor.nerospace.world.station.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.world.station.StationContent;

/**
 * The Solar Wing Module's generator block. All of its work is done by its
 * {@link SolarWingBlockEntity}, which ticks on the server.
 */
public class SolarWingBlock extends Block implements EntityBlock {

    /**
     * The block keeps no state beyond its properties, so the codec rebuilds it from those alone.
     */
    public static final MapCodec<SolarWingBlock> CODEC = BlockCodecs.simple(SolarWingBlock::new);

    public SolarWingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends SolarWingBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SolarWingBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Only the server generates power; clients get no ticker.
        if (level.isClientSide() || type != StationContent.SOLAR_WING_BE.get()) {
            // A null ticker means the game runs no ticking for this block entity in this level.
            return null;
        }
        return (tickLevel, pos, tickState, be) -> {
            // The instanceof check turns the generic entity into SolarWingBlockEntity; any other
            // entity is skipped without error.
            if (be instanceof SolarWingBlockEntity wing) {
                wing.tick(tickLevel, pos);
            }
        };
    }
}
