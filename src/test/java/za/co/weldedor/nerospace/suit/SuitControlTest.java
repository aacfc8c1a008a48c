/*
 * Exercises the suit through several paths: the server side of its network payloads, the
 * fabricator menu, the suit dock, the frame upgrade recipe and the conversion of old oxygen suit
 * items. Payloads are handed to ServerPlayNetworking.receive as if they had arrived from the
 * client. Results are read from the player's last overlay message, the payloads sent back,
 * equipped stacks and suit energy. Players are built through SuitTest helpers.
 */
package za.co.weldedor.nerospace.suit;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.network.SuitInputPayload;
import za.co.weldedor.nerospace.network.SuitPayloadGate;
import za.co.weldedor.nerospace.network.SuitPulsePayload;
import za.co.weldedor.nerospace.network.SuitScanPayload;
import za.co.weldedor.nerospace.network.SuitTogglePayload;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.station.StationModules;

/** Suit controls over payloads, the fabricator and dock, the upgrade recipe and legacy suits. */
class SuitControlTest {
    static String lastOverlay(ServerPlayer p) {
        // The last message the player received, read as a translation key and its arguments. It
        // throws if the player has received none.
        return p.receivedMessages().get(p.receivedMessages().size() - 1).getString();
    }

    @Test
    void togglesAndScannerPulsesArriveAsPayloadsAndMarkTheOre() {
        MinecraftServer server = TestHost.server();
        // An MK2 suit holding 50,000 energy.
        ServerPlayer p = SuitTest.suited(server, SuitFrame.MK2, 50_000);
        // The helmet carries the survey scanner with toggle 0 switched off, and it replaces the
        // head piece that suited gave.
        ItemStack helmet = SuitTest.piece(SuitItems.HELMET.get(), SuitTest.loadout(SuitFrame.MK2, "nerospace:survey_scanner").withToggle(0, false));
        p.setItemSlot(EquipmentSlot.HEAD, helmet);
        // The ore is three blocks east of the player and two blocks down.
        BlockPos ore = p.blockPosition().offset(3, -2, 0);
        p.level().setBlock(ore, BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("nerospace", "cindrite_ore")).defaultBlockState(), 3);
        TestHost.tick(server, 1);
        ServerPlayNetworking.receive(p, new SuitPulsePayload());
        assertTrue(lastOverlay(p).startsWith("message.nerospace.suit.scan_")); // switched off: refused
        // Switches helmet toggle 0 on. The check reads the same stack that was equipped, so the
        // change is written onto the worn helmet.
        ServerPlayNetworking.receive(p, new SuitTogglePayload(SuitPiece.HELMET.ordinal(), 0, true));
        assertTrue(SuitStacks.loadout(helmet).toggleOn(0));
        int before = SuitTest.energy(p);
        ServerPlayNetworking.receive(p, new SuitPulsePayload());
        // reduce keeps the later of each pair, so this is the last SuitScanPayload sent.
        SuitScanPayload marks = p.connection.sentPayloads().stream().filter(SuitScanPayload.class::isInstance)
                .map(SuitScanPayload.class::cast).reduce((a, b) -> b).orElseThrow();
        // Only the ore block is marked, packed as BlockPos.asLong.
        assertArrayEquals(new long[] {ore.asLong()}, marks.positions());
        // One pulse costs 500 energy.
        assertEquals(before - 500, SuitTest.energy(p));
        // The count argument 1 matches the one marked block.
        assertTrue(lastOverlay(p).startsWith("message.nerospace.suit.scan 1 "));
        ServerPlayNetworking.receive(p, new SuitPulsePayload());
        assertTrue(lastOverlay(p).startsWith("message.nerospace.suit.scan_cooldown"));
        // A pulse refused for cooldown costs no energy.
        assertEquals(before - 500, SuitTest.energy(p));
    }

    @Test
    void onePlayerGetsTwentySuitPacketsPerSecondAndBadIndicesAreIgnored() {
        MinecraftServer server = TestHost.server();
        ServerPlayer p = SuitTest.suited(server, SuitFrame.MK2, 50_000, "nerospace:kinetic_shield");
        TestHost.tick(server, 1);
        // The dropped counter is not reset between tests, so the check compares against its value
        // here.
        int dropped = SuitPayloadGate.dropped();
        // Twenty input payloads use up the allowance, so the toggle sent next is dropped and the
        // chest keeps its toggle.
        for (int i = 0; i < 20; i++) ServerPlayNetworking.receive(p, new SuitInputPayload(0));
        ServerPlayNetworking.receive(p, new SuitTogglePayload(SuitPiece.CHEST.ordinal(), 0, false));
        assertEquals(dropped + 1, SuitPayloadGate.dropped());
        assertEquals(1, SuitStacks.loadout(p.getItemBySlot(EquipmentSlot.CHEST)).toggles());
        // Twenty ticks, one second of game time, let payloads through again.
        TestHost.tick(server, 20);
        // Piece index 9 and toggle index 4 are out of range, and both are ignored.
        ServerPlayNetworking.receive(p, new SuitTogglePayload(9, 0, false));
        ServerPlayNetworking.receive(p, new SuitTogglePayload(SuitPiece.CHEST.ordinal(), 4, false));
        assertEquals(1, SuitStacks.loadout(p.getItemBySlot(EquipmentSlot.CHEST)).toggles());
        ServerPlayNetworking.receive(p, new SuitTogglePayload(SuitPiece.CHEST.ordinal(), 0, false));
        // A valid toggle does switch it off.
        assertEquals(0, SuitStacks.loadout(p.getItemBySlot(EquipmentSlot.CHEST)).toggles());
    }

    @Test
    void theFabricatorFitsRemovesClearsAndChargesAndTheDockChargesWhoStandsAtIt() {
        MinecraftServer server = TestHost.server();
        // A fresh player on Luna at y 100. The bench is placed next to the player at x 1.
        ServerPlayer p = TestHost.join(server, ModDimensions.LUNA_LEVEL, 0.5, 100, 0.5);
        ServerLevel level = p.level();
        BlockPos bench = new BlockPos(1, 100, 0);
        level.setBlock(bench, ModBlocks.SUIT_FABRICATOR.get().defaultBlockState(), 3);
        level.getBlockState(bench).useWithoutItem(level, p, new BlockHitResult(Vec3.atCenterOf(bench), Direction.UP, bench, false));
        SuitFabricatorMenu menu = assertInstanceOf(SuitFabricatorMenu.class, p.containerMenu);
        // Slot 0 holds the suit piece, an MK1 chest with a weave, and slot 1 holds the part to
        // fit.
        menu.getSlot(0).set(SuitTest.piece(SuitItems.CHESTPLATE.get(), SuitTest.loadout(SuitFrame.MK1).withWeave("nerospace:thermal_weave")));
        menu.getSlot(1).set(new ItemStack(SuitItems.PLATING_MK3.get()));
        assertFalse(menu.clickMenuButton(p, SuitFabricatorMenu.BUTTON_FIT)); // a frame step may not be skipped
        menu.getSlot(1).set(new ItemStack(SuitItems.PLATING_MK2.get()));
        // MK2 plating is the next step from MK1, so it fits and raises the frame.
        assertTrue(menu.clickMenuButton(p, SuitFabricatorMenu.BUTTON_FIT));
        // Two cells are offered, and only one is fitted, as the module list shows.
        menu.getSlot(1).set(new ItemStack(SuitItems.POWER_CELL.get(), 2));
        assertTrue(menu.clickMenuButton(p, SuitFabricatorMenu.BUTTON_FIT));
        SuitLoadout fitted = SuitStacks.loadout(menu.getSlot(0).getItem());
        assertEquals(SuitFrame.MK2, fitted.frameEnum());
        assertEquals(List.of("nerospace:power_cell"), fitted.modules());
        assertTrue(menu.clickMenuButton(p, SuitFabricatorMenu.BUTTON_REMOVE_MODULE));
        assertTrue(menu.clickMenuButton(p, SuitFabricatorMenu.BUTTON_CLEAR_WEAVE));
        // With no module left, a second removal fails.
        assertFalse(menu.clickMenuButton(p, SuitFabricatorMenu.BUTTON_REMOVE_MODULE));
        assertEquals(SuitLoadout.EMPTY.withFrame(SuitFrame.MK2), SuitStacks.loadout(menu.getSlot(0).getItem()));
        // The removed cell ends up in the player's inventory.
        assertEquals(1, StationModules.inventoryCounts(p.getInventory()).get("nerospace:power_cell"));

        SuitFabricatorBlockEntity fabricator = (SuitFabricatorBlockEntity) level.getBlockEntity(bench);
        // Puts 40,000 energy into the bench.
        fabricator.energy().insert(40_000, false);
        TestHost.tick(server, 1); // the player tick syncs the open menu, which charges the chest
        int charged = SuitStacks.core(menu.getSlot(0).getItem()).energy();
        assertTrue(charged > 0);
        // Energy is moved, not created: the bench loses exactly what the chest gained.
        assertEquals(40_000 - charged, fabricator.energy().getRaw());
        // The menu shows the bench's remainder divided by 100; for example, 30,000 left reads 300.
        assertEquals((40_000 - charged) / 100, menu.energyPerMille());

        BlockPos dock = new BlockPos(20, 100, 20);
        level.setBlock(dock, ModBlocks.SUIT_DOCK.get().defaultBlockState(), 3);
        ((SuitDockBlockEntity) level.getBlockEntity(dock)).energy().insert(10_000, false);
        // An empty MK1 suit. The player is then moved into the dock's own block cell.
        ServerPlayer worn = SuitTest.suited(server, SuitFrame.MK1, 0);
        worn.setPos(20.5, 100, 20.5);
        TestHost.tick(server, 3);
        assertTrue(SuitTest.energy(worn) > 0);
        // The dock loses exactly what the suit gained.
        assertEquals(10_000 - SuitTest.energy(worn), ((SuitDockBlockEntity) level.getBlockEntity(dock)).energy().getRaw());
    }

    @Test
    void theUpgradeRecipeRaisesTheFrameAndLegacySuitsAreConverted() throws Exception {
        MinecraftServer server = TestHost.server();
        // The shipped recipe data, decoded through the registered serializer as the game's recipe loading does.
        String json = new String(SuitControlTest.class.getResourceAsStream("/data/nerospace/recipe/suit_frame_mk2.json").readAllBytes());
        // codec().codec() turns the serializer's map codec into a codec. Parsing the JSON then
        // throws if decoding fails.
        SuitUpgradeRecipe recipe = SuitRecipes.SUIT_UPGRADE.get().codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
        ItemStack plating = new ItemStack(SuitItems.PLATING_MK2.get());
        ItemStack mk1 = SuitTest.piece(SuitItems.CHESTPLATE.get(), SuitTest.loadout(SuitFrame.MK1, "nerospace:power_cell"));
        // A grid one wide and two tall, with the plating above the chest.
        CraftingInput grid = CraftingInput.of(1, 2, List.of(plating, mk1));
        assertTrue(recipe.matches(grid, server.overworld()));
        // The upgrade raises the frame to MK2 and keeps the fitted power cell.
        assertEquals(SuitTest.loadout(SuitFrame.MK2, "nerospace:power_cell"), SuitStacks.loadout(recipe.assemble(grid)));
        ItemStack mk2 = SuitTest.piece(SuitItems.CHESTPLATE.get(), SuitTest.loadout(SuitFrame.MK2));
        // An MK2 chest with MK2 plating does not match, so a frame step cannot repeat.
        assertFalse(recipe.matches(CraftingInput.of(1, 2, List.of(plating, mk2)), server.overworld()));

        // A chestplate of the old oxygen suit, as an older world holds it, in a player's inventory.
        ItemStack old = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("nerospace", "oxygen_suit_t2_chestplate")));
        // Both the damage and the custom name must survive the conversion.
        old.setDamageValue(100);
        old.set(DataComponents.CUSTOM_NAME, Component.literal("Old faithful"));
        ServerPlayer p = TestHost.join(server, ModDimensions.LUNA_LEVEL, 0.5, 100, 0.5);
        p.getInventory().add(old);
        TestHost.tick(server, 1);
        // Conversion happens within one tick, and the converted item stays in slot 0, where add
        // put it in the empty inventory.
        ItemStack now = p.getInventory().getItem(0);
        assertEquals(SuitItems.CHESTPLATE.get(), now.getItem());
        assertEquals(SuitFrame.MK2, SuitStacks.loadout(now).frameEnum());
        assertEquals("Old faithful", now.get(DataComponents.CUSTOM_NAME).getString());
        // Damage is scaled to the new maximum: 100 × new max / old max, rounded. For example, an
        // old max of 200 and a new max of 300 give 150.
        assertEquals(Math.round(100 * SuitDurability.max(SuitPiece.CHEST, SuitFrame.MK2) / (double) old.getMaxDamage()), now.getDamageValue());
    }
}
