// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.storage;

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

import za.co.weldedor.nerolandcore.energy.NeroEnergyStorage;
import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * A test block with endless energy: every side gives whatever is asked and swallows whatever is
 * offered. Energy lookups return {@link #STORAGE} for it, and its block entity fills every neighbour that takes energy.
 */
public class CreativeBatteryBlock extends Block implements EntityBlock {
    public static final MapCodec<CreativeBatteryBlock> CODEC = BlockCodecs.simple(CreativeBatteryBlock::new);

    /** The endless store every creative battery shares. */
    public static final NeroEnergyStorage STORAGE = new NeroEnergyStorage() {
        @Override
        public long insert(long amount, boolean simulate) {
            return Math.max(0, amount);
        }

        @Override
        public long extract(long amount, boolean simulate) {
            return Math.max(0, amount);
        }
    };

    public CreativeBatteryBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CreativeBatteryBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide()) return null;
        return (tickLevel, pos, tickState, be) -> {
            if (be instanceof CreativeBatteryBlockEntity battery) battery.sideConfig().serverTick(tickLevel, pos, Integer.MAX_VALUE);
        };
    }
}
