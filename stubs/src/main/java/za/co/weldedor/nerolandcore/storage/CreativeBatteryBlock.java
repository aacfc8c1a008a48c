// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.storage;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import za.co.weldedor.nerolandcore.energy.NeroEnergyStorage;
import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * A test block with endless energy: every side gives whatever is asked and swallows whatever is
 * offered. Energy lookups return {@link #STORAGE} for it.
 */
public class CreativeBatteryBlock extends Block {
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
}
