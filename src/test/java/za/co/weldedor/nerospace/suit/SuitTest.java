/*
 * Drives the suit through a running test server: small builders put a frame and a module list on
 * each armour piece, dress a player on Luna, and read back the live energy, the latest status
 * payload and the armour attribute total. Each test ticks the server and then checks what the suit
 * tick, the flight logic, the damage hooks or the legacy conversion did to the player and the
 * stacks. The builders nest as loadout, then piece, then suited, because suited expects piece to
 * have stored the loadout before the stack goes into a slot. Energy is read from SuitFlight.live
 * rather than from the chest stack, because the live value reaches the stack only when the chest
 * comes off.
 */
package za.co.weldedor.nerospace.suit;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.network.SuitInputPayload;
import za.co.weldedor.nerospace.network.SuitStatusPayload;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.StationRegistry;

/** Suit items, the suit tick with flight (and the station's suit no-fly), damage absorption. */
class SuitTest {
    /**
     * Builds a loadout with every given module switched on. The constructor gets the frame's
     * ordinal and the module list, and the loop toggles index i once per module, so two copies of
     * one module id get two separate toggles. With no modules the loop never runs and only the
     * frame is set.
     */
    static SuitLoadout loadout(SuitFrame frame, String... modules) {
        SuitLoadout l = new SuitLoadout(frame.ordinal(), "", List.of(), List.of(modules), 0, -1, 0);
        // withToggle returns a new loadout rather than changing l, so the reassignment is needed;
        // without it every module would stay off.
        for (int i = 0; i < modules.length; i++) l = l.withToggle(i, true);
        return l;
    }

    /**
     * Wraps one item in a fresh stack carrying the loadout; the frame and modules live on the
     * stack itself, so each armour slot needs its own piece.
     */
    static ItemStack piece(Item item, SuitLoadout loadout) {
        ItemStack stack = new ItemStack(item);
        SuitStacks.setLoadout(stack, loadout);
        return stack;
    }

    /** A player on Luna in a full suit of one frame; the chest carries the modules and the energy. */
    static ServerPlayer suited(MinecraftServer server, SuitFrame frame, int energy, String... chestModules) {
        ServerPlayer p = TestHost.join(server, ModDimensions.LUNA_LEVEL, 0.5, 120, 0.5);
        ItemStack chest = piece(SuitItems.CHESTPLATE.get(), loadout(frame, chestModules));
        // Only the chest gets a core state, so energy is counted on one piece alone, and the first
        // argument is the starting energy.
        SuitStacks.setCore(chest, new SuitCoreState(energy, 0, 0));
        p.setItemSlot(EquipmentSlot.CHEST, chest);
        p.setItemSlot(EquipmentSlot.HEAD, piece(SuitItems.HELMET.get(), loadout(frame)));
        p.setItemSlot(EquipmentSlot.LEGS, piece(SuitItems.LEGGINGS.get(), loadout(frame)));
        p.setItemSlot(EquipmentSlot.FEET, piece(SuitItems.BOOTS.get(), loadout(frame)));
        return p;
    }

    static int energy(ServerPlayer p) {
        // Returns the energy held in the live suit state, which can run ahead of the chest's
        // stored core until that state is written back.
        return SuitFlight.live(p).energy;
    }

    static SuitStatusPayload lastStatus(ServerPlayer p) {
        // reduce((a, b) -> b) keeps the last status payload in send order; orElseThrow fails the
        // test if no status was ever sent.
        return p.connection.sentPayloads().stream().filter(SuitStatusPayload.class::isInstance)
                .map(SuitStatusPayload.class::cast).reduce((a, b) -> b).orElseThrow();
    }

    static double armour(ItemStack stack) {
        // Sums the amounts of every ARMOR modifier on the stack, so a piece with no armour
        // modifier left sums to 0.0.
        return stack.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().stream()
                .filter(e -> e.attribute().equals(Attributes.ARMOR)).mapToDouble(e -> e.modifier().amount()).sum();
    }

    @Test
    void aLegacyHelmetLoadedIntoTheHeadSlotIsConvertedOnTheNextTick() {
        MinecraftServer server = TestHost.server();
        ServerPlayer p = TestHost.join(server, ModDimensions.LUNA_LEVEL, 0.5, 120, 0.5);
        // The head slot as an older world's player data holds it.
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.CODEC.parse(JsonOps.INSTANCE,
                JsonParser.parseString("{\"id\": \"nerospace:oxygen_suit_cold_helmet\"}")).getOrThrow());
        // One tick is enough: the legacy cold helmet is replaced by the generic helmet, and its
        // loadout's weave becomes "nerospace:cryo_weave".
        TestHost.tick(server, 1);
        ItemStack now = p.getItemBySlot(EquipmentSlot.HEAD);
        assertEquals(SuitItems.HELMET.get(), now.getItem());
        assertEquals("nerospace:cryo_weave", SuitStacks.loadout(now).weave());
    }

    @Test
    void piecesShowTheirLoadoutAndWearThePerFrameArmour() {
        MinecraftServer server = TestHost.server();
        // The creative list is pinned at 26 stacks.
        assertEquals(26, SuitItems.creative().size());
        ItemStack chest = piece(SuitItems.CHESTPLATE.get(), loadout(SuitFrame.MK3, "nerospace:kinetic_shield").withWeave("nerospace:thermal_weave"));
        SuitStacks.setCore(chest, new SuitCoreState(1234, 0, 0));
        List<String> lines = new ArrayList<>();
        // The tooltip gives one line each for the frame, the weave, each enabled module and the
        // energy against its capacity. Each expected line is the translation key followed by its
        // arguments, which is how getString renders them here.
        chest.getItem().appendHoverText(chest, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, c -> lines.add(c.getString()), TooltipFlag.NORMAL);
        assertEquals(List.of("item.nerospace.suit.frame.mk3", "item.nerospace.suit.weave item.nerospace.thermal_weave",
                "item.nerospace.suit.module_on item.nerospace.kinetic_shield", "item.nerospace.suit.energy 1234 250000"), lines);

        ItemStack mk1 = suited(server, SuitFrame.MK1, 0).getItemBySlot(EquipmentSlot.CHEST);
        // After a tick the MK1 chest carries 7.0 armour, and at zero damage its durability bar is
        // 13 wide.
        TestHost.tick(server, 1);
        assertEquals(7.0, armour(mk1));
        assertEquals(13, mk1.getItem().getBarWidth(mk1));
        mk1.setDamageValue(99_999); // worn past the frame's limit: clamped, breached, no armour
        TestHost.tick(server, 1);
        // The damage is clamped to one short of the frame's maximum, so the piece is breached but
        // not destroyed.
        assertEquals(SuitDurability.max(SuitPiece.CHEST, SuitFrame.MK1) - 1, mk1.getDamageValue());
        assertEquals(0.0, armour(mk1));
        assertEquals(0, mk1.getItem().getBarWidth(mk1));
    }

    @Test
    void theJumpJetHoversOnInputSpendsEnergyAndTheHudHearsOfIt() {
        MinecraftServer server = TestHost.server();
        ServerPlayer p = suited(server, SuitFrame.MK3, 200_000, "nerospace:jump_jet");
        // On the ground and with no input, the suit reports GROUNDED, and the payload's capacity
        // of 250000 is the MK3 figure.
        p.setOnGround(true);
        TestHost.tick(server, 5);
        assertEquals(SuitFlightMath.Mode.GROUNDED.ordinal(), lastStatus(p).mode());
        assertEquals(250_000, lastStatus(p).capacity());
        p.setOnGround(false);
        ServerPlayNetworking.receive(p, new SuitInputPayload(SuitControl.INPUT_JUMP | 1 << 7));
        TestHost.tick(server, 5);
        // Five ticks after the jump input the suit is hovering, the player is moving upward, and
        // the energy spent shows both in the live state and in the status sent to the client.
        assertEquals(SuitFlightMath.Mode.HOVER, SuitFlight.live(p).mode);
        assertTrue(p.getDeltaMovement().y > 0);
        assertTrue(energy(p) < 200_000);
        assertEquals(SuitFlightMath.Mode.HOVER.ordinal(), lastStatus(p).mode());
        assertTrue(lastStatus(p).energy() < 200_000);

        ServerPlayer low = suited(server, SuitFrame.MK2, 50_000, "nerospace:jump_jet"); // below MK3 no jet flies
        ServerPlayNetworking.receive(low, new SuitInputPayload(SuitControl.INPUT_JUMP));
        TestHost.tick(server, 5);
        assertEquals(SuitFlightMath.Mode.GROUNDED, SuitFlight.live(low).mode);
        // The chest stack is kept before it leaves the slot, so the core written back on removal
        // can be read from the same stack object afterwards.
        ItemStack chest = p.getItemBySlot(EquipmentSlot.CHEST);
        int live = energy(p);
        p.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY); // taking it off writes the state back
        TestHost.tick(server, 5);
        assertEquals(live, SuitStacks.core(chest).energy());
        // With no suit worn, the last status sent is NONE, which clears the HUD state.
        assertEquals(SuitStatusPayload.NONE, lastStatus(p));
    }

    @Test
    void aStationThatDeniesSuitFlightGroundsJetsInsideItsClaim() {
        MinecraftServer server = TestHost.server();
        StationRegistry registry = StationRegistry.get(server);
        // found creates the station at (0, 100, 0); put then replaces it with an entry that keeps
        // its center, class and docking but sets the trailing flag true, and that flag is what
        // grounds jets in this claim.
        StationRegistry.StationEntry e = registry.found("NoFly", new BlockPos(0, 100, 0), "", 0);
        registry.put(new StationRegistry.StationEntry(0, "NoFly", e.center(), "", List.of(), e.stationClass(), -1, 0, e.docking(), List.of(), true));
        ServerPlayer p = suited(server, SuitFrame.MK3, 100_000, "nerospace:jump_jet");
        // The jump input arrives only after the player is inside the claim, so the suit stays
        // GROUNDED despite an MK3 frame and enough energy.
        p.teleportTo(server.getLevel(ModDimensions.STATION_LEVEL), 0.5, 110, 0.5, Set.of(), 0, 0, false);
        ServerPlayNetworking.receive(p, new SuitInputPayload(SuitControl.INPUT_JUMP));
        TestHost.tick(server, 2);
        assertEquals(SuitFlightMath.Mode.GROUNDED, SuitFlight.live(p).mode);
        // Moving 5000 blocks away leaves the claim, and the earlier jump input still lifts the
        // suit into HOVER with no new packet, so the input persists across ticks.
        p.teleportTo(server.getLevel(ModDimensions.STATION_LEVEL), 5000.5, 110, 0.5, Set.of(), 0, 0, false);
        TestHost.tick(server, 2);
        assertEquals(SuitFlightMath.Mode.HOVER, SuitFlight.live(p).mode);
    }

    @Test
    void theKineticShieldAndShockAbsorbersPayForWhatTheyTakeOff() {
        MinecraftServer server = TestHost.server();
        ServerPlayer p = suited(server, SuitFrame.MK3, 100_000, "nerospace:kinetic_shield");
        // The boots carry two shock_absorbers entries, each with its own toggle from loadout.
        p.setItemSlot(EquipmentSlot.FEET, piece(SuitItems.BOOTS.get(), loadout(SuitFrame.MK3, "nerospace:shock_absorbers", "nerospace:shock_absorbers")));
        // One tick lets the live suit state pick up the new boots before any damage lands.
        TestHost.tick(server, 1);
        float health = p.getHealth();
        int before = energy(p);
        // A 6-point fall is fully absorbed: health is unchanged, and the energy drops to pay for
        // it.
        p.hurtServer(p.level(), p.level().damageSources().fall(), 6f);
        assertEquals(health, p.getHealth());
        assertTrue(energy(p) < before);
        before = energy(p);
        p.hurtServer(p.level(), p.level().damageSources().explosion(null), 10f);
        // An explosion is absorbed only up to suitKineticShieldCap and the rest gets through; with
        // a cap of 4, a 10-point hit would cost 6 health.
        assertEquals(health - (10f - (float) NerospaceConfig.suitKineticShieldCap()), p.getHealth(), 1e-4);
        assertTrue(energy(p) < before);

        p.hurtTime = 0; // hits with no entity, and anything once the energy is gone, pass through
        p.hurtServer(p.level(), p.level().damageSources().generic(), 2f);
        // The live energy is zeroed directly, so the following fall meets a suit with nothing left
        // to spend.
        SuitFlight.live(p).energy = 0;
        // hurtTime is reset before each hit, as it was for the previous one, so both 2-point hits
        // land.
        p.hurtTime = 0;
        p.hurtServer(p.level(), p.level().damageSources().fall(), 2f);
        // The expected health is the explosion's leftover plus both unabsorbed 2-point hits, 4
        // points in all.
        assertEquals(health - (10f - (float) NerospaceConfig.suitKineticShieldCap()) - 4f, p.getHealth(), 1e-4);
    }
}
