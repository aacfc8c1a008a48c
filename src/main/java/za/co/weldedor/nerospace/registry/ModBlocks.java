/*
 * Declares the shared blocks as static fields on one block registration provider, so every
 * registration runs in field order when the class loads, which init() forces. Properties come by
 * three paths: direct register calls with their own settings, block() for metal machines with a
 * per-block tweak, and ore() for stone ores. Each factory receives the registry key and sets it on
 * the properties first, so every block is built knowing its id. ModBlockEntities and
 * StarGuideContent call get() on these entries inside their own factories.
 */
package za.co.weldedor.nerospace.registry;

import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.machine.CombustionGeneratorBlock;
import za.co.weldedor.nerospace.machine.FuelRefineryBlock;
import za.co.weldedor.nerospace.machine.FuelTankBlock;
import za.co.weldedor.nerospace.machine.NerosiumGrinderBlock;
import za.co.weldedor.nerospace.machine.OxygenGeneratorBlock;
import za.co.weldedor.nerospace.machine.PassiveGeneratorBlock;
import za.co.weldedor.nerospace.machine.SolarPanelBlock;
import za.co.weldedor.nerospace.machine.quarry.QuarryControllerBlock;
import za.co.weldedor.nerospace.pipe.UniversalPipeBlock;
import za.co.weldedor.nerospace.rocket.LandingPodBlock;
import za.co.weldedor.nerospace.rocket.LaunchGantryBlock;
import za.co.weldedor.nerospace.rocket.RocketLaunchPadBlock;
import za.co.weldedor.nerospace.suit.SuitDockBlock;
import za.co.weldedor.nerospace.suit.SuitFabricatorBlock;
import za.co.weldedor.nerospace.world.station.block.StationCoreBlock;

/** The mod's shared blocks; each planet's own blocks register in its *Content class. */
public final class ModBlocks {
    /**
     * Registered under NerospaceCommon.MOD_ID, so each name passed below becomes the path of a key
     * in that namespace.
     */
    public static final RegistrationProvider<Block> BLOCKS = RegistrationProvider.get(Registries.BLOCK, NerospaceCommon.MOD_ID);

    /**
     * The station floor and wall are plain blocks with metal colour, destroy time 3, blast
     * resistance 6 and metal sound. Unlike the ores, the pad and the gantry, they do not set
     * requiresCorrectToolForDrops.
     */
    public static final RegistrationProvider.RegistryEntry<Block> STATION_FLOOR = BLOCKS.register("station_floor",
            key -> new Block(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)));
    public static final RegistrationProvider.RegistryEntry<Block> STATION_WALL = BLOCKS.register("station_wall",
            key -> new Block(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)));
    /**
     * Ores and their storage blocks all go through ore(), so a cindrite block gets exactly the
     * same stone colour, destroy time 3, resistance 3 and tool requirement as cindrite ore.
     */
    public static final RegistrationProvider.RegistryEntry<Block> CINDRITE_ORE = ore("cindrite_ore");
    public static final RegistrationProvider.RegistryEntry<Block> CINDRITE_BLOCK = ore("cindrite_block");
    public static final RegistrationProvider.RegistryEntry<Block> GLACITE_ORE = ore("glacite_ore");
    public static final RegistrationProvider.RegistryEntry<Block> GLACITE_BLOCK = ore("glacite_block");
    /** One block of a launch pad. */
    public static final RegistrationProvider.RegistryEntry<RocketLaunchPadBlock> ROCKET_LAUNCH_PAD =
            BLOCKS.register("rocket_launch_pad", key -> new RocketLaunchPadBlock(
                    BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 12.0F)
                            .requiresCorrectToolForDrops().sound(SoundType.METAL)));

    /** The launch gantry that raises a 5x5 pad to tier 4. */
    public static final RegistrationProvider.RegistryEntry<LaunchGantryBlock> LAUNCH_GANTRY =
            BLOCKS.register("launch_gantry", key -> new LaunchGantryBlock(
                    BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 12.0F)
                            .requiresCorrectToolForDrops().sound(SoundType.METAL).noOcclusion()));

    /** The landing pod a landing places when no pad is usable; it has no item. */
    public static final RegistrationProvider.RegistryEntry<LandingPodBlock> LANDING_POD =
            BLOCKS.register("landing_pod", key -> new LandingPodBlock(
                    BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.COLOR_ORANGE).strength(2.0F, 6.0F)
                            .sound(SoundType.METAL).noOcclusion()));
    /** The block a station is centred on; using it opens the station console. */
    public static final RegistrationProvider.RegistryEntry<StationCoreBlock> STATION_CORE = BLOCKS.register("station_core",
            key -> new StationCoreBlock(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)));
    // Machines, the universal pipe and the alien lamp.
    public static final RegistrationProvider.RegistryEntry<CombustionGeneratorBlock> COMBUSTION_GENERATOR =
            block("combustion_generator", CombustionGeneratorBlock::new, UnaryOperator.identity());
    /**
     * UnaryOperator.identity() leaves block()'s metal defaults unchanged for machines that need no
     * tweak.
     */
    public static final RegistrationProvider.RegistryEntry<PassiveGeneratorBlock> PASSIVE_GENERATOR =
            block("passive_generator", PassiveGeneratorBlock::new, UnaryOperator.identity());
    /**
     * The tweak runs after the defaults, so mapColor here replaces METAL with blue. noOcclusion
     * keeps the panel from being treated as a block that hides its neighbours' faces.
     */
    public static final RegistrationProvider.RegistryEntry<SolarPanelBlock> SOLAR_PANEL =
            block("solar_panel", SolarPanelBlock::new, p -> p.mapColor(MapColor.COLOR_BLUE).noOcclusion());
    /**
     * The grinder, refinery, tank and oxygen generator all take the plain metal defaults.
     */
    public static final RegistrationProvider.RegistryEntry<NerosiumGrinderBlock> NEROSIUM_GRINDER =
            block("nerosium_grinder", NerosiumGrinderBlock::new, UnaryOperator.identity());
    public static final RegistrationProvider.RegistryEntry<FuelRefineryBlock> FUEL_REFINERY =
            block("fuel_refinery", FuelRefineryBlock::new, UnaryOperator.identity());
    public static final RegistrationProvider.RegistryEntry<FuelTankBlock> FUEL_TANK =
            block("fuel_tank", FuelTankBlock::new, UnaryOperator.identity());
    public static final RegistrationProvider.RegistryEntry<OxygenGeneratorBlock> OXYGEN_GENERATOR =
            block("oxygen_generator", OxygenGeneratorBlock::new, UnaryOperator.identity());
    /**
     * The pipe's strength call replaces the default 3/6 with 1/6, so it breaks faster than the
     * machines but keeps the same blast resistance.
     */
    public static final RegistrationProvider.RegistryEntry<UniversalPipeBlock> UNIVERSAL_PIPE =
            block("universal_pipe", UniversalPipeBlock::new, p -> p.strength(1.0F, 6.0F).noOcclusion());
    public static final RegistrationProvider.RegistryEntry<QuarryControllerBlock> QUARRY_CONTROLLER =
            block("quarry_controller", QuarryControllerBlock::new, UnaryOperator.identity());
    /** A plain light of the life-support line. */
    public static final RegistrationProvider.RegistryEntry<Block> ALIEN_LAMP =
            block("alien_lamp", Block::new, p -> p.mapColor(MapColor.COLOR_PURPLE).strength(1.0F, 6.0F)
                    .sound(SoundType.GLASS).lightLevel(s -> 15));

    /** Suit bench; its block item registers in SuitItems. */
    public static final RegistrationProvider.RegistryEntry<SuitFabricatorBlock> SUIT_FABRICATOR = BLOCKS.register("suit_fabricator",
            key -> new SuitFabricatorBlock(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)));
    /** Suit charger; its block item registers in SuitItems. */
    public static final RegistrationProvider.RegistryEntry<SuitDockBlock> SUIT_DOCK = BLOCKS.register("suit_dock",
            key -> new SuitDockBlock(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)));

    /**
     * Private, as the class only holds static entries.
     */
    private ModBlocks() {
    }

    /**
     * Registers a metal machine block: strength 3/6, metal sound, then the caller's tweaks. The
     * registry key is set on the properties before anything else, as the block constructor needs
     * its id.
     */
    private static <B extends Block> RegistrationProvider.RegistryEntry<B> block(String name,
            Function<BlockBehaviour.Properties, B> factory, UnaryOperator<BlockBehaviour.Properties> props) {
        // The tweak sees the defaults already set and can replace any of them. For alien_lamp it
        // swaps the metal colour for purple, strength 3/6 for 1/6 and the metal sound for glass,
        // and adds light level 15 for every state. The factory then receives the finished
        // properties.
        return BLOCKS.register(name, key -> factory.apply(props.apply(BlockBehaviour.Properties.of()
                .setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F).sound(SoundType.METAL))));
    }

    /**
     * Takes no factory or tweak, so it always builds a plain Block. It serves both the ores and
     * the storage blocks.
     */
    private static RegistrationProvider.RegistryEntry<Block> ore(String name) {
        // Blast resistance 3 here is lower than the 6 used by the metal blocks, and
        // requiresCorrectToolForDrops is set for all of them.
        return BLOCKS.register(name, key -> new Block(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.STONE)
                .strength(3.0F, 3.0F).requiresCorrectToolForDrops()));
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
