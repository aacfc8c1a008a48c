// Stand-in for Minecraft's BlockEntityType (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of block entity: its factory and the blocks that may carry it (CHEST is registered as minecraft:chest). */
public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, "minecraft:chest",
            new BlockEntityType<>(ChestBlockEntity::new, Set.of(Blocks.CHEST)));

    /** Creates a block entity at a position for a state. */
    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        // There is no create or isValid here, so factory and validBlocks are kept but never read;
        // Minecraft's type builds entities and checks blocks with them.
        this.validBlocks = Set.copyOf(validBlocks);
    }

}
