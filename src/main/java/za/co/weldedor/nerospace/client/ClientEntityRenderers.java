/*
 * A single entry point for every renderer registration, run in a fixed order: each planet's own
 * registrar, then the rocket, then three livestock types that share one body model and differ only
 * in texture. The caller supplies the Sink, and every registration is passed to it.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.rocket.RocketContent;
import za.co.weldedor.nerospace.world.planet.europa.client.EuropaEntityRenderers;
import za.co.weldedor.nerospace.world.planet.luna.client.LunaEntityRenderers;
import za.co.weldedor.nerospace.world.planet.mars.client.MarsEntityRenderers;
import za.co.weldedor.nerospace.world.planet.nyxara.client.NyxaraEntityRenderers;
import za.co.weldedor.nerospace.world.planet.titan.client.TitanEntityRenderers;

/** Registers every entity renderer of the mod: each planet's creatures, the rocket, and the livestock. */
public final class ClientEntityRenderers {

    /**
     * Static holder only; never instantiated.
     */
    private ClientEntityRenderers() {}

    /** Minimal registration surface the renderers are handed to. */
    public interface Sink {
        <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider);
    }

    /**
     * Goes through Sink so one list serves any registration hook. The entity types are read with
     * get() when this runs, not earlier.
     */
    public static void registerAll(Sink sink) {
        EuropaEntityRenderers.registerAll(sink);
        LunaEntityRenderers.registerAll(sink);
        MarsEntityRenderers.registerAll(sink);
        NyxaraEntityRenderers.registerAll(sink);
        TitanEntityRenderers.registerAll(sink);
        sink.register(RocketContent.ROCKET.get(), RocketRenderer::new);
        // The livestock of Greenxertz, Cindara and Glacira share the loper body, each with its own
        // texture.
        livestock(sink, ModEntities.MEADOW_LOPER.get(), "meadow_loper");
        livestock(sink, ModEntities.EMBER_STRUTTER.get(), "ember_strutter");
        livestock(sink, ModEntities.WOOLLY_DRIFT.get(), "woolly_drift");
    }

    /**
     * The texture is nerospace:textures/entity/<name>.png, so "meadow_loper" gives
     * textures/entity/meadow_loper.png. The identifier is built once per type and captured by the
     * provider.
     */
    private static <T extends Mob> void livestock(Sink sink, EntityType<T> type, String name) {
        Identifier texture = Identifier.fromNamespaceAndPath("nerospace", "textures/entity/" + name + ".png");
        // The body layer is baked inside the provider, so each renderer the provider creates gets
        // its own MeadowLoperModel.
        sink.register(type, context -> new GreenxertzCreatureRenderer<T>(context,
                new MeadowLoperModel(MeadowLoperModel.createBodyLayer().bakeRoot()),
                texture, 1.0F, 1.0F, 1.0F, 0.5F));
    }
}
