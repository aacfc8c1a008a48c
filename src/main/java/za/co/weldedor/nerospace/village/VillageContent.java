/*
 * Registers the village core block and its block entity type through the mod's registration
 * providers. All the work happens in the static field initializers, so init only has to cause the
 * class to load.
 */
package za.co.weldedor.nerospace.village;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerolandcore.registry.BlockEntityTypeCompat;
import za.co.weldedor.nerospace.registry.ModBlockEntities;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.RegistrationProvider;

/** The village core block and its block entity type. */
public final class VillageContent {

    /**
     * The registry key given to the factory is passed to setId, so the block's properties carry
     * its id. VillageCoreBlockEntity's constructor calls VILLAGE_CORE_BLOCK_ENTITY.get(), so no
     * core entity can be made before this registration is resolved.
     */
    public static final RegistrationProvider.RegistryEntry<VillageCoreBlock> VILLAGE_CORE = ModBlocks.BLOCKS.register(
            "village_core", key -> new VillageCoreBlock(BlockBehaviour.Properties.of().setId(key)
                    .mapColor(MapColor.COLOR_PURPLE).strength(3.0F, 6.0F).sound(SoundType.STONE)));

    // VILLAGE_CORE is declared above, so it is set when this factory runs.
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<VillageCoreBlockEntity>> VILLAGE_CORE_BLOCK_ENTITY =
            ModBlockEntities.BLOCK_ENTITIES.register("village_core",
                    key -> BlockEntityTypeCompat.create(VillageCoreBlockEntity::new, VILLAGE_CORE.get()));

    /**
     * Static holder only; never instantiated.
     */
    private VillageContent() {
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
