/*
 * Checks the mod's creatures on a live TestHost server. Every listed entity type must be
 * registered, living ones must have default attributes, and every existing spawn egg must hatch
 * its creature on the block above the one it is used on. Breeding is driven by feeding through
 * interact and then ticking. The salvage drone's trading is driven through its MerchantMenu. Items
 * are used on blocks with RoverTest.useOn, and the ground, all and spawn helpers are
 * package-visible.
 */
package za.co.weldedor.nerospace.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;
import za.co.weldedor.nerospace.world.planet.luna.entity.MoonHopper;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;
import za.co.weldedor.nerospace.world.planet.mars.entity.SalvageDrone;

/** Each planet's creatures — eggs, attributes, the breeding brain, the salvage drone's trades. */
class FaunaTest {
    /**
     * Registry paths in the nerospace namespace; each must name an entity type, while a spawn egg,
     * at the path plus _spawn_egg, is optional.
     */
    private static final List<String> CREATURES = List.of("lantern_drifter", "vent_ray", "shell_skater", "moon_hopper",
            "dust_strider", "salvage_drone", "dust_devil", "dusk_moth", "methane_skimmer", "dune_drifter",
            "meadow_loper", "ember_strutter", "woolly_drift");
    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("nerospace", path);
    }

    /**
     * Lays a 17 by 17 stone floor at y 63 around the overworld origin, so mobs placed at y 64
     * stand on it; flag 3 updates neighbours and notifies clients.
     */
    static ServerLevel ground(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.OVERWORLD);
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        return level;
    }

    /**
     * Only live entities of the class are listed; removed ones are filtered out so dead or packed
     * entities are not counted.
     */
    static <T> List<T> all(ServerLevel level, Class<T> type) {
        return level.getAllEntities().stream().filter(e -> type.isInstance(e) && !e.isRemoved()).map(type::cast).toList();
    }

    @Test
    void everyCreatureIsRegisteredWithItsAttributesAndEveryEggHatchesItsCreature() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = ground(server);
        ServerPlayer player = TestHost.join(server, ModDimensions.OVERWORLD, 0.5, 64, 0.5);
        // Each egg is used one block further along x from -7 on row z 5; even all 13 creatures
        // would end at x 5, still on the floor.
        int x = -7;
        for (String name : CREATURES) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id(name)).orElseThrow(() -> new AssertionError(name));
            // Only types whose instance is a LivingEntity must have registered default attributes.
            if (type.create(level, EntitySpawnReason.SPAWN_ITEM_USE) instanceof LivingEntity) {
                assertTrue(DefaultAttributes.hasSupplier(type), name);
            }
            var egg = BuiltInRegistries.ITEM.getOptional(id(name + "_spawn_egg"));
            if (egg.isEmpty()) continue;
            ItemStack stack = new ItemStack(egg.get());
            BlockPos at = new BlockPos(x++, 63, 5);
            RoverTest.useOn(player, stack, at);
            // The used egg is consumed, leaving the one-item stack empty.
            assertTrue(stack.isEmpty(), name);
            // The hatched mob must stand in the block above the target, at at.above().
            assertTrue(level.getAllEntities().stream().anyMatch(e -> e.getType() == type
                    && e.blockPosition().equals(at.above())), name + " not hatched");
        }
    }

    @Test
    void fedLivestockBreedsWithinItsOwnTypeOnly() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = ground(server);
        ServerPlayer player = TestHost.join(server, ModDimensions.OVERWORLD, 0.5, 64, 0.5);
        // The two hoppers stand side by side at x 0 and 1, and the loper and strutter at x 4 and
        // 5.
        Animal a = spawn(level, LunaContent.MOON_HOPPER.get(), 0);
        Animal b = spawn(level, LunaContent.MOON_HOPPER.get(), 1);
        Animal loper = spawn(level, ModEntities.MEADOW_LOPER.get(), 4);
        Animal strutter = spawn(level, ModEntities.EMBER_STRUTTER.get(), 5);
        // Wheat does nothing for a hopper; it is the loper body's food.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT, 8));
        a.interact(player, InteractionHand.MAIN_HAND, a.position());
        assertFalse(a.isInLove());
        loper.interact(player, InteractionHand.MAIN_HAND, loper.position());
        strutter.interact(player, InteractionHand.MAIN_HAND, strutter.position());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CARROT, 8));
        a.interact(player, InteractionHand.MAIN_HAND, a.position());
        b.interact(player, InteractionHand.MAIN_HAND, b.position());
        // Eight carrots minus one per hopper leaves 6, showing both hoppers took the food.
        assertEquals(6, player.getMainHandItem().getCount());
        // After 120 ticks the two fed hoppers must have produced exactly one baby, making three
        // hoppers.
        TestHost.tick(server, 120);
        assertEquals(3, all(level, MoonHopper.class).size());
        assertEquals(1, all(level, MoonHopper.class).stream().filter(Animal::isBaby).count());
        // A loper and a strutter share a class but not a type: no young.
        assertEquals(2, all(level, MeadowLoper.class).size());
    }

    /**
     * The cast means only Animal types may be passed; snapTo puts the mob at x + 0.5 on the floor
     * with zero rotation.
     */
    static Animal spawn(ServerLevel level, EntityType<?> type, int x) {
        Animal animal = (Animal) type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        animal.snapTo(x + 0.5, 64, 0.5, 0, 0);
        level.addFreshEntity(animal);
        return animal;
    }

    @Test
    void theSalvageDroneTradesWithOnePlayerAtATimeWhoPaysAndTakesTheResult() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.getLevel(ModDimensions.MARS_LEVEL);
        ServerPlayer player = TestHost.join(server, ModDimensions.MARS_LEVEL, 0.5, 64, 0.5);
        // The drone is spawned one block from the player on Mars.
        SalvageDrone drone = (SalvageDrone) MarsContent.SALVAGE_DRONE.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        drone.snapTo(1.5, 64, 0.5, 0, 0);
        level.addFreshEntity(drone);
        // The first interaction opens a merchant menu with at least one offer.
        drone.interact(player, InteractionHand.MAIN_HAND, drone.position());
        assertInstanceOf(MerchantMenu.class, player.containerMenu);
        assertFalse(drone.getOffers().isEmpty());
        ServerPlayer second = new ServerPlayer(server, level, "Second");
        server.getPlayerList().placeNewPlayer(second);
        // While the first player is trading, a second player's interaction does not open a
        // merchant menu.
        drone.interact(second, InteractionHand.MAIN_HAND, drone.position());
        assertFalse(second.containerMenu instanceof MerchantMenu);
        MerchantMenu menu = (MerchantMenu) player.containerMenu;
        // Offer 0 is selected and four emeralds go into the first payment slot; quick-moving slot
        // 2, the result slot, buys once.
        menu.setSelectionHint(0);
        menu.getSlot(0).set(new ItemStack(Items.EMERALD, 4));
        ItemStack sold = drone.getOffers().get(0).getResult();
        menu.quickMoveStack(player, 2);
        // One emerald is left, so the trade took 3 of the 4; the result slot is empty, the sold
        // item is in inventory slot 8, and the offer counts one use.
        assertEquals(1, menu.getSlot(0).getItem().getCount());
        assertTrue(menu.getSlot(2).getItem().isEmpty());
        assertTrue(ItemStack.matches(sold, player.getInventory().getItem(8)));
        assertEquals(1, drone.getOffers().get(0).getUses());
    }
}
