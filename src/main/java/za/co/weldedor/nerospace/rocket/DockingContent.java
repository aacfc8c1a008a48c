/*
 * Registers the docking-ring block and its block item, then points two station hooks at ring code.
 * The block is metal-sounding, orange on maps, non-occluding, randomly ticking and gives light
 * level 6. init passes DockingRingBlock::placeRing to StationModules and
 * StationVisitorSender::sendHome to StationHooks, so those hooks only reach this code once init
 * has run.
 */
package za.co.weldedor.nerospace.rocket;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.world.station.StationHooks;
import za.co.weldedor.nerospace.world.station.StationModules;

/**
 * Docking-ring registry entries and the station seams that depend on them.
 */
public final class DockingContent {

    /** The 3x3 multiblock docking ring. */
    public static final RegistrationProvider.RegistryEntry<DockingRingBlock> DOCKING_RING = ModBlocks.BLOCKS.register(
            "docking_ring", key -> new DockingRingBlock(
                    BlockBehaviour.Properties.of()
                            .setId(key)
                            .mapColor(MapColor.COLOR_ORANGE)
                            .strength(3.0F, 12.0F)
                            .requiresCorrectToolForDrops()
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .randomTicks()
                            .lightLevel(state -> 6)));

    /**
     * The item's factory calls DOCKING_RING.get(), so the block entry must already be resolved
     * when the item is built; both share the id "docking_ring".
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> DOCKING_RING_ITEM = ModItems.ITEMS.register(
            "docking_ring", key -> new BlockItem(DOCKING_RING.get(), new Item.Properties().setId(key)));

    /**
     * Holds only static entries and init, so it is never instantiated.
     */
    private DockingContent() {}

    /**
     * Wire the station seams to the docking-ring code.
     */
    public static void init() {
        // Station buildout: one-click docking-ring placement.
        StationModules.setDockPlacer(DockingRingBlock::placeRing);
        // Station visitor homing.
        StationHooks.setVisitorSender(StationVisitorSender::sendHome);
    }
}
