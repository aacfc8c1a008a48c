/*
 * Finds the demo module whose modId is "nerospace" in DemoRegistry and builds it in the overworld
 * at (0, 64, 0). It then checks the result in two stages. Right after the build it counts rockets
 * in the world and pads in the returned DemoBuildContext. After 260 ticks it reads block entities
 * at fixed offsets from the origin to confirm that the fuel, power and suit lines moved their
 * resources. These offsets tie the check to the demo layout, so moving a machine in the module
 * means updating them here.
 */
package za.co.weldedor.nerospace.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.demo.DemoBuildContext;
import za.co.weldedor.nerolandcore.demo.DemoModule;
import za.co.weldedor.nerolandcore.demo.DemoRegistry;
import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.RocketEntity;
import za.co.weldedor.nerospace.suit.SuitFabricatorBlockEntity;

/** The demo module, registered at start, builds its base when the maker library's DemoRegistry builds it. */
class DemoBaseTest {
    @Test
    void theDemoBaseIsBuiltAndItsFuelPowerAndSuitLinesRun() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        // If no module with modId "nerospace" was registered at start, orElseThrow throws
        // NoSuchElementException and the test fails there.
        DemoModule module = DemoRegistry.all().stream().filter(m -> m.modId().equals("nerospace")).findFirst().orElseThrow();
        BlockPos o = new BlockPos(0, 64, 0);
        DemoBuildContext ctx = DemoRegistry.build(module, level, o);

        // The box runs from -10 to 50 on x and z and from 0 to 200 on y around the origin, so it
        // holds every rocket the demo spawns. Exactly four are expected, each filled to its tier's
        // fuel capacity.
        List<RocketEntity> rockets = level.getEntitiesOfClass(RocketEntity.class, new AABB(-10, 0, -10, 50, 200, 50));
        assertEquals(4, rockets.size());
        assertTrue(rockets.stream().allMatch(r -> r.fuel() == r.tier().fuelCapacity()));
        assertEquals(9, ctx.travelPads().size());
        assertEquals(9, ctx.returnPads().size());
        assertEquals(ModDimensions.TITAN_LEVEL, ctx.travelPads().get(8).dimension());
        // Index 8 is the ninth pad. Its offset of (4, 1, 28) from the origin shows the layout
        // started a new row instead of stretching the first one.
        assertEquals(o.offset(4, 1, 28), ctx.travelPads().get(8).pos(), "the ninth pad wraps to the next row");

        // The 260 ticks give the refinery time to finish a batch and the pipes time to carry fluid
        // and energy before anything is read.
        TestHost.tick(server, 260);
        // Fuel line: battery -> pipe -> refinery -> pipe -> tank holds one batch.
        var tank = (FuelTankBlockEntity) level.getBlockEntity(o.offset(18, 1, 17));
        // The tank is read through its side config's west-facing fluid view. It must hold exactly
        // FUEL_PER_BATCH, one batch.
        assertEquals(FuelRefineryBlockEntity.FUEL_PER_BATCH, tank.sideConfig().fluidView(Direction.WEST).getAmount());
        // Power line: the generator's output reached the grinder through the pipe.
        var grinder = (NerosiumGrinderBlockEntity) level.getBlockEntity(o.offset(7, 1, 17));
        assertTrue(grinder.getEnergy().getAmount() > 0);
        // Suit row: the creative battery filled the fabricator beside it.
        var fabricator = (SuitFabricatorBlockEntity) level.getBlockEntity(o.offset(5, 1, 21));
        // The fabricator's stored energy must equal its capacity, which shows the battery beside
        // it filled it completely.
        assertEquals(fabricator.energy().getCapacity(), fabricator.energy().getAmount());
    }
}
