/*
 * Tests Luna and Mars blocks through walking, placement, neighbour updates, ticks, use and mining.
 * Several checks put a block placed through BlockHost.place beside the same block set directly,
 * because only the player-placed one is meant to change. The Luna clock is set and then frozen, so
 * the sintering waits on a fixed time. Each stage uses its own spot in the level, ten blocks or
 * more apart, so drops and updates do not mix.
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.ore.CoreOres;
import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;
import za.co.weldedor.nerospace.world.planet.luna.block.CheeseWheelBlock;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;
import za.co.weldedor.nerospace.world.planet.mars.block.StrataBlock;

/** Luna and Mars blocks through placement, steps and ticks on the host. */
class LunaMarsBlocksTest {

    @Test
    void lunaFootprintsPlacedBasaltSintersAtNoonAndCraterGlassRelaysLight() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.LUNA_LEVEL);
        TestHost.command(server, "nerospace clock luna set 0.25");
        TestHost.command(server, "nerospace clock luna freeze");
        BlockPos ground = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(ground, LunaContent.REGOLITH.get().defaultBlockState());
        // The player starts over the regolith at x = 0.3. A step of 0.3 east with a tiny drop
        // lands the step on the block, which records a print facing the way the player faces.
        ServerPlayer player = TestHost.join(server, ModDimensions.LUNA_LEVEL, 0.3, 65, 0.5);
        player.getAbilities().instabuild = true;
        player.setYRot(-90f); // facing east
        player.setDeltaMovement(0.3, 0, 0);
        player.move(MoverType.SELF, new Vec3(0.3, -0.01, 0));
        assertTrue(level.getBlockState(ground).getValue(FootprintBlock.FOOTPRINT));
        assertEquals(Direction.EAST, level.getBlockState(ground).getValue(FootprintBlock.FACING));
        // Stone set on top must clear the footprint in the same update, with no tick.
        level.setBlockAndUpdate(ground.above(), Blocks.STONE.defaultBlockState());
        assertFalse(level.getBlockState(ground).getValue(FootprintBlock.FOOTPRINT), "weight from above smooths the print");

        BlockPos placed = new BlockPos(10, 64, 0);
        BlockPos natural = new BlockPos(12, 64, 0);
        level.setBlockAndUpdate(placed.below(), LunaContent.ANORTHOSITE.get().defaultBlockState());
        // Instabuild is set, so the placement uses no item. The placed basalt must be polished
        // after 120 ticks, while the basalt set directly stays as it is.
        BlockHost.place(player, LunaContent.LUNAR_BASALT_ITEM.get(), placed);
        level.setBlockAndUpdate(natural, LunaContent.LUNAR_BASALT.get().defaultBlockState());
        TestHost.tick(server, 120);
        assertTrue(level.getBlockState(placed).is(LunaContent.POLISHED_LUNAR_BASALT.get()));
        assertTrue(level.getBlockState(natural).is(LunaContent.LUNAR_BASALT.get()), "natural basalt never sinters");

        BlockPos lens = new BlockPos(20, 64, 0);
        level.setBlockAndUpdate(lens, LunaContent.CRATER_GLASS.get().defaultBlockState());
        // Magma beside the crater glass must set LENS to 4 through the neighbour update, with no
        // tick.
        level.setBlockAndUpdate(lens.east(), Blocks.MAGMA_BLOCK.defaultBlockState());
        assertEquals(4, level.getBlockState(lens).getValue(LightLensBlock.LENS));
    }

    @Test
    void aSwordSlicesTheCheeseWheelOneWedgeABiteUntilTheLastBiteTakesIt() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.LUNA_LEVEL);
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, LunaContent.CHEESE_WHEEL.get().defaultBlockState());
        ServerPlayer player = TestHost.join(server, ModDimensions.LUNA_LEVEL, 1.5, 64, 0.5);
        // Wheat must pass the use on and leave BITES at 0, while a sword cut adds one bite.
        assertEquals(InteractionResult.TRY_WITH_EMPTY_HAND, BlockHost.useItem(player, new ItemStack(Items.WHEAT), pos));
        assertEquals(0, level.getBlockState(pos).getValue(CheeseWheelBlock.BITES));
        BlockHost.useItem(player, new ItemStack(Items.IRON_SWORD), pos);
        assertEquals(1, level.getBlockState(pos).getValue(CheeseWheelBlock.BITES));
        // BITES is set straight to 8, so the next cut, here with an axe, is the last and removes
        // the wheel.
        level.setBlockAndUpdate(pos, level.getBlockState(pos).setValue(CheeseWheelBlock.BITES, 8));
        BlockHost.useItem(player, new ItemStack(Items.IRON_AXE), pos);
        assertTrue(level.getBlockState(pos).isAir(), "the bite after the last takes the wheel");
        // This sums every moon cheese dropped around the wheel from both cuts, so the two cuts
        // together must give 2.
        assertEquals(2, level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.0)).stream()
                .filter(e -> e.getItem().is(LunaContent.MOON_CHEESE.get())).mapToInt(e -> e.getItem().getCount()).sum());
    }

    @Test
    void hematiteBrokenWithAnIronPickaxePullsItsDropTowardThePlayer() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.MARS_LEVEL);
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        // The stone at (2, 63, 0) is the floor under the player, who joins at x = 2.5, east of the
        // ore.
        level.setBlockAndUpdate(new BlockPos(2, 63, 0), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos, CoreOres.HEMATITE_ORE.get().defaultBlockState());
        ServerPlayer player = TestHost.join(server, ModDimensions.MARS_LEVEL, 2.5, 64, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        assertTrue(player.gameMode.destroyBlock(pos));
        // The first item entity in the box is taken as the drop, and the next line checks that it
        // is raw hematite.
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.0)).getFirst();
        assertTrue(drop.getItem().is(CoreOres.RAW_HEMATITE.get()));
        TestHost.tick(server, 1);
        Vec3 pull = drop.getDeltaMovement();
        // After one server tick the drop's speed must be exactly 0.2. With x above 0.15, most of
        // that speed points east, toward the player at x = 2.5.
        assertEquals(0.2, pull.length(), 1e-6, "the server tick sets the pull");
        assertTrue(pull.x > 0.15, "toward the player to the east");
    }

    @Test
    void marsDryIceFreezesWaterColumnsGrowStrataLieAlongThePlacerAndPerchloratePoisons() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.MARS_LEVEL);
        ServerPlayer player = TestHost.join(server, ModDimensions.MARS_LEVEL, 0.5, 80, 0.5);
        player.getAbilities().instabuild = true;

        BlockPos ice = new BlockPos(0, 64, 0);
        // Water goes in first, so placing the dry ice beside it must freeze the water in that
        // update.
        level.setBlockAndUpdate(ice.north(), Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(ice, MarsContent.DRY_ICE.get().defaultBlockState());
        assertTrue(level.getBlockState(ice.north()).is(Blocks.ICE));

        BlockPos column = new BlockPos(10, 64, 0);
        level.setBlockAndUpdate(column.below(), Blocks.STONE.defaultBlockState());
        BlockHost.place(player, MarsContent.BASALT_COLUMN_ITEM.get(), column);
        // After 100 ticks the placed column must stand four segments tall, from the placed block
        // up to column.above(3), and nothing must grow at the fifth.
        TestHost.tick(server, 100);
        for (int i = 0; i < 4; i++) {
            assertTrue(level.getBlockState(column.above(i)).is(MarsContent.BASALT_COLUMN.get()), "segment " + i);
        }
        assertTrue(level.getBlockState(column.above(4)).isAir(), "a column stops at four");

        // A yaw of 0 faces south, so the first strata variant placed here must lie along Z.
        player.setYRot(0f); // facing south
        BlockPos stratum = new BlockPos(20, 64, 0);
        level.setBlockAndUpdate(stratum.below(), Blocks.STONE.defaultBlockState());
        BlockHost.place(player, MarsContent.STRATA_ITEMS.get(0).get(), stratum);
        assertEquals(Direction.Axis.Z, level.getBlockState(stratum).getValue(StrataBlock.AXIS));

        BlockPos crust = new BlockPos(30, 64, 0);
        level.setBlockAndUpdate(crust, MarsContent.PERCHLORATE_CRUST.get().defaultBlockState());
        // The player is put just above the crust, and the small drop makes the step that must
        // bring poison.
        player.setPos(30.5, 65, 0.5);
        player.move(MoverType.SELF, new Vec3(0, -0.01, 0));
        assertTrue(player.hasEffect(MobEffects.POISON));
    }
}
