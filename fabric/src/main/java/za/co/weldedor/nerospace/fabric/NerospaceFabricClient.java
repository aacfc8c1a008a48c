/*
 * Client start-up on Fabric: binds menu types to screens, hands the common renderer and particle
 * lists to Fabric's registries through small sinks, and registers key mappings, the per-tick
 * client updates, the HUD layer and the sky profile reloader. Last, it installs the payload
 * receivers collected in FabricNetworkChannel, which relies on Fabric running the main entrypoint,
 * and so the common init, before this one. The oxygen receiver is added separately and feeds
 * FabricPlatformHelper's client copy.
 */
package za.co.weldedor.nerospace.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.client.ClientBlockEntityRenderers;
import za.co.weldedor.nerospace.client.ClientEntityRenderers;
import za.co.weldedor.nerospace.client.LaunchConsoleScreen;
import za.co.weldedor.nerospace.client.SpaceHud;
import za.co.weldedor.nerospace.client.StationConsoleScreen;
import za.co.weldedor.nerospace.client.SuitClient;
import za.co.weldedor.nerospace.client.SuitFabricatorScreen;
import za.co.weldedor.nerospace.client.SuitKeys;
import za.co.weldedor.nerospace.client.ThickAtmosphereClient;
import za.co.weldedor.nerospace.client.WeatherAmbience;
import za.co.weldedor.nerospace.client.particle.ClientParticles;
import za.co.weldedor.nerospace.client.sky.SkyProfiles;
import za.co.weldedor.nerospace.registry.ModMenuTypes;
import za.co.weldedor.nerospace.rocket.RocketContent;

/**
 * The Fabric client entrypoint: screens, renderers, particles, keys, the client tick, the HUD
 * layer, the sky profile reload listener and the payload receivers.
 */
public final class NerospaceFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The get() calls read entries that the common init registered in the main entrypoint.
        MenuScreens.register(ModMenuTypes.STATION_CONSOLE.get(), StationConsoleScreen::new);
        MenuScreens.register(RocketContent.LAUNCH_CONSOLE.get(), LaunchConsoleScreen::new);
        MenuScreens.register(ModMenuTypes.SUIT_FABRICATOR.get(), SuitFabricatorScreen::new);

        // The sink adapts the common code's generic register call to Fabric's
        // EntityRendererRegistry, so the common side names no Fabric types.
        ClientEntityRenderers.registerAll(new ClientEntityRenderers.Sink() {
            @Override
            public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
                EntityRendererRegistry.register(type, provider);
            }
        });
        ClientBlockEntityRenderers.registerAll(new ClientBlockEntityRenderers.Sink() {
            @Override
            public <T extends BlockEntity, S extends BlockEntityRenderState> void register(
                    BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
                BlockEntityRenderers.register(type, provider);
            }
        });
        // factory::apply adapts the common particle factory to the provider shape Fabric's
        // registry takes.
        ClientParticles.registerAll((type, factory) ->
                ParticleFactoryRegistry.getInstance().register(type, factory::apply));
        for (KeyMapping key : SuitKeys.all()) {
            KeyBindingHelper.registerKeyBinding(key);
        }

        // Runs at the end of every client tick, in this order: suit, weather ambience, thick
        // atmosphere.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            SuitClient.tick();
            WeatherAmbience.tick();
            ThickAtmosphereClient.tick();
        });
        // addLast places the space HUD after the other HUD elements; the tick counter is not
        // passed on.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(NerospaceCommon.MOD_ID, "space_hud"),
                (graphics, tickCounter) -> SpaceHud.render(graphics));
        ResourceLoader.get(PackType.CLIENT_RESOURCES).registerReloader(SkyProfiles.ID, SkyProfiles.INSTANCE);

        // Each collected type gets its handler; the helper below gives each one a single type
        // variable.
        for (FabricNetworkChannel.ClientReceiver<?> receiver : FabricNetworkChannel.CLIENT_RECEIVERS) {
            register(receiver);
        }
        // Oxygen sync is not in CLIENT_RECEIVERS; its receiver writes the value that getOxygen
        // returns for a client-side player.
        ClientPlayNetworking.registerGlobalReceiver(OxygenSyncPayload.TYPE,
                (payload, context) -> FabricPlatformHelper.acceptOxygen(payload));
    }

    /**
     * Capturing T from the wildcard ClientReceiver<?> lets the type and handler agree when passed
     * to registerGlobalReceiver.
     */
    private static <T extends CustomPacketPayload> void register(FabricNetworkChannel.ClientReceiver<T> receiver) {
        ClientPlayNetworking.registerGlobalReceiver(receiver.type(), (payload, context) -> receiver.handler().accept(payload));
    }
}
