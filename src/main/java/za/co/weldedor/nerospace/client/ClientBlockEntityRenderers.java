/*
 * Binds six block-entity types to their renderers through a caller-supplied Sink, which keeps this
 * list apart from whatever API performs the registration. Each provider ignores its context
 * argument and constructs a new renderer each time it is invoked.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import za.co.weldedor.nerospace.registry.ModBlockEntities;

/** Registers all custom block-entity renderers. */
public final class ClientBlockEntityRenderers {

    private ClientBlockEntityRenderers() {}

    /** Minimal registration surface the renderers are handed to. */
    public interface Sink {
        <T extends BlockEntity, S extends BlockEntityRenderState> void register(
                BlockEntityType<? extends T> type,
                BlockEntityRendererProvider<T, S> provider);
    }

    /**
     * Each type is looked up with get() when this method runs, not when a provider lambda is later
     * invoked.
     */
    public static void registerAll(Sink sink) {
        sink.register(ModBlockEntities.STAR_GUIDE.get(), context -> new StarGuideHologramRenderer());
        sink.register(ModBlockEntities.SOLAR_PANEL.get(), context -> new SolarPanelRenderer());
        sink.register(ModBlockEntities.UNIVERSAL_PIPE.get(), context -> new UniversalPipeRenderer());
        sink.register(ModBlockEntities.QUARRY_CONTROLLER.get(), context -> new QuarryControllerRenderer());
        sink.register(ModBlockEntities.LAUNCH_GANTRY.get(), context -> new LaunchGantryRenderer());
        sink.register(ModBlockEntities.LAUNCH_CONTROLLER.get(), context -> new LaunchControllerRenderer());
    }
}
