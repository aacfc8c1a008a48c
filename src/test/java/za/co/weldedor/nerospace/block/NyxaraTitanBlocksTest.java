/*
 * Drives Nyxara and Titan block behaviour on a test server level and checks the results through
 * block states, dropped items and player status. The first test grows a budding crystal for 400
 * ticks, then removes the bud and expects every attached cluster to break and drop shards. It then
 * steps a player onto a rose crystal and drops the player onto a row of crazed crystal. The second
 * test puts a burning player into a methane source block. Both tests get the server and level from
 * BlockHost and join players through TestHost, so they share the world those hosts keep.
 */
package za.co.weldedor.nerospace.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;
import za.co.weldedor.nerospace.world.planet.nyxara.block.NyxCrystalClusterBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.RoseCrystalBlock;
import za.co.weldedor.nerospace.world.planet.titan.TitanContent;

/** Nyxara and Titan blocks through steps, falls and ticks on the host. */
class NyxaraTitanBlocksTest {

    @Test
    void nyxaraBudsGrowClustersThatPopWithoutSupportRoseGlowsUnderfootAndCrazedCrystalShatters() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.NYXARA_LEVEL);
        BlockPos bud = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(bud, NyxaraContent.BUDDING_NYX_CRYSTAL.get().defaultBlockState());
        // Four hundred ticks give the bud's random ticks time to grow clusters. The loop counts
        // only stage 3 clusters, since only those are expected to yield a shard.
        TestHost.tick(server, 400);
        int ripe = 0;
        for (Direction d : Direction.values()) {
            var at = level.getBlockState(bud.relative(d));
            if (at.is(NyxaraContent.NYX_CRYSTAL_CLUSTER.get())) {
                // A cluster on side d must face d, pointing away from the bud it grew from.
                assertEquals(d, at.getValue(NyxCrystalClusterBlock.FACING));
                if (at.getValue(NyxCrystalClusterBlock.STAGE) == 3) ripe++;
            }
        }
        assertTrue(ripe > 0, "a bud grows clusters to the last stage");
        level.setBlockAndUpdate(bud, Blocks.AIR.defaultBlockState());
        // Clearing the bud takes away the clusters' support, so all six neighbours must turn to
        // air whatever their stage.
        for (Direction d : Direction.values()) assertTrue(level.getBlockState(bud.relative(d)).isAir());
        // Shards are summed over item entities within two blocks of the bud. Each ripe cluster
        // gives one and unripe clusters give none, so two ripe clusters must give a sum of exactly
        // 2.
        int shards = level.getEntitiesOfClass(ItemEntity.class, new AABB(bud).inflate(2)).stream()
                .filter(e -> e.getItem().is(NyxaraContent.CRYSTAL_SHARD.get())).mapToInt(e -> e.getItem().getCount()).sum();
        assertEquals(ripe, shards, "each ripe cluster drops one shard by hand");

        BlockPos rose = new BlockPos(10, 64, 0);
        level.setBlockAndUpdate(rose, NyxaraContent.ROSE_CRYSTAL.get().defaultBlockState());
        ServerPlayer player = TestHost.join(server, ModDimensions.NYXARA_LEVEL, 10.5, 65, 0.5);
        player.getAbilities().instabuild = true;
        // The player stands at y 65 just above the rose at y 64, so a tiny downward move lands on
        // it and triggers the step reaction, which lights the rose.
        player.move(MoverType.SELF, new Vec3(0, -0.01, 0));
        assertTrue(level.getBlockState(rose).getValue(RoseCrystalBlock.LIT));
        // After 60 ticks the glow has worn off and LIT is expected to be false again.
        TestHost.tick(server, 60);
        assertFalse(level.getBlockState(rose).getValue(RoseCrystalBlock.LIT));

        BlockPos crazed = new BlockPos(20, 64, 0);
        for (int i = 0; i < 3; i++) {
            level.setBlockAndUpdate(crazed.relative(Direction.EAST, i), NyxaraContent.CRAZED_CRYSTAL.get().defaultBlockState());
        }
        // The crazed row lies at x 20 to 22 on y 64, and the player starts five blocks above its
        // first block.
        player.setPos(20.5, 69, 0.5);
        // A 4.5 block fall onto the row must crack all three blocks, not only the one under the
        // player at x 20.
        player.move(MoverType.SELF, new Vec3(0, -4.5, 0));
        for (int i = 0; i < 3; i++) assertTrue(level.getBlockState(crazed.relative(Direction.EAST, i)).isAir(), "crack " + i);
    }

    @Test
    void titanMethaneChillsAndDousesANonNativeSwimmer() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.TITAN_LEVEL);
        BlockPos lake = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(lake.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(lake, TitanContent.METHANE.get().defaultBlockState());
        ServerPlayer player = TestHost.join(server, ModDimensions.TITAN_LEVEL, 0.5, 64.0, 0.5);
        // The player stands inside the methane block at y 64 while burning.
        player.igniteForSeconds(5);
        // A zero-length self move is enough to run the fluid contact, which must set frozen ticks
        // to exactly 3 and put out the fire.
        player.move(MoverType.SELF, Vec3.ZERO);
        assertEquals(3, player.getTicksFrozen());
        assertFalse(player.isOnFire());

    }
}
