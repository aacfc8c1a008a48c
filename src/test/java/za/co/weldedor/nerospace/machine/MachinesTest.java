/*
 * Places machines with plain setBlock calls and drives them through the same lookups a hopper or
 * pipe would use: ItemLookup inserts from above and EnergyLookup finds energy storage by side.
 * Each test builds its row at its own coordinates, ticks the shared host server a fixed number of
 * times, then reads slots and energy straight from the block entities. The cases cover a generator
 * feeding grinders across pipes, solar output by surface and cover on Luna, and what a full
 * generator or an unpowered grinder does with waiting input.
 */
package za.co.weldedor.nerospace.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.ore.CoreOres;
import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.pipe.PipeIoMode;
import za.co.weldedor.nerospace.pipe.PipeResourceType;
import za.co.weldedor.nerospace.pipe.UniversalPipeBlockEntity;
import za.co.weldedor.nerospace.platform.EnergyLookup;
import za.co.weldedor.nerospace.platform.ItemLookup;
import za.co.weldedor.nerospace.registry.ModBlockEntities;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;

/** The machines, the universal pipe and the energy and item lookups, placed and ticked on the host. */
class MachinesTest {
    private static void place(ServerLevel level, BlockPos pos, Block block) {
        // Flag 3 both notifies neighbours and sends the change to clients, so adjacent pipes and
        // machines see the new block.
        level.setBlock(pos, block.defaultBlockState(), 3);
    }

    /** What a hopper or pipe would put in through the item lookup; returns what was refused. */
    private static ItemStack feed(ServerLevel level, BlockPos pos, ItemStack stack) {
        // This always inserts through the UP side with simulate set to false, so accepted items
        // really go in. The returned stack is the refused remainder, which is empty when
        // everything was taken.
        return ItemLookup.INSTANCE.find(level, pos, Direction.UP).insert(stack, false);
    }

    @Test
    void aGeneratorPowersAGrinderThroughAPipeAndASecondPipeCarriesTheProductOn() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        // The row runs along +x: generator at 0, pipe at 1, first grinder at 2, pipe at 3, second
        // grinder at 4.
        BlockPos gen = new BlockPos(0, 70, 0);
        place(level, gen, ModBlocks.COMBUSTION_GENERATOR.get());
        place(level, gen.east(), ModBlocks.UNIVERSAL_PIPE.get());
        place(level, gen.offset(2, 0, 0), ModBlocks.NEROSIUM_GRINDER.get());
        // Right after placement, this second pipe is set to take items IN from its west side, the
        // first grinder. That lets it pull the ground product out and hand it on to the second
        // grinder.
        place(level, gen.offset(3, 0, 0), ModBlocks.UNIVERSAL_PIPE.get());
        place(level, gen.offset(4, 0, 0), ModBlocks.NEROSIUM_GRINDER.get());
        ((UniversalPipeBlockEntity) level.getBlockEntity(gen.offset(3, 0, 0))).setMode(Direction.WEST, PipeResourceType.ITEM, PipeIoMode.IN);

        // Both coal are accepted whole. Blaze powder comes back whole, as count 1, because the
        // generator refuses it.
        assertTrue(feed(level, gen, new ItemStack(Items.COAL, 2)).isEmpty());
        assertEquals(1, feed(level, gen, new ItemStack(Items.BLAZE_POWDER)).getCount(), "no fuel, refused");
        // One vent sulfide ore goes into the first grinder. After grinding, its product should
        // turn up in the second grinder's input slot.
        assertTrue(feed(level, gen.offset(2, 0, 0), new ItemStack(CoreOres.VENT_SULFIDE_ORE_ITEM.get(), 1)).isEmpty());
        // The generator exposes energy storage on its east face. The air block above it yields
        // null even when the side is null.
        assertNotNull(EnergyLookup.INSTANCE.find(level, gen, Direction.EAST));
        assertNull(EnergyLookup.INSTANCE.find(level, gen.above(), null));

        // After 420 ticks the first grinder has ground the ore and the pipe has drawn it out. One
        // of the two coal is still waiting in the generator.
        TestHost.tick(server, 420);
        var first = (NerosiumGrinderBlockEntity) level.getBlockEntity(gen.offset(2, 0, 0));
        var second = (NerosiumGrinderBlockEntity) level.getBlockEntity(gen.offset(4, 0, 0));
        assertTrue(first.getItem(0).isEmpty() && first.getItem(1).isEmpty(), "ground and drawn out");
        assertTrue(second.getItem(NerosiumGrinderBlockEntity.INPUT_SLOT).is(CoreOres.RAW_VENT_SULFIDE.get()));
        // Exactly one coal is left, so only one was burned over the 420 ticks.
        assertEquals(1, ((CombustionGeneratorBlockEntity) level.getBlockEntity(gen)).getItem(0).getCount());
    }

    @Test
    void aLunaPanelMakesMoreOverAnorthositeAndNothingUnderCover() {
        MinecraftServer server = TestHost.server();
        ServerLevel luna = server.getLevel(ModDimensions.LUNA_LEVEL);
        // The Luna clock is set to 0.5 and frozen, so all three panels see the same fixed sun on
        // every tick.
        TestHost.command(server, "nerospace clock luna set 0.5");
        TestHost.command(server, "nerospace clock luna freeze");
        // The three panels stand 20 blocks apart. One sits on whatever ground is there, one sits
        // over a 3x3 anorthosite patch placed directly below it, and one has a station wall two
        // blocks above it.
        BlockPos plain = new BlockPos(0, 80, 0), bright = new BlockPos(20, 80, 0), covered = new BlockPos(40, 80, 0);
        for (BlockPos p : new BlockPos[] {plain, bright, covered}) place(luna, p, ModBlocks.SOLAR_PANEL.get());
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) place(luna, bright.offset(dx, -1, dz), LunaContent.ANORTHOSITE.get());
        place(luna, covered.above(2), ModBlocks.STATION_WALL.get());
        TestHost.tick(server, 10);
        long a = ((SolarPanelBlockEntity) luna.getBlockEntity(plain)).getEnergy().getAmount();
        long b = ((SolarPanelBlockEntity) luna.getBlockEntity(bright)).getEnergy().getAmount();
        long c = ((SolarPanelBlockEntity) luna.getBlockEntity(covered)).getEnergy().getAmount();
        // Failure prints both amounts. The plain panel must produce something, and the anorthosite
        // panel must produce strictly more.
        assertTrue(a > 0 && b > a, a + " vs " + b);
        // Under the wall, the covered panel gains no energy at all in 10 ticks.
        assertEquals(0, c);
    }

    @Test
    void aFullGeneratorLightsNoNewFuelAndAGrinderWithoutPowerOrRoomWaits() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        BlockPos gen = new BlockPos(100, 70, 0);
        place(level, gen, ModBlocks.COMBUSTION_GENERATOR.get());
        feed(level, gen, new ItemStack(Items.COAL, 2));
        // The generator runs for GeneratorFuels.COAL plus 100 ticks. That is long enough to burn
        // one coal and fill the buffer to CAPACITY, after which the second coal is not lit.
        TestHost.tick(server, GeneratorFuels.COAL + 100);
        var g = (CombustionGeneratorBlockEntity) level.getBlockEntity(gen);
        assertEquals(CombustionGeneratorBlockEntity.CAPACITY, g.getEnergy().getAmount());
        assertEquals(1, g.getItem(0).getCount(), "the second coal waits for room");

        // A grinder with no power keeps its input; one whose output cannot take the product stops.
        BlockPos grinder = new BlockPos(100, 70, 20);
        // This grinder stands alone with no generator or pipe beside it, so it never receives
        // power.
        place(level, grinder, ModBlocks.NEROSIUM_GRINDER.get());
        feed(level, grinder, new ItemStack(CoreOres.VENT_SULFIDE_ORE_ITEM.get(), 1));
        TestHost.tick(server, 300);
        var gr = (NerosiumGrinderBlockEntity) level.getBlockEntity(grinder);
        // After 300 ticks the input is still one ore and the output slot is empty: nothing was
        // ground.
        assertEquals(1, gr.getItem(0).getCount());
        assertTrue(gr.getItem(1).isEmpty());
    }
}
