/*
 * Registers client renderers for Titan's two creature types. Each one pairs a freshly baked model
 * with its texture, found by name under the nerospace titan entity texture folder.
 */
package za.co.weldedor.nerospace.world.planet.titan.client;

import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.client.ClientEntityRenderers;
import za.co.weldedor.nerospace.client.GreenxertzCreatureRenderer;
import za.co.weldedor.nerospace.world.planet.titan.TitanContent;

/**
 * Registers the renderers for Titan's creatures.
 */
public final class TitanEntityRenderers {

    private TitanEntityRenderers() {}

    /**
     * For example, tex("dune_drifter") gives nerospace:textures/entity/titan/dune_drifter.png, so
     * the PNG file name must match the string passed in.
     */
    private static Identifier tex(String name) {
        return Identifier.fromNamespaceAndPath("nerospace",
                "textures/entity/titan/" + name + ".png");
    }

    public static void registerAll(ClientEntityRenderers.Sink sink) {
        // Each factory bakes the layer definition directly instead of looking it up as a
        // registered model layer, so the model is rebuilt every time the factory runs.
        sink.register(TitanContent.METHANE_SKIMMER.get(), context -> new GreenxertzCreatureRenderer(
                context, new MethaneSkimmerModel(MethaneSkimmerModel.createBodyLayer().bakeRoot()),
                tex("methane_skimmer"), 0.9F, 0.9F, 0.9F, 0.5F));
        sink.register(TitanContent.DUNE_DRIFTER.get(), context -> new GreenxertzCreatureRenderer(
                context, new DuneDrifterModel(DuneDrifterModel.createBodyLayer().bakeRoot()),
                tex("dune_drifter"), 0.9F, 0.9F, 0.9F, 0.3F));
    }
}
