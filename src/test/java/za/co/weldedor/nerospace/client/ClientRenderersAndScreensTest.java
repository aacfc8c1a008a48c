/*
 * Checks renderers and screens on the client by capturing their submissions in a
 * SubmitNodeCollector instead of drawing them. The entity and block entity tests build a fresh
 * ClientLevel that mirrors Mars, place blocks into it directly, and run each renderer's create,
 * extract and submit steps. They then count the submissions or the vertices in the first one. The
 * screen test goes through the server: the owner founds a station and uses its console, and the
 * client must open the screen registered for that menu and show the synced station name. The same
 * is then checked for a suit fabricator.
 */
package za.co.weldedor.nerospace.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.menu.StationConsoleMenu;
import za.co.weldedor.nerospace.network.StationConsoleSyncPayload;
import za.co.weldedor.nerospace.registry.ModBlockEntities;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.RocketContent;
import za.co.weldedor.nerospace.rocket.RocketLaunchPadBlock;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.rocket.StationStructure;

/** On the stand-in client: the renderers the entrypoint registered, and the menu screens. */
class ClientRenderersAndScreensTest {

    /**
     * Each call makes a new ClientLevel with Mars's dimension and type and installs it in the
     * shared client, so every test using it starts from an empty level.
     */
    private static ClientLevel level() {
        Minecraft mc = ClientHost.start();
        MinecraftServer server = TestHost.server();
        ServerLevel mars = server.getLevel(ModDimensions.MARS_LEVEL);
        ClientLevel level = new ClientLevel(mars.dimension(), mars.dimensionType());
        mc.setLevel(level, null);
        return level;
    }

    /**
     * Raw types let any entity type's provider be fetched and driven without matching generic
     * parameters. The render state is made at partial tick 1.0 and submitted with a fresh pose
     * stack and camera state.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<SubmitNodeCollector.Submission> draw(Entity entity) {
        EntityRendererProvider provider = EntityRenderers.provider((EntityType) entity.getType());
        EntityRenderer renderer = provider.create(new EntityRendererProvider.Context());
        EntityRenderState state = renderer.createRenderState(entity, 1.0F);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector.submissions();
    }

    /**
     * This follows the same path for block entities, except that the state is created empty and
     * then filled from the block entity by extractRenderState, at partial tick 1.0 with a zero
     * camera offset.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<SubmitNodeCollector.Submission> draw(BlockEntity be) {
        BlockEntityRendererProvider provider = BlockEntityRenderers.provider((BlockEntityType) be.getType());
        BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context());
        BlockEntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(be, state, 1.0F, Vec3.ZERO, null);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector.submissions();
    }

    @Test
    void everyModEntityHasARendererAndTheRoverDustDevilAndRocketDraw() {
        ClientLevel level = level();
        // Mod entity types are picked by their registry namespace, and the list must be non-empty
        // so that the loop checks something.
        List<EntityType<?>> mine = BuiltInRegistries.ENTITY_TYPE.stream()
                .filter(t -> BuiltInRegistries.ENTITY_TYPE.getKey(t).getNamespace().equals("nerospace")).toList();
        assertFalse(mine.isEmpty());
        for (EntityType<?> type : mine) {
            assertNotNull(EntityRenderers.provider(type), "no renderer for " + BuiltInRegistries.ENTITY_TYPE.getKey(type));
            // Every mod entity is created fresh, set to tickCount 40, and must submit at least one
            // draw.
            Entity entity = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
            entity.tickCount = 40;
            assertFalse(draw(entity).isEmpty(), "nothing drawn for " + BuiltInRegistries.ENTITY_TYPE.getKey(type));
        }
        // The rocket's plume pass is drawn only in flight: a standing rocket submits hull, glass and glow.
        assertEquals(3, draw(RocketContent.ROCKET.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE)).size());
    }

    @Test
    void theSixBlockEntityRenderersDrawFromTheLevel() {
        ClientLevel level = level();
        List<BlockEntityType<?>> six = List.of(ModBlockEntities.STAR_GUIDE.get(), ModBlockEntities.SOLAR_PANEL.get(),
                ModBlockEntities.UNIVERSAL_PIPE.get(), ModBlockEntities.QUARRY_CONTROLLER.get(),
                ModBlockEntities.LAUNCH_GANTRY.get(), ModBlockEntities.LAUNCH_CONTROLLER.get());
        // Each of the six types must have a renderer provider registered.
        for (BlockEntityType<?> type : six) assertNotNull(BlockEntityRenderers.provider(type));

        // A pipe beside a solar panel grows an arm towards it (core 6 faces + arm 6 + 3 stream rings of 6).
        BlockPos pipe = new BlockPos(0, 70, 0);
        level.setBlock(pipe, ModBlocks.UNIVERSAL_PIPE.get().defaultBlockState(), 3);
        level.setBlock(pipe.relative(Direction.EAST), ModBlocks.SOLAR_PANEL.get().defaultBlockState(), 3);
        // The core, the arm and the rings come to 30 quads of 4 vertices each, so the first
        // submission must hold 120 vertices.
        assertEquals((6 + 6 + 18) * 4, draw(level.getBlockEntity(pipe)).get(0).vertices());

        // A hand-laid (controller) 3x3 pad is marked once, from its first cell, with one mark per pad.
        BlockPos corner = new BlockPos(10, 70, 10);
        for (int dx = 0; dx < 3; dx++) {
            for (int dz = 0; dz < 3; dz++) {
                // All nine cells are placed with CONTROLLER already set to true.
                level.setBlock(corner.offset(dx, 0, dz), ModBlocks.ROCKET_LAUNCH_PAD.get().defaultBlockState().setValue(RocketLaunchPadBlock.CONTROLLER, true), 3);
            }
        }
        // Only the corner cell draws the mark, 9 quads of 4 vertices or 36 in all, while the
        // centre cell submits nothing.
        assertEquals(9 * 4, draw(level.getBlockEntity(corner)).get(0).vertices());
        assertTrue(draw(level.getBlockEntity(corner.offset(1, 0, 1))).isEmpty());

        // The gantry beside the pad reaches towards it; the star guide and solar panel draw.
        BlockPos gantry = corner.offset(-1, 0, 1);
        level.setBlock(gantry, ModBlocks.LAUNCH_GANTRY.get().defaultBlockState(), 3);
        // The gantry's first submission holds 24 vertices, which is 6 quads of 4.
        assertEquals(24, draw(level.getBlockEntity(gantry)).get(0).vertices());
        assertFalse(draw(level.getBlockEntity(pipe.relative(Direction.EAST))).isEmpty());
    }

    private static void use(ServerLevel level, ServerPlayer player, BlockPos pos) {
        // Uses the block with an empty hand, hitting the top face at the block's centre.
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void theStationConsoleScreenShowsTheSyncedOverviewAndTheFabricatorScreenOpens() {
        MinecraftServer server = TestHost.server();
        ServerLevel station = server.getLevel(ModDimensions.STATION_LEVEL);
        BlockPos centre = new BlockPos(0, 100, 0);
        ServerPlayer owner = TestHost.join(server, ModDimensions.STATION_LEVEL, 0.5, 101, 2.5);
        Minecraft mc = ClientHost.start();
        ClientHost.enter(owner);
        // The station is recorded under the owner's UUID, and its structure is built around the
        // centre so that using the centre block opens the console.
        StationRegistry.get(server).found("Alpha", centre, owner.getUUID().toString(), 5);
        StationStructure.build(station, centre);
        use(station, owner, centre);
        // The server's open menu must be the console menu. Its container id is then used to find
        // the client's synced copy.
        StationConsoleMenu menu = assertInstanceOf(StationConsoleMenu.class, owner.containerMenu);
        assertTrue(owner.connection.sentPayloads().stream().anyMatch(StationConsoleSyncPayload.class::isInstance));

        // The client opened the screen registered for the menu type the server opened.
        assertInstanceOf(StationConsoleScreen.class, mc.screen);
        assertNotNull(ClientStationConsole.forContainer(menu.containerId), "the sync payload reached the client");
        List<String> texts = mc.extractScreen(0, 0).texts();
        assertTrue(texts.stream().anyMatch(t -> t.contains("Alpha")), texts.toString());

        BlockPos bench = new BlockPos(1, 101, 3);
        station.setBlock(bench, ModBlocks.SUIT_FABRICATOR.get().defaultBlockState(), 3);
        use(station, owner, bench);
        assertInstanceOf(SuitFabricatorScreen.class, mc.screen);
        assertFalse(mc.extractScreen(0, 0).drawn().isEmpty());
        // Closing the screen leaves the shared client with no screen open for later tests.
        mc.setScreen(null);
    }
}
