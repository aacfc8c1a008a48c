package za.co.weldedor.nerospace.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerospace.NerospaceCommon;

/** The mod's shared blocks; each planet's own blocks register in its *Content class. */
public final class ModBlocks {
    public static final RegistrationProvider<Block> BLOCKS = RegistrationProvider.get(Registries.BLOCK, NerospaceCommon.MOD_ID);

    public static final RegistrationProvider.RegistryEntry<Block> STATION_FLOOR = BLOCKS.register("station_floor",
            key -> new Block(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)));
    public static final RegistrationProvider.RegistryEntry<Block> STATION_WALL = BLOCKS.register("station_wall",
            key -> new Block(BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)));

    private ModBlocks() {
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
