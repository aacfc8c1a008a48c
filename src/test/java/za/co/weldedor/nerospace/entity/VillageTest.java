/*
 * Checks alien villages in two parts. The culture lookup must map six planet levels to their
 * cultures and the overworld, Luna, Mars and station levels to none, and every culture's trade
 * table must resolve to offers. Then two village cores on Greenxertz are used by two players. The
 * first user is recorded as owner in VillageCoreLedger, breaking a core drops it from the ledger,
 * and the ledger is read back after a restart on the same world directory.
 */
package za.co.weldedor.nerospace.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.village.AlienTrades;
import za.co.weldedor.nerospace.village.VillageContent;
import za.co.weldedor.nerospace.village.VillageCoreLedger;
import za.co.weldedor.nerospace.village.VillagerCulture;
import za.co.weldedor.nerospace.village.VillagerCultures;

/** A culture per planet, its trade table, and the village core's claim and ledger. */
class VillageTest {

    @Test
    void eachPlanetHasItsCultureAndEachCultureTradesItsOwnGoods() {
        // Only the start is needed: the culture and trade lookups here use no server level.
        TestHost.start();
        Map<ResourceKey<Level>, VillagerCulture> expected = Map.of(
                ModDimensions.GREENXERTZ_LEVEL, VillagerCultures.XERTZ, ModDimensions.CINDARA_LEVEL, VillagerCultures.EMBER_KIN,
                ModDimensions.GLACIRA_LEVEL, VillagerCultures.FROSTBOUND, ModDimensions.NYXARA_LEVEL, VillagerCultures.DUSKBORN,
                ModDimensions.EUROPA_LEVEL, VillagerCultures.BRINEKIN, ModDimensions.TITAN_LEVEL, VillagerCultures.HAZEBORN);
        expected.forEach((dim, culture) -> assertEquals(Optional.of(culture), VillagerCultures.forDimension(dim), dim.toString()));
        for (ResourceKey<Level> none : List.of(ModDimensions.OVERWORLD, ModDimensions.LUNA_LEVEL, ModDimensions.MARS_LEVEL,
                ModDimensions.STATION_LEVEL)) {
            assertEquals(Optional.empty(), VillagerCultures.forDimension(none), none.toString());
        }
        for (VillagerCulture culture : VillagerCultures.ALL) {
            MerchantOffers offers = AlienTrades.resolve(culture.trades(), 5);
            assertFalse(offers.isEmpty(), culture.id());
            // size > size(1) - 1 means the list resolved with 5 is at least as long as the one
            // resolved with 1; for example, 3 offers with 1 allows 3 or more with 5.
            assertTrue(offers.size() > AlienTrades.resolve(culture.trades(), 1).size() - 1, culture.id());
        }
        assertFalse(AlienTrades.resolve(AlienTrades.SALVAGE_TABLE, 1).isEmpty());
        // An unknown culture id gives a table with no rows rather than an error.
        assertTrue(AlienTrades.table("nerospace:nobody").rowsUpTo(5).isEmpty());
    }

    @Test
    void theFirstUserClaimsTheCoreTheLedgerKeepsItAcrossARestartAndForgetsItWhenBroken() {
        Path world = TestHost.temp("nerospace-world");
        MinecraftServer server = TestHost.server(world);
        ServerLevel level = server.getLevel(ModDimensions.GREENXERTZ_LEVEL);
        BlockPos core = new BlockPos(4, 70, 4);
        BlockPos broken = new BlockPos(-4, 70, 4);
        // Two cores are placed on Greenxertz at y 70: one is kept and one is broken later.
        level.setBlock(core, VillageContent.VILLAGE_CORE.get().defaultBlockState(), 3);
        level.setBlock(broken, VillageContent.VILLAGE_CORE.get().defaultBlockState(), 3);
        ServerPlayer finder = TestHost.join(server, ModDimensions.GREENXERTZ_LEVEL, 4.5, 71, 6.5);
        ServerPlayer late = new ServerPlayer(server, level, "Late");
        server.getPlayerList().placeNewPlayer(late);
        // At each core the first player uses it before the second, so the first use claims it and
        // the later one claims nothing.
        for (BlockPos at : List.of(core, broken)) {
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(at), Direction.UP, at, false);
            level.getBlockState(at).useWithoutItem(level, finder, hit);
            level.getBlockState(at).useWithoutItem(level, late, hit);
        }
        TestHost.tick(server, 1);
        // Ledger entries are keyed by the level id string and the block position packed by asLong.
        VillageCoreLedger.CoreLoc loc = new VillageCoreLedger.CoreLoc("nerospace:greenxertz", core.asLong());
        VillageCoreLedger.CoreLoc gone = new VillageCoreLedger.CoreLoc("nerospace:greenxertz", broken.asLong());
        assertEquals(java.util.Set.of(loc, gone), java.util.Set.copyOf(VillageCoreLedger.get(server).ownedBy(finder.getUUID())));
        assertEquals(List.of(), VillageCoreLedger.get(server).ownedBy(late.getUUID()));
        // The core is broken by the player who does not own it, yet it still leaves the owner's
        // list, so breaking a core forgets it whoever breaks it.
        late.gameMode.destroyBlock(broken);
        assertEquals(List.of(loc), VillageCoreLedger.get(server).ownedBy(finder.getUUID()));
        // Stopping the server saves the ledger, and a new server on the same directory must load
        // the one remaining core.
        server.stopServer();

        // The ledger is saved data: it outlives the restart.
        assertEquals(List.of(loc), VillageCoreLedger.get(TestHost.server(world)).ownedBy(finder.getUUID()));
    }
}
