package za.co.weldedor.nerospace.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

import za.co.weldedor.nerolandcore.registry.BlockEntityTypeCompat;
import za.co.weldedor.nerospace.suit.SuitDockBlockEntity;
import za.co.weldedor.nerospace.suit.SuitFabricatorBlockEntity;

/** The mod's shared block entity types; a planet's or station's own types register in its *Content class. */
public final class ModBlockEntities {
    public static final RegistrationProvider<BlockEntityType<?>> BLOCK_ENTITIES =
            RegistrationProvider.get(Registries.BLOCK_ENTITY_TYPE, "nerospace");

    // block.get() runs inside the factory, so each block is resolved only when its type is built.
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<SuitFabricatorBlockEntity>> SUIT_FABRICATOR =
            BLOCK_ENTITIES.register("suit_fabricator",
                    key -> BlockEntityTypeCompat.create(SuitFabricatorBlockEntity::new, ModBlocks.SUIT_FABRICATOR.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<SuitDockBlockEntity>> SUIT_DOCK =
            BLOCK_ENTITIES.register("suit_dock",
                    key -> BlockEntityTypeCompat.create(SuitDockBlockEntity::new, ModBlocks.SUIT_DOCK.get()));

    private ModBlockEntities() {
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
