/*
 * Registers the star guide block and its block item as static fields. The registrations run when
 * the class is first loaded, and init() forces that load.
 */
package za.co.weldedor.nerospace.progression;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.RegistrationProvider;

/** The star guide block and its item; its block entity type is ModBlockEntities.STAR_GUIDE. */
public final class StarGuideContent {

    /**
     * Metal map colour, destroy time 3 with blast resistance 6 and metal sounds, the same settings
     * as the station floor and wall.
     */
    public static final RegistrationProvider.RegistryEntry<StarGuideBlock> STAR_GUIDE = ModBlocks.BLOCKS.register(
            "star_guide", key -> new StarGuideBlock(BlockBehaviour.Properties.of().setId(key)
                    .mapColor(MapColor.METAL).strength(3.0F, 6.0F).sound(SoundType.METAL)));
    /**
     * The item calls STAR_GUIDE.get() inside its factory, so the block must already be registered
     * when the item is built.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> STAR_GUIDE_ITEM = ModItems.ITEMS.register(
            "star_guide", key -> new BlockItem(STAR_GUIDE.get(), new Item.Properties().setId(key)));

    private StarGuideContent() {
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
