package za.co.weldedor.nerospace.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.suit.SuitDockBlock;
import za.co.weldedor.nerospace.suit.SuitFabricatorBlock;

/** The mod's shared blocks; each planet's own blocks register in its *Content class. */
public final class ModBlocks {
    public static final RegistrationProvider<Block> BLOCKS = RegistrationProvider.get(Registries.BLOCK, NerospaceCommon.MOD_ID);

    public static final RegistrationProvider.RegistryEntry<Block> STATION_FLOOR = BLOCKS.register("station_floor",
            key -> new Block(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)));
    public static final RegistrationProvider.RegistryEntry<Block> STATION_WALL = BLOCKS.register("station_wall",
            key -> new Block(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)));
    public static final RegistrationProvider.RegistryEntry<Block> CINDRITE_ORE = ore("cindrite_ore");
    public static final RegistrationProvider.RegistryEntry<Block> CINDRITE_BLOCK = ore("cindrite_block");
    public static final RegistrationProvider.RegistryEntry<Block> GLACITE_ORE = ore("glacite_ore");
    public static final RegistrationProvider.RegistryEntry<Block> GLACITE_BLOCK = ore("glacite_block");
    /** Suit bench; its block item registers in SuitItems. */
    public static final RegistrationProvider.RegistryEntry<SuitFabricatorBlock> SUIT_FABRICATOR = BLOCKS.register("suit_fabricator",
            key -> new SuitFabricatorBlock(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)));
    /** Suit charger; its block item registers in SuitItems. */
    public static final RegistrationProvider.RegistryEntry<SuitDockBlock> SUIT_DOCK = BLOCKS.register("suit_dock",
            key -> new SuitDockBlock(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)));

    private ModBlocks() {
    }

    private static RegistrationProvider.RegistryEntry<Block> ore(String name) {
        return BLOCKS.register(name, key -> new Block(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.STONE)
                .strength(3.0F, 3.0F).requiresCorrectToolForDrops()));
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
