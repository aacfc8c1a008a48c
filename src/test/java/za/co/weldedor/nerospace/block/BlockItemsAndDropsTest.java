/*
 * Tests that the mod's building blocks can be placed from their items, that the creative tab shows
 * every planet's contents with the suit items at the end, and that mining gives the expected
 * drops. The placing and mining tests each start a fresh server through BlockHost.server() and
 * join a player in a mod dimension. The tab test only calls TestHost.start(), because it reads the
 * registered tab and nothing in a level. mine() is the shared mining step: it sets the state, puts
 * the tool in the main hand, breaks the block through the player's game mode, and then counts the
 * matching drops near the block.
 */
package za.co.weldedor.nerospace.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.ore.CoreOres;
import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.progression.StarGuideContent;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.suit.SuitItems;
import za.co.weldedor.nerospace.world.planet.cindara.CindaraContent;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;
import za.co.weldedor.nerospace.world.planet.europa.block.OxidantIceBlock;
import za.co.weldedor.nerospace.world.planet.glacira.GlaciraContent;
import za.co.weldedor.nerospace.world.planet.greenxertz.GreenxertzContent;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;
import za.co.weldedor.nerospace.world.planet.titan.TitanContent;
import za.co.weldedor.nerospace.world.station.StationContent;

/** Issue 16: placing the building blocks from their items, the creative tab, and what mining drops. */
class BlockItemsAndDropsTest {

    @Test
    void eachBuildingBlockIsPlacedFromItsItem() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.STATION_LEVEL);
        ServerPlayer player = TestHost.join(server, ModDimensions.STATION_LEVEL, 0.5, 80, 0.5);
        // The suppliers are resolved with get() only inside the loop, after the server has
        // started.
        List<Supplier<? extends BlockItem>> items = List.of(ModItems.STATION_FLOOR_ITEM, ModItems.STATION_WALL_ITEM,
                ModItems.COMBUSTION_GENERATOR_ITEM, ModItems.PASSIVE_GENERATOR_ITEM, ModItems.SOLAR_PANEL_ITEM,
                ModItems.NEROSIUM_GRINDER_ITEM, ModItems.FUEL_REFINERY_ITEM, ModItems.FUEL_TANK_ITEM,
                ModItems.OXYGEN_GENERATOR_ITEM, ModItems.UNIVERSAL_PIPE_ITEM, ModItems.QUARRY_CONTROLLER_ITEM,
                StarGuideContent.STAR_GUIDE_ITEM, ModItems.ALIEN_LAMP_ITEM);
        for (int i = 0; i < items.size(); i++) {
            // Blocks are four apart on x, so no placement lands next to the one before it; for
            // example, index 3 goes to (12, 64, 0), above a floor at (12, 63, 0).
            BlockPos pos = new BlockPos(i * 4, 64, 0);
            // The floor comes first because BlockHost.place clicks the top of the block below pos.
            level.setBlockAndUpdate(pos.below(), ModBlocks.STATION_FLOOR.get().defaultBlockState());
            BlockHost.place(player, items.get(i).get(), pos);
            // The item's toString in the message names the entry that failed.
            assertTrue(level.getBlockState(pos).is(items.get(i).get().getBlock()), items.get(i).get().toString());
        }
    }

    @Test
    void theCreativeTabListsEveryPlanetsContents() {
        TestHost.start();
        // The tab is looked up as nerospace:nerospace, and its display items are mapped to items
        // in their shown order, so position checks can follow.
        List<Item> shown = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("nerospace", "nerospace"))
                .getDisplayItems().stream().map(ItemStack::getItem).toList();
        for (List<Supplier<? extends ItemLike>> contents : List.of(GreenxertzContent.creativeContents(),
                CindaraContent.creativeContents(), GlaciraContent.creativeContents(), StationContent.creativeContents(),
                LunaContent.creativeContents(), MarsContent.creativeContents(), NyxaraContent.creativeContents(),
                EuropaContent.creativeContents(), TitanContent.creativeContents())) {
            // asItem turns each block or item supplier into the item that the tab would hold.
            for (Supplier<? extends ItemLike> item : contents) assertTrue(shown.contains(item.get().asItem()), item.get().toString());
        }
        assertTrue(shown.contains(ModItems.STATION_FLOOR_ITEM.get()));
        List<Item> suit = SuitItems.creative().stream().map(ItemLike::asItem).toList();
        // The suit items must be the tail of the tab, in the order SuitItems.creative() gives
        // them: with 40 items shown and 5 suit items, subList(35, 40) must equal that list.
        assertEquals(suit, shown.subList(shown.size() - suit.size(), shown.size()));
        // HARDPOINT comes from SuitItems, yet it must not appear anywhere in the tab.
        assertFalse(shown.contains(SuitItems.HARDPOINT.get()));
    }

    @Test
    void anIronPickaxeDropsWhatTheLootTableGivesAndABareHandNothing() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.EUROPA_LEVEL);
        ServerPlayer player = TestHost.join(server, ModDimensions.EUROPA_LEVEL, 0.5, 70, 0.5);
        // Each state maps to the item that one iron-pickaxe break must drop exactly once. Map.of
        // gives no fixed iteration order, so which block lands at which x can change between runs.
        Map<BlockState, Item> mined = Map.of(
                ModBlocks.CINDRITE_ORE.get().defaultBlockState(), ModItems.CINDRITE.get(),
                ModBlocks.GLACITE_ORE.get().defaultBlockState(), ModItems.GLACITE.get(),
                CindaraContent.ASHSTONE.get().defaultBlockState(), CindaraContent.ASHSTONE_ITEM.get(),
                NyxaraContent.NYX_STONE.get().defaultBlockState(), NyxaraContent.NYX_STONE_ITEM.get(),
                StationContent.HULL_PLATING.get().defaultBlockState(), StationContent.HULL_PLATING_ITEM.get(),
                CoreOres.HEMATITE_ORE.get().defaultBlockState(), CoreOres.RAW_HEMATITE.get(),
                Blocks.STONE.defaultBlockState(), Items.COBBLESTONE);
        int x = 0;
        for (var e : mined.entrySet()) {
            // x is raised before it is used, so the first block goes to x = 10 and the seventh to
            // x = 70.
            assertEquals(1, mine(level, player, new BlockPos(x += 10, 64, 0), e.getKey(), new ItemStack(Items.IRON_PICKAXE), e.getValue()),
                    e.getKey().toString());
        }
        // Oxidant ice at CHARGE 2 must drop three crystals, unlike the single drops above.
        BlockState charged = EuropaContent.OXIDANT_ICE.get().defaultBlockState().setValue(OxidantIceBlock.CHARGE, 2);
        assertEquals(3, mine(level, player, new BlockPos(x += 10, 64, 0), charged, new ItemStack(Items.IRON_PICKAXE),
                EuropaContent.OXIDANT_CRYSTAL.get()));
        // This is x + 10 without assignment, which gives x = 90. An empty main hand on ashstone
        // must drop nothing.
        assertEquals(0, mine(level, player, new BlockPos(x + 10, 64, 0), CindaraContent.ASHSTONE.get().defaultBlockState(),
                ItemStack.EMPTY, CindaraContent.ASHSTONE_ITEM.get()));
    }

    /** Breaks the state at pos with the tool in the main hand; the count of the item dropped around pos. */
    private static int mine(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state, ItemStack tool, Item item) {
        level.setBlockAndUpdate(pos, state);
        player.setItemInHand(InteractionHand.MAIN_HAND, tool);
        // The break is asserted, so a refused break fails here instead of showing up as a count of
        // zero.
        assertTrue(player.gameMode.destroyBlock(pos));
        // The box reaches one block past pos on every side. With blocks ten apart, earlier drops
        // stay out of it, and drops of other items are ignored.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.0)).stream()
                .filter(e -> e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }
}
