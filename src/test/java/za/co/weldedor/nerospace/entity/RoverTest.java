/*
 * Follows the Mars rover from item to entity and back. Used on a block, the item becomes an entity
 * owned by the user, with energy taken from the item's ROVER_ENERGY component, and it drives under
 * its rider's last client input. Static helpers build a Mars floor, make rover stacks, use an item
 * on a block's top face, list live rovers and add extra players, and FaunaTest also calls useOn.
 * Results are read from entity state and from each player's last received message, whose string is
 * a translation key followed by its arguments.
 */
package za.co.weldedor.nerospace.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.machine.PassiveGeneratorBlockEntity;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDataComponents;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;

/** The Mars rover, from the item to packing it up again. */
class RoverTest {

    /**
     * Lays an 81 by 81 stone floor at y 63 from -40 to 40 on Mars, giving the rover ground to
     * drive and stop on.
     */
    static ServerLevel mars(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.MARS_LEVEL);
        for (int x = -40; x <= 40; x++)
            for (int z = -40; z <= 40; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        return level;
    }

    /**
     * Energy of 0 or less leaves the component unset, so rover(0) is an item with no stored
     * charge.
     */
    static ItemStack rover(int energy) {
        ItemStack stack = new ItemStack(MarsContent.ROVER.get());
        if (energy > 0) stack.set(ModDataComponents.ROVER_ENERGY.get(), energy);
        return stack;
    }

    /**
     * Calls useOn directly with a hit on the top face at the block's centre; the stack goes into
     * the main hand first so the context's hand holds it.
     */
    static void useOn(ServerPlayer player, ItemStack stack, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        stack.getItem().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    /**
     * Removed rovers are skipped, so one that has been packed up no longer counts.
     */
    static List<RoverEntity> rovers(ServerLevel level) {
        return level.getAllEntities().stream().filter(e -> e instanceof RoverEntity && !e.isRemoved())
                .map(e -> (RoverEntity) e).toList();
    }

    /**
     * getLast throws if the player has received no messages yet.
     */
    static String last(ServerPlayer player) {
        return player.receivedMessages().getLast().getString();
    }

    /**
     * Creates another player in the level and adds it to the player list as a joining player.
     */
    static ServerPlayer other(MinecraftServer server, ServerLevel level, String name) {
        ServerPlayer p = new ServerPlayer(server, level, name);
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    @Test
    void placeRideDriveChargeLoadAndPackUp() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = mars(server);
        ServerPlayer player = TestHost.join(server, ModDimensions.MARS_LEVEL, 0.5, 64, -2.5);
        // A 20,000-energy stack used on block (0, 63, 0) must leave a rover at the centre of the
        // floor top, (0.5, 64, 0.5), owned by the user and holding all of the item's charge.
        ItemStack stack = rover(20_000);
        useOn(player, stack, new BlockPos(0, 63, 0));
        RoverEntity rover = rovers(level).getFirst();
        assertTrue(stack.isEmpty());
        assertEquals(new Vec3(0.5, 64, 0.5), rover.position());
        assertTrue(rover.isOwnedBy(player.getUUID()));
        assertEquals(20_000, rover.getEnergy());

        // Ride and drive forward: yaw 0 drives along +Z and burns energy.
        rover.interact(player, InteractionHand.MAIN_HAND, rover.position());
        assertSame(rover, player.getVehicle());
        assertEquals("entity.nerospace.rover.driving 50", last(player));
        // The first Input flag alone is forward; 40 ticks must carry the rover from z 0.5 past 1.5
        // and use up some energy.
        player.setLastClientInput(new Input(true, false, false, false, false, false, false));
        TestHost.tick(server, 40);
        assertTrue(rover.getZ() > 1.5, "z " + rover.getZ());
        assertTrue(rover.getEnergy() < 20_000);

        // Stopped beside a charged generator, it draws energy.
        player.setLastClientInput(Input.EMPTY);
        // Input.EMPTY releases the keys, and 40 ticks let the rover settle before the generator is
        // placed.
        TestHost.tick(server, 40);
        // The generator goes 1.2 blocks along +x from the rover's centre, in the block beside it
        // at y 64.
        BlockPos beside = BlockPos.containing(rover.getX() + 1.2, 64, rover.getZ());
        level.setBlock(beside, ModBlocks.PASSIVE_GENERATOR.get().defaultBlockState(), 3);
        assertInstanceOf(PassiveGeneratorBlockEntity.class, level.getBlockEntity(beside));
        int before = rover.getEnergy();
        // After 41 ticks the energy must exceed the level read just before, and the message shows
        // both values if it does not.
        TestHost.tick(server, 41);
        assertTrue(rover.getEnergy() > before, before + " -> " + rover.getEnergy());

        // Crouch-use opens the nine-slot cargo box.
        player.stopRiding();
        player.setShiftKeyDown(true);
        // With shift held, interact opens a ChestMenu whose container is the rover's own cargo, so
        // the carrots set in slot 0 go straight into the rover.
        rover.interact(player, InteractionHand.MAIN_HAND, rover.position());
        ChestMenu cargo = assertInstanceOf(ChestMenu.class, player.containerMenu);
        assertSame(rover.cargo(), cargo.getContainer());
        cargo.getSlot(0).set(new ItemStack(Items.CARROT, 5));

        // Crouch-attack packs it up: cargo dropped, charge kept on the item.
        int energy = rover.getEnergy();
        // hurtServer returns true when the crouch-attack packs the rover; the packed item must
        // then carry exactly the energy read before, and the five carrots must lie as an item
        // entity.
        assertTrue(rover.hurtServer(level, level.damageSources().playerAttack(player), 1.0F));
        assertTrue(rover.isRemoved());
        ItemStack packed = player.getInventory().getNonEquipmentItems().stream()
                .filter(s -> s.is(MarsContent.ROVER.get())).findFirst().orElseThrow();
        assertEquals(energy, packed.get(ModDataComponents.ROVER_ENERGY.get()));
        assertTrue(level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.getItem().is(Items.CARROT) && item.getItem().getCount() == 5));
    }

    @Test
    void capSeatsOwnerAndFlatBatteryAreEnforced() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = mars(server);
        ServerPlayer player = TestHost.join(server, ModDimensions.MARS_LEVEL, 0.5, 64, -8.5);
        // Four flat rovers at x -9, -5, -1 and 3 reach the cap, so the fifth at (8, 63, 8) is
        // refused with the cap key and the counts 4 4, and its stack keeps its single item.
        for (int i = 0; i < 4; i++) useOn(player, rover(0), new BlockPos(-9 + 4 * i, 63, 0));
        ItemStack fifth = rover(0);
        useOn(player, fifth, new BlockPos(8, 63, 8));
        assertEquals("item.nerospace.rover.cap 4 4", last(player));
        assertEquals(1, fifth.getCount());
        assertEquals(4, rovers(level).size());

        // A flat rover tells its driver and does not move.
        RoverEntity rover = rovers(level).getFirst();
        rover.interact(player, InteractionHand.MAIN_HAND, rover.position());
        player.setLastClientInput(new Input(true, false, false, false, false, false, false));
        // With forward held for 20 ticks, a flat rover must stay within 1e-6 of its z and send its
        // driver the flat message.
        double z = rover.getZ();
        TestHost.tick(server, 20);
        assertEquals(z, rover.getZ(), 1.0E-6);
        assertTrue(player.receivedMessages().stream().anyMatch(m -> m.getString().equals("entity.nerospace.rover.flat")));

        // Two seats; neither an occupied rover nor someone else's is packed up.
        ServerPlayer second = other(server, level, "Second");
        ServerPlayer third = other(server, level, "Third");
        // The placer already fills one seat, so the second rider takes the other seat and the
        // third is told the seats are full.
        rover.interact(second, InteractionHand.MAIN_HAND, rover.position());
        rover.interact(third, InteractionHand.MAIN_HAND, rover.position());
        assertEquals("entity.nerospace.rover.riding 0", second.receivedMessages().getLast().getString());
        assertEquals("entity.nerospace.rover.seats_full", last(third));
        // The crouch-attack is refused first while riders are aboard (occupied), then after both
        // dismount because the attacker is not the owner (not_yours); hurtServer returns false
        // both times and the rover stays.
        third.setShiftKeyDown(true);
        assertFalse(rover.hurtServer(level, level.damageSources().playerAttack(third), 1.0F));
        assertEquals("entity.nerospace.rover.occupied", last(third));
        player.stopRiding();
        second.stopRiding();
        assertFalse(rover.hurtServer(level, level.damageSources().playerAttack(third), 1.0F));
        assertEquals("entity.nerospace.rover.not_yours", last(third));
        assertFalse(rover.isRemoved());
    }
}
