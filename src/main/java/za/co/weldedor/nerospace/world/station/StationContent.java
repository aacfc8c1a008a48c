/*
 * Registers the station's seven structural blocks through ModBlocks.BLOCKS, a Solar Wing block
 * entity type bound to the solar wing block, and one BlockItem per block through ModItems.ITEMS.
 * Each block is built by applying its properties lambda to a fresh Properties that already carries
 * the registry key, then passing the result to the block's factory. Static initialisers run in
 * declaration order when the class loads. The blocks therefore register before the block entity
 * and the items that refer to them, and init() exists only to force that load. creativeContents
 * hands those item entries to a creative tab as suppliers.
 */
package za.co.weldedor.nerospace.world.station;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerolandcore.registry.BlockEntityTypeCompat;
import za.co.weldedor.nerospace.block.AirtightBlock;
import za.co.weldedor.nerospace.block.AirtightWindowBlock;
import za.co.weldedor.nerospace.block.GravityOverrideBlock;
import za.co.weldedor.nerospace.block.rules.BlockGravityRules;
import za.co.weldedor.nerospace.registry.ModBlockEntities;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.world.station.block.HydroponicsTrayBlock;
import za.co.weldedor.nerospace.world.station.block.SolarWingBlock;
import za.co.weldedor.nerospace.world.station.block.SolarWingBlockEntity;
import za.co.weldedor.nerospace.world.station.block.TelescopeBlock;
import za.co.weldedor.nerospace.world.station.block.TrussBlock;

/**
 * Station structural blocks, their block items, and the Solar Wing block entity,
 * all in one place.
 */
public final class StationContent {

    /**
     * Never instantiated; the class holds only static registrations and helpers.
     */
    private StationContent() {
    }

    // ====================
    // Blocks
    // ====================

    /** Sealed structural hull plating. */
    public static final RegistrationProvider.RegistryEntry<AirtightBlock> HULL_PLATING = block("hull_plating", AirtightBlock::new,
            p -> p.mapColor(MapColor.METAL).strength(4.0f, 12.0f).requiresCorrectToolForDrops().sound(SoundType.METAL));

    /** See-through but still airtight hull window. */
    public static final RegistrationProvider.RegistryEntry<AirtightWindowBlock> HULL_WINDOW = block("hull_window", AirtightWindowBlock::new,
            p -> p.mapColor(MapColor.COLOR_CYAN).strength(2.0f, 12.0f).requiresCorrectToolForDrops().sound(SoundType.GLASS).noOcclusion()
                    .isRedstoneConductor((s, l, pos) -> false).isSuffocating((s, l, pos) -> false));

    /** Open truss. */
    public static final RegistrationProvider.RegistryEntry<TrussBlock> TRUSS = block("truss", TrussBlock::new,
            p -> p.mapColor(MapColor.COLOR_GRAY).strength(1.0f, 6.0f).sound(SoundType.COPPER_GRATE).noOcclusion()
                    .isRedstoneConductor((s, l, pos) -> false).isSuffocating((s, l, pos) -> false));

    /** Solar Wing Module's generator block. */
    public static final RegistrationProvider.RegistryEntry<SolarWingBlock> SOLAR_WING = block("solar_wing", SolarWingBlock::new,
            p -> p.mapColor(MapColor.COLOR_BLUE).strength(1.5f, 6.0f).requiresCorrectToolForDrops().sound(SoundType.METAL).noOcclusion());

    /** Gravity plate (see {@link GravityOverrideBlock}). */
    public static final RegistrationProvider.RegistryEntry<GravityOverrideBlock> GRAVITY_PLATE = block("gravity_plate",
            p -> new GravityOverrideBlock(p, BlockGravityRules.Kind.PLATE),
            p -> p.mapColor(MapColor.COLOR_LIGHT_BLUE).strength(2.0f, 12.0f).requiresCorrectToolForDrops().sound(SoundType.METAL)
                    .lightLevel(s -> 3).randomTicks());

    /** Hydroponics tray. */
    public static final RegistrationProvider.RegistryEntry<HydroponicsTrayBlock> HYDROPONICS_TRAY = block("hydroponics_tray", HydroponicsTrayBlock::new,
            p -> p.mapColor(MapColor.COLOR_GREEN).strength(1.0f, 6.0f).sound(SoundType.METAL));

    /** Orbital telescope (see {@link TelescopeBlock}). */
    public static final RegistrationProvider.RegistryEntry<TelescopeBlock> TELESCOPE = block("telescope", TelescopeBlock::new,
            p -> p.mapColor(MapColor.METAL).strength(3.0f, 12.0f).requiresCorrectToolForDrops().sound(SoundType.METAL).noOcclusion());

    // ====================
    // Block entities
    // ====================

    /** Block entity for the Solar Wing block. */
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<SolarWingBlockEntity>> SOLAR_WING_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("solar_wing",
                    key -> BlockEntityTypeCompat.create(SolarWingBlockEntity::new, SOLAR_WING.get()));

    // ====================
    // Items (for the creative tab)
    // ====================

    public static final RegistrationProvider.RegistryEntry<BlockItem> HULL_PLATING_ITEM = blockItem("hull_plating", HULL_PLATING);
    /**
     * Each item is registered under the same name as its block, though in the item registry rather
     * than the block registry.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> HULL_WINDOW_ITEM = blockItem("hull_window", HULL_WINDOW);
    public static final RegistrationProvider.RegistryEntry<BlockItem> TRUSS_ITEM = blockItem("truss", TRUSS);
    public static final RegistrationProvider.RegistryEntry<BlockItem> SOLAR_WING_ITEM = blockItem("solar_wing", SOLAR_WING);
    public static final RegistrationProvider.RegistryEntry<BlockItem> GRAVITY_PLATE_ITEM = blockItem("gravity_plate", GRAVITY_PLATE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> HYDROPONICS_TRAY_ITEM = blockItem("hydroponics_tray", HYDROPONICS_TRAY);
    public static final RegistrationProvider.RegistryEntry<BlockItem> TELESCOPE_ITEM = blockItem("telescope", TELESCOPE);

    /** The station block items for a creative tab. */
    public static List<Supplier<? extends ItemLike>> creativeContents() {
        // List.of gives an immutable list in this fixed order. The entries are passed as
        // suppliers, so no item is resolved until the caller invokes get() on one.
        return List.of(HULL_PLATING_ITEM, HULL_WINDOW_ITEM, TRUSS_ITEM, SOLAR_WING_ITEM, GRAVITY_PLATE_ITEM,
                HYDROPONICS_TRAY_ITEM, TELESCOPE_ITEM);
    }

    /** No-op; calling it loads this class and so runs the registrations above. */
    public static void init() {
    }

    // ====================
    // Helpers
    // ====================

    private static <B extends Block> RegistrationProvider.RegistryEntry<B> block(String name,
            Function<BlockBehaviour.Properties, B> factory,
            UnaryOperator<BlockBehaviour.Properties> props) {
        // setId(key) is applied first so the key is already on the properties when the per-block
        // lambda and the factory receive them. For example, HULL_PLATING becomes
        // Properties.of().setId(key), then mapColor(METAL), strength(4.0f, 12.0f),
        // requiresCorrectToolForDrops() and sound(METAL), and is finally passed to
        // AirtightBlock::new. GRAVITY_PLATE instead uses a lambda factory so it can also pass
        // BlockGravityRules.Kind.PLATE.
        return ModBlocks.BLOCKS.register(name, key ->
                factory.apply(props.apply(BlockBehaviour.Properties.of().setId(key))));
    }

    /**
     * Takes the block's registry entry rather than the block itself, so the block does not have to
     * exist yet when this helper is called during class loading.
     */
    private static RegistrationProvider.RegistryEntry<BlockItem> blockItem(String name,
            RegistrationProvider.RegistryEntry<? extends Block> block) {
        // block.get() sits inside the factory lambda, so the block is looked up only when the item
        // factory runs, not when this registration call is made.
        return ModItems.ITEMS.register(name, key -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }
}
