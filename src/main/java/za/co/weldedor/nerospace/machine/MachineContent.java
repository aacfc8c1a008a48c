/*
 * Registers the block entity types for the combustion and passive generators, the grinder, the
 * fuel refinery, the fuel tank and the oxygen generator in the shared block entity register. The
 * registrations are static initialisers, so they run once, the first time the class is touched,
 * which init exists to force. The machine blocks and entities read the resulting entries through
 * get.
 */
package za.co.weldedor.nerospace.machine;

import net.minecraft.world.level.block.entity.BlockEntityType;

import za.co.weldedor.nerolandcore.registry.BlockEntityTypeCompat;
import za.co.weldedor.nerospace.registry.ModBlockEntities;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.RegistrationProvider;

/** The block entity types of the machines that only their own blocks use (the rest are in ModBlockEntities). */
public final class MachineContent {

    /**
     * Only static members; never instantiated.
     */
    private MachineContent() {
    }

    // ====================
    // Block entities
    // ====================

    // Each block.get() runs inside the factory, so the block is resolved only when its type is built.
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<CombustionGeneratorBlockEntity>> COMBUSTION_GENERATOR_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("combustion_generator",
                    key -> BlockEntityTypeCompat.create(CombustionGeneratorBlockEntity::new, ModBlocks.COMBUSTION_GENERATOR.get()));
    /**
     * Each type is made from the entity's position-and-state constructor and bound to the single
     * block that may hold it.
     */
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<PassiveGeneratorBlockEntity>> PASSIVE_GENERATOR_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("passive_generator",
                    key -> BlockEntityTypeCompat.create(PassiveGeneratorBlockEntity::new, ModBlocks.PASSIVE_GENERATOR.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<NerosiumGrinderBlockEntity>> NEROSIUM_GRINDER_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("nerosium_grinder",
                    key -> BlockEntityTypeCompat.create(NerosiumGrinderBlockEntity::new, ModBlocks.NEROSIUM_GRINDER.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<FuelRefineryBlockEntity>> FUEL_REFINERY_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("fuel_refinery",
                    key -> BlockEntityTypeCompat.create(FuelRefineryBlockEntity::new, ModBlocks.FUEL_REFINERY.get()));
    /**
     * The fuel tank's type is registered here too, although its block is a plain Block with no
     * ticker.
     */
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<FuelTankBlockEntity>> FUEL_TANK_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("fuel_tank",
                    key -> BlockEntityTypeCompat.create(FuelTankBlockEntity::new, ModBlocks.FUEL_TANK.get()));
    /**
     * Static initialisers run top to bottom, so the types register in the order the fields are
     * declared.
     */
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<OxygenGeneratorBlockEntity>> OXYGEN_GENERATOR_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("oxygen_generator",
                    key -> BlockEntityTypeCompat.create(OxygenGeneratorBlockEntity::new, ModBlocks.OXYGEN_GENERATOR.get()));

    /** No-op; calling it loads this class and so runs the registrations above. */
    public static void init() {
    }

}
