/*
 * Tests Cindara and Europa blocks as they react through neighbour updates, movement, ticks, use
 * and mining, on a fresh server from BlockHost.server(). Several reactions are checked straight
 * after setBlockAndUpdate with no tick between. Those must therefore happen in the neighbour
 * update that placing a block sets off. Other reactions wait on TestHost.tick. saltNear adds up
 * the brine salt dropped around a mined block for the wet-seam check.
 */
package za.co.weldedor.nerospace.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.ore.CoreOres;
import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModTags;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.cindara.CindaraContent;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;
import za.co.weldedor.nerospace.world.planet.europa.block.EuropiumLampBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.HydrothermalVentBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.WarmBasaltBlock;

/** Cindara and Europa blocks through the host's block hooks. */
class CindaraEuropaBlocksTest {

    @Test
    void cindaraEmbersQuenchSulfurBurnsOutAndDeepAshSlowsThenMeltsByLava() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.CINDARA_LEVEL);
        BlockPos ember = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(ember, CindaraContent.EMBER_CRACKED_ASHSTONE.get().defaultBlockState());
        // Water placed beside the ember-cracked ashstone must turn it to plain ashstone at once,
        // with no tick.
        level.setBlockAndUpdate(ember.east(), Blocks.WATER.defaultBlockState());
        assertTrue(level.getBlockState(ember).is(CindaraContent.ASHSTONE.get()));

        BlockPos crust = new BlockPos(10, 64, 0);
        level.setBlockAndUpdate(crust, CindaraContent.SULFUR_CRUST.get().defaultBlockState());
        // Fire on top of the sulfur crust must likewise turn it to ashstone within the update
        // itself.
        level.setBlockAndUpdate(crust.above(), Blocks.FIRE.defaultBlockState());
        assertTrue(level.getBlockState(crust).is(CindaraContent.ASHSTONE.get()));

        BlockPos ash = new BlockPos(20, 64, 0);
        level.setBlockAndUpdate(ash.below(), CindaraContent.ASHSTONE.get().defaultBlockState());
        // The ash layer sits on ashstone with three layers, the count that the slowdown assertion
        // names.
        level.setBlockAndUpdate(ash, CindaraContent.ASH_LAYER.get().defaultBlockState().setValue(SnowLayerBlock.LAYERS, 3));
        ServerPlayer player = TestHost.join(server, ModDimensions.CINDARA_LEVEL, 20.5, 64.2, 0.2);
        // The small drop settles the player onto the ash before the walking step is measured.
        player.move(MoverType.SELF, new Vec3(0, -0.1, 0));
        player.move(MoverType.SELF, new Vec3(0, 0, 0.5));
        // A 0.5 step scaled by 0.7 covers 0.35, so the player must end at z = 0.2 + 0.35 = 0.55.
        assertEquals(0.2 + 0.5 * 0.7, player.getZ(), 1e-6, "three layers of ash slow a walker to 0.7");

        // Lava to the east eats the ash: the layers go from 3 to 2 after one tick and to air after
        // two more ticks.
        level.setBlockAndUpdate(ash.east(), Blocks.LAVA.defaultBlockState());
        TestHost.tick(server, 1);
        assertEquals(2, level.getBlockState(ash).getValue(SnowLayerBlock.LAYERS));
        TestHost.tick(server, 2);
        assertTrue(level.getBlockState(ash).isAir());
    }

    @Test
    void softAshstoneBreaksAtOnceOnlyWithAPickaxeInTheMainHand() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.CINDARA_LEVEL);
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, CindaraContent.ASHSTONE.get().defaultBlockState());
        ServerPlayer player = TestHost.join(server, ModDimensions.CINDARA_LEVEL, 1.5, 64, 0.5);
        // getDestroyProgress is the fraction of the break done per tick, so a value under 0.1
        // means more than ten ticks bare-handed.
        float bare = level.getBlockState(pos).getDestroyProgress(player, level, pos);
        assertTrue(bare < 0.1F, "bare-handed it takes a while");
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.IRON_PICKAXE));
        // A pickaxe in the off hand must leave the progress exactly equal to the bare-handed
        // value.
        assertEquals(bare, level.getBlockState(pos).getDestroyProgress(player, level, pos), "the off hand does not count");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        // A progress of 1.0 means the block breaks in a single tick.
        assertEquals(1.0F, level.getBlockState(pos).getDestroyProgress(player, level, pos));
    }

    @Test
    void europaVentMeltsIceWarmsBasaltInAChainAndTheLampToggles() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.EUROPA_LEVEL);
        BlockPos vent = new BlockPos(0, 40, 0);
        level.setBlockAndUpdate(vent, EuropaContent.HYDROTHERMAL_VENT.get().defaultBlockState());
        // The vent starts inactive and must switch on in the update caused by the water above it,
        // with no tick.
        assertFalse(level.getBlockState(vent).getValue(HydrothermalVentBlock.ACTIVE));
        level.setBlockAndUpdate(vent.above(), Blocks.WATER.defaultBlockState());
        assertTrue(level.getBlockState(vent).getValue(HydrothermalVentBlock.ACTIVE));

        // Ice beside the now-active vent melts straight away, with no tick.
        level.setBlockAndUpdate(vent.north(), EuropaContent.EUROPA_ICE.get().defaultBlockState());
        assertTrue(level.getBlockState(vent.north()).is(Blocks.WATER), "ice beside an active vent melts");

        level.setBlockAndUpdate(vent.east(), EuropaContent.VENT_BASALT.get().defaultBlockState());
        // This lays a row of three basalt blocks eastward from the vent.
        level.setBlockAndUpdate(vent.relative(net.minecraft.core.Direction.EAST, 2), EuropaContent.VENT_BASALT.get().defaultBlockState());
        level.setBlockAndUpdate(vent.relative(net.minecraft.core.Direction.EAST, 3), EuropaContent.VENT_BASALT.get().defaultBlockState());
        // After five ticks the warmth must run along the row, with each block one more than its
        // western neighbour: 1, 2, 3.
        TestHost.tick(server, 5);
        assertEquals(1, level.getBlockState(vent.east()).getValue(WarmBasaltBlock.DISTANCE));
        assertEquals(2, level.getBlockState(vent.relative(net.minecraft.core.Direction.EAST, 2)).getValue(WarmBasaltBlock.DISTANCE));
        assertEquals(3, level.getBlockState(vent.relative(net.minecraft.core.Direction.EAST, 3)).getValue(WarmBasaltBlock.DISTANCE));

        // The lamp sits at (5, 40, 5), away from the vent row, and it is off by default.
        BlockPos lamp = new BlockPos(5, 40, 5);
        level.setBlockAndUpdate(lamp, EuropaContent.EUROPIUM_LAMP.get().defaultBlockState());
        ServerPlayer player = TestHost.join(server, ModDimensions.EUROPA_LEVEL, 5.5, 41, 5.5);
        // One empty-hand use must turn LIT on, and the light emission must follow it.
        BlockHost.use(player, lamp);
        assertTrue(level.getBlockState(lamp).getValue(EuropiumLampBlock.LIT));
        assertTrue(level.getBlockState(lamp).getLightEmission() > 0);
    }

    @Test
    void aPlayerMiningBrineSaltOreBesideBrineGetsTheWetSeamYield() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.EUROPA_LEVEL);
        ServerPlayer player = TestHost.join(server, ModDimensions.EUROPA_LEVEL, 0.5, 70, 0.5);
        ItemStack pick = new ItemStack(Items.SHEARS);
        // The shears' TOOL component is replaced with one rule. The rule marks every block in
        // ModTags.Blocks.ORES as correct for drops, with a default speed of 1.0 and one point of
        // damage per block mined.
        pick.set(DataComponents.TOOL, new Tool(List.of(new Tool.Rule(ModTags.Blocks.ORES, Optional.empty(), Optional.of(true))), 1.0F, 1));
        player.setItemInHand(InteractionHand.MAIN_HAND, pick);
        BlockPos dry = new BlockPos(0, 64, 0);
        BlockPos wet = new BlockPos(10, 64, 0);
        level.setBlockAndUpdate(dry, CoreOres.BRINE_SALT_ORE.get().defaultBlockState());
        level.setBlockAndUpdate(wet, CoreOres.BRINE_SALT_ORE.get().defaultBlockState());
        // Only the ore at x = 10 gets brine beside it, so the two breaks differ in that alone.
        level.setBlockAndUpdate(wet.east(), EuropaContent.BRINE.get().defaultBlockState());
        assertTrue(player.gameMode.destroyBlock(dry));
        assertTrue(player.gameMode.destroyBlock(wet));
        // The dry seam must give exactly one salt, and the wet seam more than one.
        assertEquals(1, saltNear(level, dry));
        assertTrue(saltNear(level, wet) > 1, "a wet seam multiplies the salt");
    }

    private static int saltNear(ServerLevel level, BlockPos pos) {
        // Only brine salt within one block of pos is summed; with the ores ten apart, the two
        // counts stay separate.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.0))
                .stream().filter(e -> e.getItem().is(CoreOres.BRINE_SALT.get())).mapToInt(e -> e.getItem().getCount()).sum();
    }
}
