/*
 * Creates one registration provider for block entity types in the nerospace namespace and
 * registers each shared type on it as a static field. Each entry pairs a block entity constructor
 * with the one block it is made for. Loading the class, which init() forces, runs every
 * registration. Each factory calls get() on a block entry from ModBlocks or StarGuideContent, so
 * those blocks must be registered by the time these types are built. The launch controller type is
 * tied to the launch pad block, not to a block of its own.
 */
package za.co.weldedor.nerospace.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

import za.co.weldedor.nerospace.progression.StarGuideBlockEntity;
import za.co.weldedor.nerospace.progression.StarGuideContent;

import za.co.weldedor.nerolandcore.registry.BlockEntityTypeCompat;
import za.co.weldedor.nerospace.machine.SolarPanelBlockEntity;
import za.co.weldedor.nerospace.machine.quarry.QuarryControllerBlockEntity;
import za.co.weldedor.nerospace.pipe.UniversalPipeBlockEntity;
import za.co.weldedor.nerospace.rocket.LaunchControllerBlockEntity;
import za.co.weldedor.nerospace.rocket.LaunchGantryBlockEntity;
import za.co.weldedor.nerospace.suit.SuitDockBlockEntity;
import za.co.weldedor.nerospace.suit.SuitFabricatorBlockEntity;

/** The mod's shared block entity types; a planet's or station's own types register in its *Content class. */
public final class ModBlockEntities {
    /**
     * The namespace is written as a literal, so every entry below is registered as
     * nerospace:<name>.
     */
    public static final RegistrationProvider<BlockEntityType<?>> BLOCK_ENTITIES =
            RegistrationProvider.get(Registries.BLOCK_ENTITY_TYPE, "nerospace");

    // block.get() runs inside the factory, so each block is resolved only when its type is built.
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<SuitFabricatorBlockEntity>> SUIT_FABRICATOR =
            BLOCK_ENTITIES.register("suit_fabricator",
                    key -> BlockEntityTypeCompat.create(SuitFabricatorBlockEntity::new, ModBlocks.SUIT_FABRICATOR.get()));
    /**
     * Each entry passes a constructor reference and one block to BlockEntityTypeCompat.create, so
     * adding a block for an existing type means changing that single argument.
     */
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<SuitDockBlockEntity>> SUIT_DOCK =
            BLOCK_ENTITIES.register("suit_dock",
                    key -> BlockEntityTypeCompat.create(SuitDockBlockEntity::new, ModBlocks.SUIT_DOCK.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<SolarPanelBlockEntity>> SOLAR_PANEL =
            BLOCK_ENTITIES.register("solar_panel",
                    key -> BlockEntityTypeCompat.create(SolarPanelBlockEntity::new, ModBlocks.SOLAR_PANEL.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<UniversalPipeBlockEntity>> UNIVERSAL_PIPE =
            BLOCK_ENTITIES.register("universal_pipe",
                    key -> BlockEntityTypeCompat.create(UniversalPipeBlockEntity::new, ModBlocks.UNIVERSAL_PIPE.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<QuarryControllerBlockEntity>> QUARRY_CONTROLLER =
            BLOCK_ENTITIES.register("quarry_controller",
                    key -> BlockEntityTypeCompat.create(QuarryControllerBlockEntity::new, ModBlocks.QUARRY_CONTROLLER.get()));

    /** The pad cell the client draws the launch-controller overlay from. */
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<LaunchControllerBlockEntity>> LAUNCH_CONTROLLER =
            BLOCK_ENTITIES.register("launch_controller",
                    key -> BlockEntityTypeCompat.create(LaunchControllerBlockEntity::new, ModBlocks.ROCKET_LAUNCH_PAD.get()));

    /**
     * The gantry type and its block share the name launch_gantry, and the block comes from
     * ModBlocks.LAUNCH_GANTRY.
     */
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<LaunchGantryBlockEntity>> LAUNCH_GANTRY =
            BLOCK_ENTITIES.register("launch_gantry",
                    key -> BlockEntityTypeCompat.create(LaunchGantryBlockEntity::new, ModBlocks.LAUNCH_GANTRY.get()));

    /** The star guide hologram; its block is in {@link StarGuideContent}. */
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<StarGuideBlockEntity>> STAR_GUIDE =
            BLOCK_ENTITIES.register("star_guide",
                    key -> BlockEntityTypeCompat.create(StarGuideBlockEntity::new, StarGuideContent.STAR_GUIDE.get()));

    /**
     * Private, as the class only holds static entries.
     */
    private ModBlockEntities() {
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
