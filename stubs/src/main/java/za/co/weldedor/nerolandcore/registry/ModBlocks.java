// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import za.co.weldedor.nerolandcore.storage.CreativeBatteryBlock;
import za.co.weldedor.nerolandcore.storage.CreativeBatteryBlockEntity;

/** The core library's own blocks (and block entity types), registered under "nerolandcore" at class load. */
public final class ModBlocks {
    public static final CoreEntry<Block> CREATIVE_BATTERY = CoreEntry.register(BuiltInRegistries.BLOCK,
            "creative_battery", key -> new CreativeBatteryBlock(BlockBehaviour.Properties.of().setId(key)));
    public static final CoreEntry<BlockEntityType<CreativeBatteryBlockEntity>> CREATIVE_BATTERY_ENTITY = CoreEntry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, "creative_battery",
            key -> BlockEntityTypeCompat.create(CreativeBatteryBlockEntity::new, CREATIVE_BATTERY.get()));

    private ModBlocks() {
    }
}
