/*
 * Joins the common code to Fabric's lifecycle: onInitialize runs the common start, then registers
 * tick, connection, damage, sleep and command callbacks that forward to common hooks. Each server
 * tick runs planet sleep at its start; at its end come planet ticks, gravity for every level, then
 * the per-player suit, oxygen, visit, progress and station-list updates.
 */
package za.co.weldedor.nerospace.fabric;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.command.NerospaceCommands;
import za.co.weldedor.nerospace.network.StationListSync;
import za.co.weldedor.nerospace.platform.Services;
import za.co.weldedor.nerospace.progression.PlanetVisitState;
import za.co.weldedor.nerospace.progression.QuestHooks;
import za.co.weldedor.nerospace.progression.WorldsProgress;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.rocket.CrewLanding;
import za.co.weldedor.nerospace.suit.SuitModules;
import za.co.weldedor.nerospace.suit.SuitTicker;
import za.co.weldedor.nerospace.world.OxygenManager;
import za.co.weldedor.nerospace.world.gravity.GravityManager;
import za.co.weldedor.nerospace.world.planet.PlanetSleep;
import za.co.weldedor.nerospace.world.planet.PlanetSleepRules;
import za.co.weldedor.nerospace.world.planet.PlanetTicks;

/** The Fabric main entrypoint: starts the common code and joins its hooks to the game's events. */
public final class NerospaceFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Runs first, so the entity types that ModEntities.init registers exist before their
        // attributes are added on the next line.
        NerospaceCommon.init();
        ModEntities.attributes(FabricDefaultAttributeRegistry::register);

        ServerTickEvents.START_SERVER_TICK.register(PlanetSleep::serverTickStart);
        ServerTickEvents.END_SERVER_TICK.register(NerospaceFabric::endTick);
        // Registered for play S2C so syncOxygen can send it; the matching client receiver is added
        // in NerospaceFabricClient.
        PayloadTypeRegistry.playS2C().register(OxygenSyncPayload.TYPE, OxygenSyncPayload.STREAM_CODEC);
        // Stored oxygen is sent first on join, so the client stops showing the bare default before
        // the quest and landing hooks run.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            FabricPlatformHelper.syncOxygen(handler.player);
            QuestHooks.onJoin(handler.player);
            CrewLanding.onJoin(handler.player);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> SuitTicker.logout(handler.player));
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(SuitModules::allowDamage);
        // Non-server players get null, which leaves sleeping allowed; for server players
        // PlanetSleep.refusal decides.
        EntitySleepEvents.ALLOW_SLEEPING.register((player, pos) ->
                player instanceof ServerPlayer sp ? PlanetSleep.refusal(sp, pos) : null);
        EntitySleepEvents.ALLOW_SLEEP_TIME.register((player, pos, vanilla) -> {
            // PASS leaves the vanilla time check in charge, both for non-server players and where
            // PlanetSleep decides VANILLA.
            if (!(player instanceof ServerPlayer sp) || PlanetSleep.decide(sp, pos) == PlanetSleepRules.Decision.VANILLA) {
                return InteractionResult.PASS;
            }
            // Otherwise the planet rule alone allows or refuses sleeping at this time.
            return PlanetSleep.allowsTime(sp, pos) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        });
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> NerospaceCommands.register(dispatcher));
    }

    private static void endTick(MinecraftServer server) {
        PlanetTicks.serverTick(server);
        for (ServerLevel level : server.getAllLevels()) {
            GravityManager.tick(level);
        }
        // Iterates a copy, so a hook that removes or moves a player does not change the list being
        // walked.
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            SuitTicker.tick(player);
            OxygenManager.tick(player);
            PlanetVisitState.track(player);
            // Passes the terraform stage of the chunk the player stands in this tick.
            WorldsProgress.tick(player, Services.PLATFORM.getTerraformStage(player.level().getChunkAt(player.blockPosition())));
            StationListSync.tick(player);
        }
    }
}
