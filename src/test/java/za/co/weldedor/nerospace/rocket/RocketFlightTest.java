/*
 * Runs whole rocket flights on a test server, and holds helpers the other rocket tests share: a
 * stone floor, item use on a block, a named player joining, chat read as strings, finding the live
 * rocket in a level, a 3x3 pad with a rocket on it, boarding to open the launch console, and
 * ticking until a rocket parks. The console is driven by menu button ids in a fixed order: board,
 * choose a destination (and optionally a pad or dock), fuel, then launch. A flight is followed by
 * ticking the server until a rocket exists in the target level and its phase is IDLE.
 */
package za.co.weldedor.nerospace.rocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.fluid.NeroFluidStorage;
import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.machine.CombustionGeneratorBlockEntity;
import za.co.weldedor.nerospace.machine.FuelRefineryBlockEntity;
import za.co.weldedor.nerospace.machine.FuelTankBlockEntity;
import za.co.weldedor.nerospace.pipe.PipeIoMode;
import za.co.weldedor.nerospace.pipe.PipeResourceType;
import za.co.weldedor.nerospace.pipe.UniversalPipeBlockEntity;
import za.co.weldedor.nerospace.platform.Services;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;

/** Rocket flight and pad feedback: placed by hand, fuelled from a tank, boarded, chosen on the console, flown. */
public class RocketFlightTest {
    /**
     * Where a rocket stands on the pad that padAndRocket lays: the centre of column (0,0), 0.1875
     * above y 64.
     */
    static final Vec3 ON_PAD = new Vec3(0.5, 64.1875, 0.5);

    /**
     * Fills a (2r+1)-wide square of stone at height y, centred on x and z 0, with block-update
     * flag 3. For example, r 6 covers -6..6 on both axes.
     */
    static void floor(ServerLevel level, int y, int r) {
        for (int x = -r; x <= r; x++)
            for (int z = -r; z <= r; z++) level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
    }

    /** The player uses the stack on the top face of pos, as the game's item use does. */
    public static void useOn(ServerPlayer player, ItemStack stack, BlockPos pos) {
        // The stack goes into the main hand, and the same stack goes into the context. A use that
        // consumes the item therefore shrinks this stack, and callers read that back through
        // getCount.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit is at the centre of pos on its UP face with inside false, so the item acts as if
        // clicked on the top of pos.
        stack.getItem().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    /** Launch cooldowns are kept per player for the whole process, so each test flies its own pilots. */
    static ServerPlayer player(MinecraftServer server, ServerLevel level, String name, double x, double z) {
        ServerPlayer p = new ServerPlayer(server, level, name);
        // The player always joins at height 64. Tests rejoin under a name already used to act as
        // that player again, for its launch cooldown and for its return to a landed rocket.
        p.setPos(x, 64, z);
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    public static List<String> messages(ServerPlayer player) {
        // In tests each line reads as a translation key followed by its arguments, e.g.
        // "entity.nerospace.rocket.no_fuel 0 1000", and callers compare against that form.
        return player.receivedMessages().stream().map(Component::getString).toList();
    }

    public static RocketEntity rocketIn(ServerLevel level) {
        // Skips removed entities, so a rocket that has left this level is not returned. Returns
        // the first live rocket, or null when there is none.
        return level.getAllEntities().stream().filter(e -> e instanceof RocketEntity && !e.isRemoved())
                .map(e -> (RocketEntity) e).findFirst().orElse(null);
    }

    /** A 3x3 pad laid by hand on stone at y 63, and a rocket set on it. */
    public static RocketEntity padAndRocket(ServerLevel level, ServerPlayer player, RocketTier tier) {
        // Pads at x and z -1..1 on y 63 form the 3x3 pad, and the rocket is used on the centre at
        // (0,64,0).
        floor(level, 63, 6);
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++)
                useOn(player, new ItemStack(RocketContent.ROCKET_LAUNCH_PAD_ITEM.get()), new BlockPos(x, 63, z));
        useOn(player, new ItemStack(RocketContent.rocketItem(tier).get()), new BlockPos(0, 64, 0));
        return rocketIn(level);
    }

    /** Takes a seat, then uses the rocket again to open its console. */
    public static LaunchConsoleMenu board(RocketEntity rocket, ServerPlayer player) {
        rocket.interact(player, InteractionHand.MAIN_HAND, rocket.position());
        rocket.interact(player, InteractionHand.MAIN_HAND, rocket.position());
        // The cast assumes that the second interaction left the launch console open. It throws
        // ClassCastException otherwise.
        return (LaunchConsoleMenu) player.containerMenu;
    }

    public static RocketEntity flyUntilParked(MinecraftServer server, ServerLevel level) {
        // Ticks one at a time, for at most 2000 ticks, and checks after each tick. Returns the
        // first live rocket in the level whose phase is IDLE, or null if none parks in time.
        for (int i = 0; i < 2000; i++) {
            TestHost.tick(server, 1);
            RocketEntity there = rocketIn(level);
            if (there != null && there.phase() == DescentMath.Phase.IDLE) return there;
        }
        return null;
    }

    public static DestinationSelection.Outcome outcome(LaunchConsoleMenu menu) {
        // Decodes the menu's D_OUTCOME data slot, so the result is that of the last destination
        // choice the menu processed.
        return DestinationSelection.decodeOutcome(menu.get(LaunchConsoleMenu.D_OUTCOME));
    }

    @Test
    void aTankTwoBlocksOffThePadFedByTheRefineryFuelsTheRocketAndOneWithNoTankNearStaysEmpty() {
        MinecraftServer server = TestHost.server();
        ServerLevel overworld = server.getLevel(ModDimensions.OVERWORLD);
        // The pilot stands at x 3.5, beside the pad that padAndRocket later lays at x -1..1.
        ServerPlayer pilot = player(server, overworld, "Fueller", 3.5, 0.5);
        floor(overworld, 63, 6);
        // generator -> refinery -> pipe drawing from it -> tank, two blocks off the pad's centre.
        BlockPos tank = new BlockPos(2, 64, 0);
        overworld.setBlock(tank, ModBlocks.FUEL_TANK.get().defaultBlockState(), 3);
        overworld.setBlock(tank.east(), ModBlocks.UNIVERSAL_PIPE.get().defaultBlockState(), 3);
        overworld.setBlock(tank.offset(2, 0, 0), ModBlocks.FUEL_REFINERY.get().defaultBlockState(), 3);
        overworld.setBlock(tank.offset(3, 0, 0), ModBlocks.COMBUSTION_GENERATOR.get().defaultBlockState(), 3);
        ((UniversalPipeBlockEntity) overworld.getBlockEntity(tank.east())).setMode(Direction.EAST, PipeResourceType.FLUID, PipeIoMode.IN);
        ((FuelRefineryBlockEntity) overworld.getBlockEntity(tank.offset(2, 0, 0))).setItem(0, new ItemStack(Items.COAL, 8));
        ((FuelRefineryBlockEntity) overworld.getBlockEntity(tank.offset(2, 0, 0))).setItem(1, new ItemStack(Items.BLAZE_POWDER, 8));
        ((CombustionGeneratorBlockEntity) overworld.getBlockEntity(tank.offset(3, 0, 0))).setItem(0, new ItemStack(Items.COAL, 2));
        // Long enough for four refinery work cycles plus 40 spare ticks. The refinery holds coal
        // and blaze powder for eight, and the generator holds coal for power.
        TestHost.tick(server, 4 * FuelRefineryBlockEntity.BASE_WORK_TICKS + 40);
        // The tank's contents as seen through its UP side configuration. The same view is read
        // again later to see fuel leave.
        NeroFluidStorage inTank = ((FuelTankBlockEntity) overworld.getBlockEntity(tank)).sideConfig().fluidView(Direction.UP);
        long before = inTank.getAmount();
        assertTrue(before >= 1000, "refined " + before);

        RocketEntity rocket = padAndRocket(overworld, pilot, RocketTier.TIER_1);
        LaunchConsoleMenu menu = board(rocket, pilot);
        // Right after boarding, the console still shows 0 fuel, so any fuel seen later arrived
        // while ticking.
        assertEquals(0, menu.get(LaunchConsoleMenu.D_FUEL));
        TestHost.tick(server, 2); // the console's data follows the rocket a tick later
        // Both checks together show that fuel moved from the tank into the rocket and was not
        // created.
        assertTrue(menu.get(LaunchConsoleMenu.D_FUEL) >= 1000 && inTank.getAmount() < before, menu.get(LaunchConsoleMenu.D_FUEL) + " " + inTank.getAmount());
        menu.clickMenuButton(pilot, LaunchConsoleMenu.DEST_BASE + Destinations.indexOf(ModDimensions.LUNA_LEVEL));
        menu.clickMenuButton(pilot, LaunchConsoleMenu.BUTTON_LAUNCH);
        // The pilot launches here, which starts this player's launch cooldown.
        assertTrue(rocket.isLaunching());

        // A rocket on a lone pad over air, with no tank near, stands on the pad's top and stays empty.
        useOn(pilot, new ItemStack(RocketContent.ROCKET_LAUNCH_PAD_ITEM.get()), new BlockPos(30, 63, 0));
        // This pad is far outside the floor of radius 6, so nothing solid is under it.
        useOn(pilot, new ItemStack(RocketContent.ROCKET_T1.get()), new BlockPos(30, 63, 0));
        // The box around x 30 finds the new rocket and leaves the first rocket near x 0 out.
        RocketEntity lone = overworld.getEntitiesOfClass(RocketEntity.class, new AABB(29, 60, -1, 32, 70, 2)).getFirst();
        lone.chooseDestination(Destinations.indexOf(ModDimensions.LUNA_LEVEL));
        // Waits out the pilot's cooldown from the launch above, so that this refusal comes from
        // fuel and not from cooldown.
        TestHost.tick(server, DescentMath.LAUNCH_COOLDOWN);
        assertEquals(new Vec3(30.5, 63.1875, 0.5), lone.position());
        lone.launch(pilot);
        // The arguments are the fuel held, 0, and the fuel needed, 1000.
        assertEquals("entity.nerospace.rocket.no_fuel 0 1000", messages(pilot).getLast());
    }

    @Test
    void flyToAPodOnLunaRejoinAtTheLandingAfterLoggingOutAndFlyBackToThePadLeft() {
        MinecraftServer server = TestHost.server();
        ServerLevel overworld = server.getLevel(ModDimensions.OVERWORLD);
        ServerLevel luna = server.getLevel(ModDimensions.LUNA_LEVEL);
        // Luna gets a stone floor at y 63, so the landing pod has ground beneath it.
        floor(luna, 63, 6);
        ServerPlayer pilot = player(server, overworld, "Ace", 3.5, 0.5);
        ServerPlayer crew = player(server, overworld, "Mate", 3.5, 0.5);
        RocketEntity rocket = padAndRocket(overworld, pilot, RocketTier.TIER_1);
        // A 3x3 pad on bare stone reports tier II. Walls raise the same size to III in the pad
        // tests.
        assertTrue(messages(pilot).contains("block.nerospace.rocket_launch_pad.formed II"), messages(pilot).toString());
        // The nine pad blocks count as one registered pad.
        assertEquals(1, PadRegistry.get(server).inDimension(ModDimensions.OVERWORLD).size());
        assertEquals(ON_PAD, rocket.position());

        LaunchConsoleMenu menu = board(rocket, pilot);
        board(rocket, crew);
        assertSame(rocket, pilot.getVehicle());
        int lunaIndex = Destinations.indexOf(ModDimensions.LUNA_LEVEL);
        menu.clickMenuButton(pilot, LaunchConsoleMenu.DEST_BASE + lunaIndex);
        assertEquals(DestinationSelection.Outcome.OK, outcome(menu));
        assertEquals(lunaIndex, rocket.destination());
        menu.clickMenuButton(pilot, LaunchConsoleMenu.BUTTON_LAUNCH);
        // With an empty tank, the launch is refused before any fuel is added.
        assertEquals("entity.nerospace.rocket.no_fuel 0 1000", messages(pilot).getLast());
        rocket.addFuel(rocket.tier().fuelCapacity());
        int fuel = rocket.fuel();
        TestHost.tick(server, 1); // the oxygen reserve fills in the overworld's air
        assertEquals(rocket.tier().oxygenCapacity(), rocket.oxygen());
        menu.clickMenuButton(pilot, LaunchConsoleMenu.BUTTON_LAUNCH);
        assertTrue(rocket.isLaunching());
        // Launching takes fuelCost from the fuel at once.
        assertEquals(fuel - rocket.fuelCost(), rocket.fuel());

        // Ticks until a rocket exists in Luna, at most 2000 times. By then the overworld rocket is
        // removed and the pilot has moved to Luna with it.
        for (int i = 0; i < 2000 && rocketIn(luna) == null; i++) TestHost.tick(server, 1);
        assertTrue(rocket.isRemoved());
        assertSame(luna, pilot.level());
        assertTrue(rocketIn(luna).isDescending());
        // The pilot logs out during descent, and the crew rides through the landing alone.
        server.getPlayerList().remove(pilot);
        RocketEntity landed = flyUntilParked(server, luna);
        // The parked rocket stands on a landing pod, and the pod stands on the floor laid at y 63.
        assertTrue(luna.getBlockState(landed.blockPosition().below()).getBlock() instanceof LandingPodBlock);
        assertTrue(luna.getBlockState(landed.blockPosition().below(2)).is(Blocks.STONE)); // the pod stands on the ground
        assertSame(landed, crew.getVehicle());
        int oxygen = landed.oxygen();
        TestHost.tick(server, 40);
        // Oxygen used up in flight stays below capacity and does not change over 40 ticks.
        assertTrue(oxygen < landed.tier().oxygenCapacity() && landed.oxygen() == oxygen); // no refill in vacuum
        crew.stopRiding();

        // Rejoining as "Ace" asks for (40.5, 40.5). The check below shows the player placed at the
        // rocket's block instead.
        ServerPlayer back = player(server, luna, "Ace", 40.5, 40.5);
        assertEquals(landed.blockPosition(), back.blockPosition()); // on the pod, where the rocket stands

        // Ace launched earlier, so the cooldown must pass before this launch is accepted.
        TestHost.tick(server, DescentMath.LAUNCH_COOLDOWN);
        menu = board(landed, back);
        menu.clickMenuButton(back, LaunchConsoleMenu.DEST_BASE + Destinations.indexOf(ModDimensions.OVERWORLD));
        landed.addFuel(landed.tier().fuelCapacity());
        menu.clickMenuButton(back, LaunchConsoleMenu.BUTTON_LAUNCH);
        // The return flight lands on the overworld pad it left, at the same ON_PAD spot.
        assertEquals(ON_PAD, flyUntilParked(server, overworld).position());
    }

    @Test
    void onlyThePilotChoosesTheCrewNeedsOxygenAPickedPadIsLandedOnAndLaunchesCoolDown() {
        MinecraftServer server = TestHost.server();
        ServerLevel overworld = server.getLevel(ModDimensions.OVERWORLD);
        ServerLevel luna = server.getLevel(ModDimensions.LUNA_LEVEL);
        floor(luna, 63, 30);
        // Two Luna pads, at x -20 and x 20, each laid by a player standing beside it. The pilot
        // later picks the second one, index 1 in Luna's pad list.
        for (int x : new int[] {-20, 20}) {
            useOn(player(server, luna, "Pad" + x, x, 3), new ItemStack(RocketContent.ROCKET_LAUNCH_PAD_ITEM.get()), new BlockPos(x, 63, 0));
        }
        ServerPlayer pilot = player(server, overworld, "Pilot", 2.5, 0.5);
        ServerPlayer crew = player(server, overworld, "Crew", 2.5, 0.5);
        RocketEntity rocket = padAndRocket(overworld, pilot, RocketTier.TIER_1);
        LaunchConsoleMenu menu = board(rocket, pilot);
        LaunchConsoleMenu crewMenu = board(rocket, crew);
        int lunaIndex = Destinations.indexOf(ModDimensions.LUNA_LEVEL);
        crewMenu.clickMenuButton(crew, LaunchConsoleMenu.DEST_BASE + lunaIndex);
        // The crew's choice is refused because the crew did not board first, and the pilot did.
        assertEquals(DestinationSelection.Outcome.NOT_PILOT, outcome(crewMenu));
        menu.clickMenuButton(pilot, LaunchConsoleMenu.DEST_BASE + lunaIndex);
        // A pad is chosen after the destination, because the pad list belongs to the chosen level.
        menu.clickMenuButton(pilot, PadSelection.buttonFor(1));
        assertEquals(1, rocket.pad());

        rocket.addFuel(rocket.tier().fuelCapacity());
        menu.clickMenuButton(pilot, LaunchConsoleMenu.BUTTON_LAUNCH);
        // No tick has passed since boarding, and the oxygen reserve here is short for the two
        // aboard, so the launch is refused.
        assertTrue(messages(pilot).getLast().startsWith("entity.nerospace.rocket.oxygen_short"), messages(pilot).getLast());
        rocket.addOxygen(rocket.tier().oxygenCapacity());
        int crewAir = Services.PLATFORM.getOxygen(crew);
        menu.clickMenuButton(pilot, LaunchConsoleMenu.BUTTON_LAUNCH);
        assertTrue(rocket.isLaunching());
        assertTrue(rocket.oxygen() < rocket.tier().oxygenCapacity());
        // The rocket's reserve drops at launch, while the crew's own air does not, so the crew is
        // supplied from the rocket.
        assertTrue(Services.PLATFORM.getOxygen(crew) >= crewAir);

        // The pilot, just launched, presses launch on an empty rocket elsewhere: cooling down.
        ServerPlayer same = player(server, overworld, "Pilot", 31.5, 0.5);
        useOn(same, new ItemStack(RocketContent.ROCKET_LAUNCH_PAD_ITEM.get()), new BlockPos(30, 63, 0));
        useOn(same, new ItemStack(RocketContent.ROCKET_T1.get()), new BlockPos(30, 63, 0));
        // The second rocket is found as any rocket other than the one in flight.
        RocketEntity empty = overworld.getAllEntities().stream().filter(e -> e instanceof RocketEntity r && r != rocket)
                .map(e -> (RocketEntity) e).findFirst().orElseThrow();
        empty.addFuel(1000);
        empty.chooseDestination(lunaIndex);
        empty.launch(same);
        assertTrue(messages(same).getLast().startsWith("entity.nerospace.rocket.cooldown"), messages(same).toString());

        RocketEntity landed = flyUntilParked(server, luna);
        // The landing x is the block centre of the pad at index 1 in Luna's list.
        assertEquals(PadRegistry.get(server).inDimension(ModDimensions.LUNA_LEVEL).get(1).pos().getX() + 0.5, landed.getX(), 1e-6);
        assertEquals(2, landed.getPassengers().size());
    }
}
