/*
 * Two hooks on addSkyPass work as a pair. The first records the sky-fog argument in a field on
 * entry. The second wraps the runnable handed to the frame pass, so the planet sky is tried before
 * vanilla's.
 */
package za.co.weldedor.nerospace.mixin;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import za.co.weldedor.nerospace.client.sky.PlanetSkyDraw;

/**
 * Lets the planet sky replace vanilla's sky pass: the pass still runs, but draws the planet sky
 * first and falls back to vanilla's sky when nothing was drawn. Stands down once a loader hook has
 * claimed the sky.
 */
@Mixin(targets = "net.minecraft.client.renderer.LevelRenderer")
public abstract class PlanetSkyMixin {
    /** The sky fog of the pass being added, read when the pass executes. */
    @Unique
    private GpuBufferSlice nerospace$skyFog;

    @ModifyVariable(method = "addSkyPass", at = @At("HEAD"), argsOnly = true)
    private GpuBufferSlice nerospace$keepSkyFog(GpuBufferSlice skyFog) {
        nerospace$skyFog = skyFog;
        // Returned unchanged; this hook only observes the argument.
        return skyFog;
    }

    @ModifyArg(method = "addSkyPass", at = @At(value = "INVOKE",
            target = "Lcom/mojang/blaze3d/framegraph/FramePass;executes(Ljava/lang/Runnable;)V"))
    private Runnable nerospace$planetSky(Runnable vanilla) {
        // The runnable runs later, when the pass executes, so the fog is copied into a local now;
        // the field is overwritten by the next addSkyPass.
        GpuBufferSlice skyFog = nerospace$skyFog;
        return () -> {
            // When mixin drawing is off, renderCurrent is never called and vanilla draws.
            if (!PlanetSkyDraw.mixinDraws() || !PlanetSkyDraw.renderCurrent(skyFog)) {
                vanilla.run();
            }
        };
    }
}
