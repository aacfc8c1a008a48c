package za.co.weldedor.nerospace.progression;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerolandcore.registry.BlockEntityTypeCompat;
import za.co.weldedor.nerospace.registry.ModBlockEntities;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.RegistrationProvider;

/** The star guide block and its block entity type. */
public final class StarGuideContent {

    public static final RegistrationProvider.RegistryEntry<StarGuideBlock> STAR_GUIDE = ModBlocks.BLOCKS.register(
            "star_guide", key -> new StarGuideBlock(BlockBehaviour.Properties.of().setId(key)
                    .mapColor(MapColor.METAL).strength(3.0F, 6.0F).sound(SoundType.METAL)));

    // STAR_GUIDE is declared above, so it is set when this factory runs.
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<StarGuideBlockEntity>> STAR_GUIDE_BLOCK_ENTITY =
            ModBlockEntities.BLOCK_ENTITIES.register("star_guide",
                    key -> BlockEntityTypeCompat.create(StarGuideBlockEntity::new, STAR_GUIDE.get()));

    private StarGuideContent() {
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
