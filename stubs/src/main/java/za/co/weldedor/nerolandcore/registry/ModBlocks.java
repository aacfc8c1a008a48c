// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import za.co.weldedor.nerolandcore.storage.CreativeBatteryBlock;

/** The core library's own blocks, registered under "nerolandcore" at class load. */
public final class ModBlocks {
    public static final CoreEntry<Block> CREATIVE_BATTERY = CoreEntry.register(BuiltInRegistries.BLOCK,
            "creative_battery", key -> new CreativeBatteryBlock(BlockBehaviour.Properties.of().setId(key)));

    private ModBlocks() {
    }
}
