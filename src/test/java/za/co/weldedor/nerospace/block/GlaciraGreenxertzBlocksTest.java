/*
 * Tests Glacira and Greenxertz blocks through item use, ticks, weather and clock commands,
 * movement and sleep. The Glacira test sets the planet clock and then freezes it, so that
 * tick-driven blocks see a fixed time while the test waits. Each test places all its blocks in one
 * level and then checks them in stages, so positions are spread out. Later stages run on the state
 * the earlier ones left behind.
 */
package za.co.weldedor.nerospace.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.glacira.GlaciraContent;
import za.co.weldedor.nerospace.world.planet.greenxertz.GreenxertzContent;

/** Glacira and Greenxertz blocks through the host's block hooks and the weather. */
class GlaciraGreenxertzBlocksTest {

    @Test
    void anAxeStripsBioBarkKeepingItsAxisAndWears() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.GREENXERTZ_LEVEL);
        BlockPos pos = new BlockPos(0, 64, 0);
        // The log is set on the X axis so that a strip which reset the axis would show up.
        level.setBlockAndUpdate(pos, GreenxertzContent.BIO_BARK_LOG.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.X));
        ServerPlayer player = TestHost.join(server, ModDimensions.GREENXERTZ_LEVEL, 1.5, 64, 0.5);
        // Wheat must pass the use on and leave the log as it was.
        assertEquals(InteractionResult.TRY_WITH_EMPTY_HAND, BlockHost.useItem(player, new ItemStack(Items.WHEAT), pos));
        assertTrue(level.getBlockState(pos).is(GreenxertzContent.BIO_BARK_LOG.get()));
        ItemStack axe = new ItemStack(Items.IRON_AXE);
        // A fresh axe must strip the log, keep the X axis and take exactly one point of damage.
        assertEquals(InteractionResult.SUCCESS, BlockHost.useItem(player, axe, pos));
        assertTrue(level.getBlockState(pos).is(GreenxertzContent.STRIPPED_BIO_BARK_LOG.get()));
        assertEquals(Direction.Axis.X, level.getBlockState(pos).getValue(BlockStateProperties.AXIS));
        assertEquals(1, axe.getDamageValue());
    }

    @Test
    void glaciraAuroraGlowsAtNightGeyserLaunchesCrystalsGrowAfterDustAndMethaneIceBlows() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.GLACIRA_LEVEL);
        // The value is set and then frozen, so the clock stays at it through all the ticks below.
        TestHost.command(server, "nerospace clock glacira set 0.75");
        TestHost.command(server, "nerospace clock glacira freeze");
        BlockPos aurora = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(aurora, GlaciraContent.AURORA_STONE.get().defaultBlockState());
        BlockPos geyser = new BlockPos(4, 64, 4);
        level.setBlockAndUpdate(geyser, GlaciraContent.FROZEN_GEYSER.get().defaultBlockState());
        BlockPos crystal = new BlockPos(8, 64, 8);
        level.setBlockAndUpdate(crystal, GlaciraContent.FROST_CRYSTAL_CLUSTER.get().defaultBlockState());
        BlockPos methane = new BlockPos(12, 64, 0);
        level.setBlockAndUpdate(methane, GlaciraContent.METHANE_ICE.get().defaultBlockState());
        // The player stands right above the geyser at (4, 64, 4), so a launch shows up in the
        // player's own motion.
        ServerPlayer player = TestHost.join(server, ModDimensions.GLACIRA_LEVEL, 4.5, 65, 4.5);
        player.getAbilities().instabuild = true; // no oxygen drain while the blocks run

        TestHost.tick(server, 80);
        // After 80 ticks the upward speed must be above 1.0.
        assertTrue(player.getDeltaMovement().y > 1.0, "the charged geyser throws the player up");
        // 121 more ticks, 201 in all, pass before the aurora stone must be lit.
        TestHost.tick(server, 121);
        assertTrue(level.getBlockState(aurora).getValue(BlockStateProperties.LIT));

        // Forty ticks of weather at 0.8, then forty clear ticks, must take the cluster to STAGE 1;
        // growth is checked only after the clear spell.
        TestHost.command(server, "nerospace weather glacira start 0.8");
        TestHost.tick(server, 40);
        TestHost.command(server, "nerospace weather glacira clear");
        TestHost.tick(server, 40);
        assertEquals(1, level.getBlockState(crystal).getValue(CrystalStageBlock.STAGE));

        // Fire two blocks east of the methane ice must set it off within 41 ticks.
        level.setBlockAndUpdate(methane.relative(Direction.EAST, 2), Blocks.FIRE.defaultBlockState());
        TestHost.tick(server, 41);
        assertTrue(level.getBlockState(methane).isAir(), "a flame two blocks off sets the methane ice off");
    }

    @Test
    void greenxertzPodBurstsIntoSporesVineGrowsGlowcapNeedsSoilAndBioBarkHealsOnWaking() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.GREENXERTZ_LEVEL);
        BlockPos pod = new BlockPos(0, 65, 0);
        level.setBlockAndUpdate(pod.below(), GreenxertzContent.XERTZ_SOIL.get().defaultBlockState());
        level.setBlockAndUpdate(pod, GreenxertzContent.SPORE_POD.get().defaultBlockState());
        ServerPlayer player = TestHost.join(server, ModDimensions.GREENXERTZ_LEVEL, 0.5, 65.5, 0.5);
        player.getAbilities().instabuild = true; // no oxygen drain while the blocks run
        // Starting at y 65.5 and moving down 0.2 walks the player into the pod, which sits at y
        // 65.
        player.move(MoverType.SELF, new Vec3(0, -0.2, 0));
        assertTrue(level.getBlockState(pod).isAir(), "walking into a pod bursts it");
        // Exactly one spore cloud must be within two blocks, and the player must already have
        // nausea.
        assertEquals(1, level.getEntitiesOfClass(AreaEffectCloud.class, new AABB(pod).inflate(2)).size());
        assertTrue(player.hasEffect(MobEffects.NAUSEA));

        BlockPos vine = new BlockPos(10, 80, 0);
        // The vine hangs from soil above it at y 80, and it must have grown one block down after
        // 200 ticks.
        level.setBlockAndUpdate(vine.above(), GreenxertzContent.XERTZ_SOIL.get().defaultBlockState());
        level.setBlockAndUpdate(vine, GreenxertzContent.XERTZ_VINE.get().defaultBlockState());
        BlockPos cap = new BlockPos(20, 65, 0);
        level.setBlockAndUpdate(cap.below(), GreenxertzContent.XERTZ_SOIL.get().defaultBlockState());
        level.setBlockAndUpdate(cap, GreenxertzContent.GLOWCAP_FUNGUS.get().defaultBlockState());
        TestHost.tick(server, 200);
        assertTrue(level.getBlockState(vine.below()).is(GreenxertzContent.XERTZ_VINE.get()), "the vine tip grows down");
        // Swapping the soil under the glowcap for stone must pop it in that update, with no tick.
        level.setBlockAndUpdate(cap.below(), Blocks.STONE.defaultBlockState());
        assertTrue(level.getBlockState(cap).isAir(), "a glowcap off xertz soil pops");

        // Stripped bio-bark two blocks off the sleeping spot is what the healing depends on.
        level.setBlockAndUpdate(new BlockPos(2, 65, 2), GreenxertzContent.STRIPPED_BIO_BARK_LOG.get().defaultBlockState());
        // Health is set to 10, so any healing shows as a value above 10.
        player.setHealth(10f);
        player.startSleeping(new BlockPos(0, 65, 0));
        // The 101 ticks take the sleep counter past the 100 ticks that vanilla needs for a full
        // sleep. One more tick after waking is needed before the heal and the regeneration effect
        // appear.
        TestHost.tick(server, 101);
        player.stopSleepInBed(false, true);
        TestHost.tick(server, 1);
        assertTrue(player.getHealth() > 10f, "waking beside stripped bio-bark heals");
        assertTrue(player.hasEffect(MobEffects.REGENERATION));
    }
}
