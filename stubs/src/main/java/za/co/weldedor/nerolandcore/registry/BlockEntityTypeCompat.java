// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.registry;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Makes block entity types across game versions. */
public final class BlockEntityTypeCompat {
    private BlockEntityTypeCompat() {
    }

    /** A type whose block entities the factory makes, valid on the given blocks. */
    public static <T extends BlockEntity> BlockEntityType<T> create(
            BlockEntityType.BlockEntitySupplier<? extends T> factory, Block... blocks) {
        return new BlockEntityType<>(factory, Set.of(blocks));
    }
}
