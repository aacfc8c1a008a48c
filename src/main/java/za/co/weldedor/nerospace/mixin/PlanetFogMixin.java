/*
 * Injects at the end of computeFogColor, after vanilla has written its colour into dest, and
 * overwrites the RGB channels whenever the planet sky renderer returns a colour.
 */
package za.co.weldedor.nerospace.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import za.co.weldedor.nerospace.client.sky.PlanetSkyRenderer;

/**
 * Replaces the fog colour with the planet sky's, where the planet sky sets one.
 */
@Mixin(targets = "net.minecraft.client.renderer.fog.FogRenderer")
public abstract class PlanetFogMixin {

    @Inject(method = "computeFogColor", at = @At("TAIL"))
    private void nerospace$planetFog(Camera camera, float partialTicks, ClientLevel level,
            int renderDistance, float darkenWorldAmount, Vector4f dest, CallbackInfo ci) {
        int rgb = PlanetSkyRenderer.fogRgb(camera, partialTicks);
        // -1 leaves vanilla's colour; the alpha is kept.
        if (rgb != -1) {
            // Unpacks 0xRRGGBB into 0..1 floats: 0x336699 gives 51/255 = 0.2, 102/255 = 0.4 and
            // 153/255 = 0.6.
            dest.set(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, dest.w);
        }
    }
}
