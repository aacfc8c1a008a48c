/*
 * Registers the client renderer for the dusk moth entity, pairing a newly baked DuskMothModel with
 * its base texture and a separate glow texture.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.client;

import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.client.ClientEntityRenderers;
import za.co.weldedor.nerospace.client.GreenxertzCreatureRenderer;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;

public final class NyxaraEntityRenderers {

    private NyxaraEntityRenderers() {}

    /**
     * Maps a bare name such as "dusk_moth" to nerospace:textures/entity/dusk_moth.png.
     */
    private static Identifier tex(String name) {
        return Identifier.fromNamespaceAndPath("nerospace", "textures/entity/" + name + ".png");
    }

    public static void registerAll(ClientEntityRenderers.Sink sink) {
        // The factory runs once per renderer context, so each context bakes its own model root.
        sink.register(NyxaraContent.DUSK_MOTH.get(),
                context -> new GreenxertzCreatureRenderer(context,
                        new DuskMothModel(DuskMothModel.createBodyLayer().bakeRoot()),
                        tex("dusk_moth"), 0.7F, 0.7F, 0.7F,
                        0.2F, tex("dusk_moth_glow")));
    }
}
